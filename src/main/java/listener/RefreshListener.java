/*
 * Reloads hotspot usage on pull to refresh, starting a HotspotUsageLoadTask for the activity's
 * currently selected spinner position; any mode other than 18 does nothing.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.usage.loader.HotspotUsageLoadTask;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HotSpotUsageActivity;

/**
 * Pull to refresh on the hotspot screen (code 18) reloads the selected period.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int mode;
    public final HotSpotUsageActivity activity;

    public RefreshListener(int mode, HotSpotUsageActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        switch (this.mode) {
            case 18:
                new HotspotUsageLoadTask(this.activity, this.activity.spinner.getSelectedItemPosition()).execute();
                // The refresh indicator is cleared as soon as execute returns.
                this.activity.refreshLayout.setRefreshing(false);
                return;
        }
    }
}
