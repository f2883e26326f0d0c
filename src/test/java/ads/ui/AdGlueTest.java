/*
 * Robolectric tests of the ad glue on a started StartActivity: native banner and native ad loaders
 * with their NativeAdHandler, and InterstitialLoader.showAd with its InterstitialAdHandler.
 * Listener events land in the calls list through a dynamic proxy, and the interstitial tests share
 * the static SplashActivity.interstitialAd, which each test sets before acting on it. JUnit makes
 * a new instance for every test, so the activity and the call list start fresh each time.
 */
package ads.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.ProgressDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.SplashActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.StartActivity;

/** The ad glue over the ads stand-in, which has no ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {

    /**
     * Order matters: tests compare the whole list, so every listener event must appear exactly
     * once and in sequence.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Each proxied call appends the method name plus its first argument, for example
     * "onAdError2001", or only the name when there are no arguments; the ternary returns null on
     * both branches.
     */
    final AdStateListener rec = (AdStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {AdStateListener.class}, (p, m, a) -> calls.add(m.getName() + (a == null ? "" : a[0])) ? null : null);
    /**
     * setup drives the activity through create, start and resume, so its ad loading has already
     * run before a test starts.
     */
    final StartActivity act = Robolectric.buildActivity(StartActivity.class).setup().get();

    /**
     * Appends each TextView's text followed by '|', so three views read "Title|Social|Go|"; an id
     * that is not a TextView fails the cast.
     */
    static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) v.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    @Test
    public void startScreenAdsWithoutFillOrNetwork() {
        // After setup the banner container is hidden while the native box stays visible but empty,
        // and the first "error" log is "No fill::".
        assertEquals(View.GONE, act.findViewById(R.id.banner_container).getVisibility());
        NativeAdLayout box = act.findViewById(R.id.facebook_native_lay);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        assertEquals("No fill::", ShadowLog.getLogsForTag("error").get(0).msg);

        // With no active network the loader returns without creating a NativeAd.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NativeAdLoader loader = new NativeAdLoader();
        loader.load(act, box);
        assertNull(loader.nativeAd);
    }

    @Test
    public void loadedAdsFillTheirContainersAndStaleOnesAreIgnored() {
        NativeBannerLoader bl = new NativeBannerLoader();
        bl.context = act;
        bl.bannerAd = new NativeBannerAd(act, "b") {
            @Override public String getAdvertiserName() { return "Title"; }
            @Override public String getAdSocialContext() { return "Social"; }
            @Override public String getAdCallToAction() { return "Go"; }
        };
        NativeAdLayout box = new NativeAdLayout(act);
        NativeAdHandler h = new NativeAdHandler(bl, box, 0);
        // A banner that is not the loader's current bannerAd is ignored, so the box gets no child.
        h.onAdLoaded(new NativeBannerAd(act, "b"));
        assertEquals(0, box.getChildCount());
        h.onAdLoaded(bl.bannerAd);
        assertSame(bl.bannerView, box.getChildAt(0));
        assertEquals("Title|Social|Go|Sponsored|", texts(box, R.id.native_ad_title,
                R.id.native_ad_social_context, R.id.native_ad_call_to_action, R.id.native_ad_sponsored_label));
        // The banner's call-to-action text is filled, but the view stays invisible; the native ad
        // below overrides hasCallToAction to true and expects it visible.
        assertEquals(View.INVISIBLE, box.findViewById(R.id.native_ad_call_to_action).getVisibility());

        NativeAdLoader nl = new NativeAdLoader();
        nl.activity = act;
        nl.nativeAd = new NativeAd(act, "n") {
            @Override public String getAdvertiserName() { return "T"; }
            @Override public String getAdSocialContext() { return "S"; }
            @Override public String getAdCallToAction() { return "C"; }
            @Override public String getAdBodyText() { return "B"; }
            @Override public boolean hasCallToAction() { return true; }
        };
        NativeAdLayout box2 = new NativeAdLayout(act);
        // The box starts GONE so the test can check that only the loader's current ad makes it
        // visible.
        box2.setVisibility(View.GONE);
        h = new NativeAdHandler(nl, box2, 1);
        h.onAdLoaded(new NativeAd(act, "n"));
        assertEquals(View.GONE, box2.getVisibility());
        assertEquals(0, box2.getChildCount());
        h.onAdLoaded(nl.nativeAd);
        assertEquals(View.VISIBLE, box2.getVisibility());
        assertSame(nl.nativeView, box2.getChildAt(0));
        // The media view is attached inside the native layout under the native_ad_media id.
        assertSame(nl.mediaView, box2.findViewById(R.id.native_ad_media));
        assertEquals("T|S|C|B|Sponsored|", texts(box2, R.id.native_ad_title, R.id.native_ad_social_context,
                R.id.native_ad_call_to_action, R.id.native_ad_body, R.id.native_ad_sponsored_label));
        assertEquals(View.VISIBLE, box2.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void showAdWithoutAdStartsTargetAndRenewsSharedAd() {
        // The old shared ad is kept so the test can check that showAd replaces it.
        InterstitialAd old = SplashActivity.interstitialAd = new InterstitialAd(act, "i");
        InterstitialLoader l = new InterstitialLoader();
        // An ad that is not loaded makes showAd start the target at once, report onAdUnavailable,
        // leave its "Loading AD" dialog closed and put a new shared ad in place.
        l.showAd(act, new Intent("next"), rec);
        assertEquals("next", shadowOf(act).getNextStartedActivity().getAction());
        ProgressDialog d = l.progressDialog.dialog;
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals("Loading AD", d.labelView.getText().toString());
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("onAdUnavailable"), calls);
        assertNotSame(old, SplashActivity.interstitialAd);
        assertNotNull(SplashActivity.interstitialAd);

        // A null shared ad gives the same result: no dialog showing and a second onAdUnavailable.
        SplashActivity.interstitialAd = null;
        l.showAd(act, new Intent("next"), rec);
        assertFalse(l.progressDialog.dialog.isShowing());
        assertEquals(Arrays.asList("onAdUnavailable", "onAdUnavailable"), calls);
    }

    @Test
    public void handlerClosesDialogAndReportsErrorAndDismissal() {
        InterstitialLoader l = new InterstitialLoader();
        // The dialog is prepared and shown by hand so the handler's closing of it can be checked.
        l.progressDialog = new KProgressHUD(act).prepareDialog();
        l.progressDialog.dialog.show();
        InterstitialAd old = SplashActivity.interstitialAd = new InterstitialAd(act, "i");
        InterstitialAdHandler h = new InterstitialAdHandler(l, rec, act);
        // An error closes the dialog and reports its code, but keeps the same shared ad.
        h.onError(old, new AdError(2001, "x"));
        assertFalse(l.progressDialog.dialog.isShowing());
        assertSame(old, SplashActivity.interstitialAd);

        l.progressDialog.dialog.show();
        // Dismissal closes the dialog, reports onAdDismissed and replaces the shared ad with a new
        // one.
        h.onInterstitialDismissed(old);
        assertFalse(l.progressDialog.dialog.isShowing());
        assertNotSame(old, SplashActivity.interstitialAd);
        assertNotNull(SplashActivity.interstitialAd);
        assertEquals(Arrays.asList("onAdError2001", "onAdDismissed"), calls);

        // showAd hands a loaded ad's events to this handler; the stand-in's load answers no fill.
        SplashActivity.interstitialAd = new InterstitialAd(act, "i") {
            // Reporting the ad as loaded makes showAd take the loaded path instead of starting the
            // target directly.
            @Override public boolean isAdLoaded() { return true; }
        };
        // The no-fill error reaches the same recorder with AdError.NO_FILL_ERROR_CODE, and the
        // dialog ends closed.
        l.showAd(act, new Intent("next"), rec);
        assertFalse(l.progressDialog.dialog.isShowing());
        assertEquals(Arrays.asList("onAdError2001", "onAdDismissed", "onAdError" + AdError.NO_FILL_ERROR_CODE), calls);
    }
}
