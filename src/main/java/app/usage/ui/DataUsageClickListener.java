/*
 * Click handler that closes DataUsageActivity with the reverse mapping of AppUsageClickListener:
 * action 0 calls onBackPressed() and any other value calls finish().
 */
package app.usage.ui;

import android.view.View;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.DataUsageActivity;

public final class DataUsageClickListener implements View.OnClickListener {
    public final int action;
    public final DataUsageActivity activity;

    public DataUsageClickListener(DataUsageActivity dataUsageActivity, int i) {
        this.action = i;
        this.activity = dataUsageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        DataUsageActivity dataUsageActivity = this.activity;
        switch (i) {
            case 0:
                dataUsageActivity.onBackPressed();
                return;
            default:
                // finish() closes the activity directly, without going through its back handling.
                dataUsageActivity.finish();
                return;
        }
    }
}
