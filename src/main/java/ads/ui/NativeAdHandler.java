/*
 * Serves as the load listener for both kinds of native ad. Mode 0 casts its owner to
 * NativeBannerLoader and any other mode casts it to NativeAdLoader; each loader passes itself as
 * owner when it starts loading. When an ad loads, the handler checks that the event is for the ad
 * its owner currently holds. It then inflates the matching layout into the NativeAdLayout
 * container, fills the text, call-to-action and AdChoices views, and registers views for clicks.
 * On error, banners hide the container and full native ads only log the message. Click, impression
 * and media-download events are ignored.
 */
package ads.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class NativeAdHandler implements NativeAdListener {

    /**
     * 0 selects the banner path and every other value selects the full native path; it also
     * decides how owner is cast.
     */
    public final int mode;
    /**
     * Must be the loader type that matches mode, or the cast in onAdLoaded throws
     * ClassCastException.
     */
    public final Object owner;
    public final NativeAdLayout container;

    public NativeAdHandler(Object owner, NativeAdLayout container, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onAdLoaded(Ad ad) {
        switch (this.mode) {
            case 0: // Native banner ad
                NativeBannerLoader nativeBannerLoader = (NativeBannerLoader) this.owner;
                NativeBannerAd nativeBannerAd = nativeBannerLoader.bannerAd;
                // Events for a stale ad are ignored: if the owner has since created a new
                // NativeBannerAd, a load from the older ad does not draw into the container.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                // Removes any earlier view registration for this ad before the new views are
                // registered below.
                nativeBannerAd.unregisterView();

                // Inflated with attachToRoot false and then added explicitly on the next line.
                // Each matching load adds another view to the container without removing earlier
                // ones.
                nativeBannerLoader.bannerView = (LinearLayout) LayoutInflater.from(nativeBannerLoader.context)
                        .inflate(R.layout.native_banner_ad_unit, this.container, false);
                this.container.addView(nativeBannerLoader.bannerView);

                RelativeLayout relativeLayout = nativeBannerLoader.bannerView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(
                        nativeBannerLoader.context, nativeBannerAd, this.container);
                // Clearing first leaves exactly one AdChoices view, at index 0.
                relativeLayout.removeAllViews();
                relativeLayout.addView(adOptionsView, 0);

                TextView nativeAdTitle = nativeBannerLoader.bannerView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = nativeBannerLoader.bannerView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = nativeBannerLoader.bannerView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeBannerLoader.bannerView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerLoader.bannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerLoader.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdTitle.setText(nativeBannerLoader.bannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerLoader.bannerAd.getAdSocialContext());

                // For banners, only the call-to-action button is registered as clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                MediaView nativeAdIconView = nativeBannerLoader.bannerView.findViewById(R.id.native_icon_view);
                ImageView adIconView = nativeBannerLoader.bannerView.findViewById(R.id.image_view_icon_view);

                // The SDK's MediaView shows the icon, so the plain ImageView is hidden.
                nativeAdIconView.setVisibility(View.VISIBLE);
                adIconView.setVisibility(View.GONE);

                // The container is registered as the ad view, with nativeAdIconView as the icon
                // view.
                nativeBannerAd.registerViewForInteraction(this.container, nativeAdIconView, clickableViews);

                sponsoredLabel.setText(R.string.sponsored);

                break;
            default: // Native ad
                NativeAdLoader nativeAdLoader = (NativeAdLoader) this.owner;
                NativeAd nativeAd = nativeAdLoader.nativeAd;
                // The same stale-ad check as the banner path, here against the loader's nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                Log.e("load", "::");
                // The container is made visible on every matching load.
                this.container.setVisibility(View.VISIBLE);
                // Clear any earlier view registration of the ad
                nativeAdLoader.nativeAd.unregisterView();

                nativeAdLoader.nativeView = (LinearLayout) LayoutInflater.from(nativeAdLoader.activity)
                        .inflate(R.layout.native_ad_unit, this.container, false);
                this.container.addView(nativeAdLoader.nativeView);

                LinearLayout adChoicesContainer = nativeAdLoader.nativeView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView1 = new AdOptionsView(nativeAdLoader.activity, nativeAd, this.container);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView1, 0);

                Log.d("Name", "Aspect ratio of ad: " + nativeAd.getAspectRatio());

                MediaView nativeAdIcon = nativeAdLoader.nativeView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle1 = nativeAdLoader.nativeView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = nativeAdLoader.nativeView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel1 = nativeAdLoader.nativeView.findViewById(R.id.native_ad_sponsored_label);
                TextView nativeAdSocialContext1 = nativeAdLoader.nativeView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction1 = nativeAdLoader.nativeView.findViewById(R.id.native_ad_call_to_action);

                // Kept on the loader next to nativeView so the media view can be reached after
                // loading.
                nativeAdLoader.mediaView = nativeAdLoader.nativeView.findViewById(R.id.native_ad_media);
                nativeAdLoader.mediaView.setListener(new MediaViewHandler(11));

                nativeAdSocialContext1.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction1.setText(nativeAd.getAdCallToAction());
                nativeAdCallToAction1.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle1.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                sponsoredLabel1.setText(R.string.sponsored);

                // The icon, media and call-to-action views respond to clicks; the title, body and
                // social context do not.
                List<View> clickableViews1 = new ArrayList<>();
                clickableViews1.add(nativeAdIcon);
                clickableViews1.add(nativeAdLoader.mediaView);
                clickableViews1.add(nativeAdCallToAction1);

                // mediaView shows the main creative and nativeAdIcon shows the icon, both inside
                // the container.
                nativeAd.registerViewForInteraction(this.container, nativeAdLoader.mediaView, nativeAdIcon, clickableViews1);

                // Each view is tagged with its ad component role after registration.
                NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
                NativeAdBase.NativeComponentTag.tagView(nativeAdTitle1, NativeAdBase.NativeComponentTag.AD_TITLE);
                NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
                NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext1, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
                NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction1, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

                break;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        switch (this.mode) {
            case 0:
                // Hiding the container leaves no empty banner slot when loading fails.
                this.container.setVisibility(View.GONE);
                break;

            default:
                Log.e("error", adError.getErrorMessage() + "::");
                break;
        }
    }

    @Override public void onLoggingImpression(Ad ad) { }

    @Override public void onMediaDownloaded(Ad ad) { }
}
