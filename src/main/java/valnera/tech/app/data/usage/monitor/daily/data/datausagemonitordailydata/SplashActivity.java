/*
 * Shows a full-screen splash, starts loading an interstitial ad, and after a fixed delay passes
 * control to SplashDelayRunnable.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import base.BaseActivity;

import listeners.SplashAdListener;
import listeners.SplashDelayRunnable;

import java.util.EnumSet;

public class SplashActivity extends BaseActivity {

    /**
     * Static, so the ad outlives this activity instance and can be reached through the class; each
     * onCreate replaces it with a new ad.
     */
    public static InterstitialAd interstitialAd;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialAd = new InterstitialAd(this, getString(R.string.INTRESTITIAL_FB_AD));
        InterstitialAdListener interstitialAdListener = new SplashAdListener();
        // The load config caches video assets with the ad, and SplashAdListener receives the load
        // callbacks.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();
        interstitialAd.loadAd(loadAdConfig);


        // A no-argument Handler created in onCreate posts to the main thread. The runnable, built
        // with code 16 and this activity, runs after 3000 ms whether or not the ad has loaded.
        new Handler().postDelayed(new SplashDelayRunnable(16, this), 3000);


    }


}
