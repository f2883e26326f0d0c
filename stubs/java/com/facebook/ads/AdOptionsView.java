// Stand-in for the Facebook Audience Network SDK's AdOptionsView (the SDK is not available here).
// With no ad server there are no ad choices to show, so it is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
