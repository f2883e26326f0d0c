/*
 * Handles period-spinner selection and pull-to-refresh for AppUsageActivity. Each reads the
 * activity's spinners and calls its loadUsage with a period index and a network index. Both paths
 * map the network in the same way, using dualSim and the SIM spinner position. The spinner path
 * also updates or restores the activity's shared selectedIndex.
 */
package app.usage.ui;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import spinner.OnIndexSelectedListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class AppUsageCallbacks implements OnIndexSelectedListener, OnRefreshListener {
    public final AppUsageActivity activity;

    @Override // spinner.OnIndexSelectedListener
    public final void onIndexSelected(int i) {
        AppUsageActivity appUsageActivity = this.activity;
        // Index 7 is the custom range entry, which is not supported here
        if (i != 7) {
            appUsageActivity.selectedIndex = i;
            // The network argument is the SIM spinner position, except on single SIM at position
            // 1, which passes 2. For example, single SIM, position 1 and period 3 call
            // loadUsage(3, 2).
            appUsageActivity.loadUsage(i, (appUsageActivity.dualSim || appUsageActivity.simSpinner.getSelectedItemPosition() != 1) ? appUsageActivity.simSpinner.getSelectedItemPosition() : 2);
            return;
        }
        // Re-selecting the stored index moves the spinner off entry 7, and selectedIndex keeps its
        // old value.
        Toast.makeText(appUsageActivity.getApplicationContext(), R.string.custom_app_usage, Toast.LENGTH_LONG).show();
        appUsageActivity.periodSpinner.setSelectedIndex(appUsageActivity.selectedIndex);
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        AppUsageActivity appUsageActivity = this.activity;
        int network;
        int period;
        if (!appUsageActivity.dualSim && appUsageActivity.simSpinner.getSelectedItemPosition() == 1) {
            period = appUsageActivity.periodSpinner.getSelectedIndex();
            network = 2;
        } else {
            network = appUsageActivity.simSpinner.getSelectedItemPosition();
            period = appUsageActivity.periodSpinner.getSelectedIndex();
        }
        appUsageActivity.loadUsage(period, network);
        // The refresh indicator is cleared as soon as loadUsage returns. Unlike the spinner path,
        // this reads the period from periodSpinner and leaves selectedIndex unchanged.
        appUsageActivity.swipeRefresh.setRefreshing(false);
    }

    public AppUsageCallbacks(AppUsageActivity appUsageActivity) {
        this.activity = appUsageActivity;
    }
}
