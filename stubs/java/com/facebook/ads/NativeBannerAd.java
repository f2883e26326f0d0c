// Stand-in for the Facebook Audience Network SDK's NativeBannerAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View container, MediaView iconView, List<View> clickableViews) {
        registerViews(container, clickableViews);
    }
}
