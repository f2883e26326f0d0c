/*
 * Shows a cancelable "Loading AD" progress HUD, starts the target activity, then shows the shared
 * interstitial in SplashActivity.interstitialAd if it has finished loading. When no ad is loaded,
 * it reports onAdUnavailable, closes the HUD and puts a freshly loading ad in the shared field for
 * the next call. An exception on this path, such as from a null shared ad, is reported the same
 * way. The HUD is kept in a public field so that InterstitialAdHandler can close it when the shown
 * ad is dismissed or fails.
 */
package ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.ProgressDialog;

import java.util.EnumSet;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.SplashActivity;

public final class InterstitialLoader {

    /**
     * Replaced on each showAd call and read by InterstitialAdHandler.
     */
    public KProgressHUD progressDialog;

    public void showAd(final Activity activity, Intent intent, AdStateListener callback) {
        this.progressDialog = new KProgressHUD(activity);
        this.progressDialog.prepareDialog();
        ProgressDialog dialog = this.progressDialog.dialog;
        dialog.label = "Loading AD";
        TextView label = dialog.labelView;
        if (label != null) {
            label.setText("Loading AD");
            dialog.labelView.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        this.progressDialog.animationSpeed = 2;
        this.progressDialog.dimAmount = 0.5f;

        if (!progressDialog.dialog.isShowing()) {
            this.progressDialog.dialog.show();
        }

        // The target activity is started whether or not an ad is then shown.
        activity.startActivity(intent);

        // Check if interstitialAd has been loaded successfully
        try {
            // If the shared ad is null, this call throws and control moves to the catch block
            // below. When the ad is loaded, a new load config attaches an InterstitialAdHandler
            // with video caching before show() is called.
            if (SplashActivity.interstitialAd.isAdLoaded()) {
                // Show the ad
                SplashActivity.interstitialAd.loadAd(SplashActivity.interstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdHandler(this, callback, activity)).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build());
                SplashActivity.interstitialAd.show();
            } else {
                callback.onAdUnavailable();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (SplashActivity.interstitialAd != null) {
                    SplashActivity.interstitialAd.destroy();
                }
                SplashActivity.interstitialAd = new InterstitialAd(activity,
                        activity.getString(R.string.INTRESTITIAL_FB_AD));

                SplashActivity.interstitialAd.loadAd();
            }
        }
        catch (Exception e){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            callback.onAdUnavailable();
        }
    }
}
