/*
 * Passes interstitial ad events from the ad SDK on to an AdStateListener. On dismissal or error it
 * also closes the progress dialog owned by the InterstitialLoader that created it. After a
 * dismissal it destroys the shared SplashActivity.interstitialAd and puts a new instance in its
 * place that starts loading, so a later show call can find a loaded ad. The rewarded-ad and
 * activity-destroyed callbacks do nothing.
 */
package ads.ui;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.SplashActivity;

public final class InterstitialAdHandler implements InterstitialAdExtendedListener {

    public final Activity activity;
    public final AdStateListener callback;
    public final InterstitialLoader loader;

    public InterstitialAdHandler(InterstitialLoader loader, AdStateListener callback, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
    }

    @Override public void onRewardedAdCompleted() { }

    @Override public void onRewardedAdServerFailed() { }

    @Override public void onRewardedAdServerSucceeded() { }

    @Override
    public void onAdLoaded(Ad ad) {
        this.callback.onAdsLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FBLOADADS", "Interstitial ad clicked!");
        this.callback.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FBLOADADS", "Interstitial ad impression logged!");
        this.callback.onAdImpression();
    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Listeners get onAdsLoaded both when the ad finishes loading and again here when it is
        // shown.
        this.callback.onAdsLoaded();
        Log.e("FBLOADADS", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("FBLOADADS", "Interstitial ad dismissed.");
        if (this.loader.progressDialog != null) {
            this.loader.progressDialog.dismiss();
        }
        this.callback.onAdDismissed();
        // The old ad is destroyed before the shared field is replaced. The new instance loads with
        // no listener set here, so its load events are not passed on to any callback.
        if (SplashActivity.interstitialAd != null) {
            SplashActivity.interstitialAd.destroy();
        }
        SplashActivity.interstitialAd = new InterstitialAd(this.activity,
                this.activity.getString(R.string.INTRESTITIAL_FB_AD));

         SplashActivity.interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FBLOADADS", "Interstitial ad failed to load: " + adError.getErrorMessage());
        this.callback.onAdError(adError.getErrorCode());
        // Unlike a dismissal, an error leaves the shared ad in place.
        if (this.loader.progressDialog != null) {
            this.loader.progressDialog.dismiss();
        }
    }
}
