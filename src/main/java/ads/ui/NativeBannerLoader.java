/*
 * Creates a native banner ad from the NATIVE_BANNER_FB resource id and starts loading it with all
 * media cached. Its listener is a mode-0 NativeAdHandler, which reads bannerAd and fills
 * bannerView when the load succeeds. Unlike NativeAdLoader, it does not check connectivity first;
 * if the load fails, the handler hides the container.
 */
package ads.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class NativeBannerLoader {

    public Context context;
    public NativeBannerAd bannerAd;
    public LinearLayout bannerView;

    public void load(Context ctx, NativeAdLayout container) {
        this.context = ctx;
        String bannerAdId = this.context.getResources().getString(R.string.NATIVE_BANNER_FB);
        this.bannerAd = new NativeBannerAd(this.context, bannerAdId);
        NativeAdListener listener = new NativeAdHandler(this, container, 0);
        this.bannerAd.loadAd(this.bannerAd.buildLoadAdConfig()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(listener)
                .build());
    }
}
