/*
 * Handles period-spinner selection and pull-to-refresh for BackgroundForegroundActivity. Each
 * reads the activity's spinners and calls its loadUsage with a period index and a network index.
 * Both paths map the network in the same way: the SIM spinner position, except 2 on single SIM at
 * position 1. The spinner path also updates or restores the activity's shared selectedIndex.
 */
package app.usage.ui;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import spinner.OnIndexSelectedListener;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.BackgroundForegroundActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class BackgroundForegroundCallbacks implements OnIndexSelectedListener, OnRefreshListener {
    public final BackgroundForegroundActivity activity;

    @Override // spinner.OnIndexSelectedListener
    public final void onIndexSelected(int i) {
        BackgroundForegroundActivity backgroundForegroundActivity = this.activity;
        // Index 7 is the custom range entry, which is not supported here
        if (i != 7) {
            backgroundForegroundActivity.selectedIndex = i;
            // dualSim is a Boolean that is unboxed here and in onRefresh, so it must be non-null.
            // Example: dualSim false, SIM spinner at 1 and index 2 call loadUsage(2, 2).
            backgroundForegroundActivity.loadUsage(i, (backgroundForegroundActivity.dualSim.booleanValue() || backgroundForegroundActivity.simSpinner.getSelectedItemPosition() != 1) ? backgroundForegroundActivity.simSpinner.getSelectedItemPosition() : 2);
            return;
        }
        Toast.makeText(backgroundForegroundActivity.getApplicationContext(), R.string.custom_app_usage, Toast.LENGTH_LONG).show();
        // Putting the spinner back on the stored index undoes the unsupported choice, and
        // selectedIndex is not changed.
        backgroundForegroundActivity.periodSpinner.setSelectedIndex(backgroundForegroundActivity.selectedIndex);
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        BackgroundForegroundActivity backgroundForegroundActivity = this.activity;
        int network;
        int period;
        if (!backgroundForegroundActivity.dualSim.booleanValue() && backgroundForegroundActivity.simSpinner.getSelectedItemPosition() == 1) {
            period = backgroundForegroundActivity.periodSpinner.getSelectedIndex();
            network = 2;
        } else {
            network = backgroundForegroundActivity.simSpinner.getSelectedItemPosition();
            period = backgroundForegroundActivity.periodSpinner.getSelectedIndex();
        }
        backgroundForegroundActivity.loadUsage(period, network);
        // The indicator is cleared as soon as loadUsage returns. The period comes from
        // periodSpinner, and selectedIndex is left as it was.
        backgroundForegroundActivity.swipeRefresh.setRefreshing(false);
    }

    public BackgroundForegroundCallbacks(BackgroundForegroundActivity backgroundForegroundActivity) {
        this.activity = backgroundForegroundActivity;
    }
}
