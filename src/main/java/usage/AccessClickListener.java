/*
 * Sends the user to the system usage-access settings after registering a UsageAccessWatcher on
 * this app's "android:get_usage_stats" op. The watcher gets the AppOpsManager, the application
 * context and this listener's mode.
 */
package usage;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.usage.loader.UsageAccessWatcher;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.UsageAccessActivity;

/**
 * Opens the system usage-access settings and watches this app's usage-stats op until it is
 * allowed (codes 0 and 1).
 */
public final class AccessClickListener implements View.OnClickListener {
    public final UsageAccessActivity activity;
    public final int mode;

    public AccessClickListener(UsageAccessActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        AppOpsManager appOps = (AppOpsManager) this.activity.getSystemService(Context.APP_OPS_SERVICE);
        // The watcher is registered before settings open, so a change made there is seen while
        // this app is in the background; each click registers a new watcher object.
        appOps.startWatchingMode("android:get_usage_stats", this.activity.getPackageName(),
                new UsageAccessWatcher(appOps, this.activity.getApplicationContext(), this.mode));
        this.activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
