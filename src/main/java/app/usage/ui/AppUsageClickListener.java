/*
 * Click handler that closes AppUsageActivity in one of two ways, fixed at construction: action 0
 * calls finish() and any other value calls onBackPressed().
 */
package app.usage.ui;

import android.view.View;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageActivity;

public final class AppUsageClickListener implements View.OnClickListener {
    public final int action;
    public final AppUsageActivity activity;

    public AppUsageClickListener(AppUsageActivity appUsageActivity, int i) {
        this.action = i;
        this.activity = appUsageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        AppUsageActivity appUsageActivity = this.activity;
        switch (i) {
            case 0:
                appUsageActivity.finish();
                return;
            default:
                // onBackPressed goes through the activity's back handling, while finish() closes
                // the activity directly.
                appUsageActivity.onBackPressed();
                return;
        }
    }
}
