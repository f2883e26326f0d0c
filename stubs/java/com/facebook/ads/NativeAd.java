// Stand-in for the Facebook Audience Network SDK's NativeAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** No media was downloaded, so there is no aspect ratio. */
    public float getAspectRatio() {
        return 0f;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        registerViews(container, clickableViews);
    }
}
