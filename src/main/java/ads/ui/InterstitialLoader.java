package ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.kaopiz.kprogresshud.e_2;
import com.kaopiz.kprogresshud.f_2;

import java.util.EnumSet;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.SplashActivity;

public final class InterstitialLoader {

    public f_2 progressDialog;

    /**
     * Opens the progress dialog and starts the target activity, then shows the shared interstitial
     * if it is ready. The dialog closes on dismissal, on error or when no ad is available.
     */
    public void showAd(final Activity activity, Intent intent, AdStateListener callback) {
        this.progressDialog = new f_2(activity);
        this.progressDialog.b();
        e_2 dialog = this.progressDialog.a;
        dialog.f = "Loading AD";
        TextView label = dialog.d;
        if (label != null) {
            label.setText("Loading AD");
            dialog.d.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        this.progressDialog.f = 2;
        this.progressDialog.b = 0.5f;

        if (!progressDialog.a.isShowing()) {
            this.progressDialog.a.show();
        }

        // The intent is started whether or not an ad is shown.
        activity.startActivity(intent);

        // Check if interstitialAd has been loaded successfully
        try {
            // A null shared ad throws here and lands in the catch block, which reports
            // onAdUnavailable.
            if (SplashActivity.interstitialAd.isAdLoaded()) {
                // Show the ad
                SplashActivity.interstitialAd.loadAd(SplashActivity.interstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdHandler(this, callback, activity)).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build());
                SplashActivity.interstitialAd.show();
            } else {
                // When no ad is loaded yet, the shared ad is replaced by a new one that starts
                // loading for the next call.
                callback.onAdUnavailable();
                if (progressDialog != null) {
                    progressDialog.a();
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
                progressDialog.a();
            }
            callback.onAdUnavailable();
        }
    }
}
