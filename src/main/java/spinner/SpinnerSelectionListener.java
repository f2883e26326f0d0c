package spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.usage.loader.HotspotUsageLoadTask;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.BackgroundForegroundActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HotSpotUsageActivity;

/**
 * Spinner selections by code: 2 and 3 the SIM of the app usage and background/foreground lists
 * (Wi-Fi is network 2 on a single-SIM device), 4 the home screen's SIM, 5 the hotspot period.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Activity activity;

    public SpinnerSelectionListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (this.mode) {
            case 2:
                AppUsageActivity appUsage = (AppUsageActivity) this.activity;
                appUsage.loadUsage(appUsage.periodSpinner.getSelectedIndex(), (appUsage.dualSim || position != 1) ? position : 2);
                return;
            case 3:
                BackgroundForegroundActivity backgroundForeground = (BackgroundForegroundActivity) this.activity;
                backgroundForeground.loadUsage(backgroundForeground.periodSpinner.getSelectedIndex(), (backgroundForeground.dualSim || position != 1) ? position : 2);
                return;
            case 4:
                ((HomeActivity) this.activity).loadDataUsage(position);
                return;
            case 5:
                new HotspotUsageLoadTask((HotSpotUsageActivity) this.activity, position).execute();
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // A spinner with items always keeps a selection, so there is nothing to clear.
    }
}
