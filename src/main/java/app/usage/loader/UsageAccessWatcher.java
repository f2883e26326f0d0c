/*
 * Listens for app-op changes and, once the usage stats op is allowed for this app, calls
 * AppState.onUsageAccessGranted, stops watching and starts HomeActivity in a fresh task. Both mode
 * branches run the same steps, so the stored mode does not change the outcome. stopWatchingMode is
 * called on the AppOpsManager passed in, so the watcher has to be registered with
 * startWatchingMode on that same manager for the unregistering to take effect.
 */
package app.usage.loader;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;
import state.AppState;

public final class UsageAccessWatcher implements AppOpsManager.OnOpChangedListener {
    public final AppOpsManager appOps;
    public final Context context;

    public UsageAccessWatcher(AppOpsManager appOps, Context context, int i) {
        this.mode = i;
        this.appOps = appOps;
        this.context = context;
    }
    public final int mode;

    // Once usage access is granted, stop watching and restart at the home screen
    @Override
    public final void onOpChanged(String op, String packageName) {
        int mode = this.mode;
        AppOpsManager appOps;
        Context context;
        switch (mode) {
            case 0:
                appOps = this.appOps;
                context = this.context;
                // Any other mode keeps the watcher registered.
                // The check uses this app's own uid and package because the callback can fire for
                // other changes too.
                if (appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    AppState.onUsageAccessGranted(context);
                    // Stopping the watch before starting the activity keeps later op changes from
                    // launching HomeActivity again.
                    this.appOps.stopWatchingMode(this);
                    // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK
                    // removes the screens already in the task, so back does not return to them.
                    context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                return;
            default:
                appOps = this.appOps;
                context = this.context;
                if (appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    AppState.onUsageAccessGranted(context);
                    this.appOps.stopWatchingMode(this);
                    context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                return;
        }
    }
}
