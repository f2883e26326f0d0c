/*
 * The launcher class is read from the package manager's launch intent and set up with Robolectric.
 * The paused main looper is then advanced to 1 ms before, and then exactly to, 3000 ms after
 * creation. StartActivity is finally built from the intent the launcher started.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the host launches the manifest's launcher activity, whose handler opens the start
 * screen after 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesStartScreenAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher is resolved by name, so the test follows whatever class the
        // manifest marks.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        long created = SystemClock.uptimeMillis();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity splash = controller.get();

        // Showing the screen runs a frame or two, so the wait is counted from its creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        // At 2999 ms no activity has started and the launcher is still open.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches 3000 ms, which must start StartActivity and finish the
        // launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building StartActivity from the received intent checks that it can be created from what
        // the launcher sent.
        Activity reached = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        System.out.println("Launched " + launcher.getSimpleName() + ", reached " + reached.getClass().getSimpleName());
    }
}
