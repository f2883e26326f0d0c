/*
 * Loads a full native ad only when the device reports an active network that is connected or
 * connecting. The ad, its inflated view and its media view are kept in public fields, which
 * NativeAdHandler fills once loading succeeds. The handler is created with mode 1 and this loader
 * as owner, so it takes the native path and checks each loaded ad against nativeAd. With no
 * network, nothing is loaded and no callback fires.
 */
package ads.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import base.BaseActivity;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class NativeAdLoader {

    public NativeAd nativeAd;
    public LinearLayout nativeView;
    public MediaView mediaView;
    public BaseActivity activity;

    public void load(BaseActivity baseActivity, NativeAdLayout nativeAdLayout) {
        this.activity = baseActivity;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (isNetworkAvailable) {
            this.nativeAd = new NativeAd(this.activity,
                    this.activity.getResources().getString(R.string.NATIVE_FB_AD));
            NativeAdListener nativeAdListener = new NativeAdHandler(this, nativeAdLayout, 1);
            this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig()
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .withAdListener(nativeAdListener)
                    .build());
        }
    }
}
