/*
 * Forwards pull-to-refresh on HomeActivity to loadDataUsage, passing the spinner's current
 * position. The six ad-state callbacks only write a log line under the tag "msg" and do nothing to
 * the activity. The error callback includes the numeric code it receives in its message.
 */
package app.usage.ui;

import android.util.Log;

import ads.ui.AdStateListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;

public final class HomeAdsListener implements OnRefreshListener, AdStateListener {
    public final HomeActivity activity;

    @Override // ads.ui.AdStateListener
    public final void onAdClicked() {
        Log.w("msg", "Interstitial ad clicked!");
    }

    @Override // ads.ui.AdStateListener
    public final void onAdDismissed() {
        Log.w("msg", "Interstitial ad dismissed.");
    }

    @Override // ads.ui.AdStateListener
    public final void onAdError(int i) {
        Log.e("msg", "Interstitial ad failed to load: " + i);
    }

    @Override // ads.ui.AdStateListener
    public final void onAdImpression() {
        Log.w("msg", "Interstitial ad impression logged!");
    }

    @Override // ads.ui.AdStateListener
    public final void onAdUnavailable() {
        Log.e("msg", "Interstitial ad failed to load!");
    }

    @Override // ads.ui.AdStateListener
    public final void onAdsLoaded() {
        Log.w("msg", "Interstitial ad displayed.");
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        HomeActivity homeActivity = this.activity;
        // The selected spinner position is passed unchanged as the argument to loadDataUsage.
        homeActivity.loadDataUsage(homeActivity.spinner.getSelectedItemPosition());
    }

    public HomeAdsListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
