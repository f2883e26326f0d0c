/*
 * Receives the interstitial ad callbacks on the splash screen and only logs each one under the tag
 * "msg": failures at error level with the ad error's message, every other event at warning level.
 */
package listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The splash screen's interstitial callbacks only write log lines.
 */
public final class SplashAdListener implements InterstitialAdListener {
    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.w("msg", "Interstitial ad displayed.");
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Log.w("msg", "Interstitial ad dismissed.");
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        Log.e("msg", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Log.w("msg", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Log.w("msg", "Interstitial ad clicked!");
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        Log.w("msg", "Interstitial ad impression logged!");
    }
}
