/*
 * Runs the work the splash screen posts with a delay; for mode 16 it starts StartActivity and
 * finishes the splash, and any other mode does nothing.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.StartActivity;

/**
 * Delayed work posted by the splash screen; code 16 opens StartActivity and closes the splash.
 */
public final class SplashDelayRunnable implements Runnable {
    public final int mode;
    public final Activity activity;

    public SplashDelayRunnable(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 16:
                this.activity.startActivity(new Intent(this.activity, StartActivity.class));
                // Finishing the splash removes it from the back stack, so back from StartActivity
                // does not return to it.
                this.activity.finish();
                return;
        }
    }
}
