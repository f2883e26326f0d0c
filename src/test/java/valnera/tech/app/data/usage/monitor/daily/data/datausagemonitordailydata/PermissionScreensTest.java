/*
 * Tests the two permission screens: PhoneStateActivity, which asks for READ_PHONE_STATE and does
 * first-run setup on a grant, and UsageAccessActivity, which waits for usage-stats access and then
 * opens HomeActivity. Started screens are taken from the application's queue one at a time through
 * next(), so each assertion consumes the intent it checks, and a null proves nothing else was
 * started. Usage access is switched by setting the app op mode for this app's uid and package, and
 * UsageAccessActivity reacts to those changes while it waits.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.usage.loader.DataUsageService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HomeActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.PhoneStateActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.UsageAccessActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Action of the intent that a runtime permission request starts; the shadow records it as a
     * started activity.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The next started screen's class name, or the action of an intent without one. */
    private String next() {
        Intent intent = shadowApp.getNextStartedActivity();
        // An intent with no component, such as a permission prompt or a settings action, is
        // reported by its action instead.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private void assertOpened(Class<?> screen) {
        assertEquals(screen.getName(), next());
    }

    private void setUsageOp(AppOpsManager ops, int mode) {
        // Sets the usage-stats op for this app's uid and package to the given mode, allowed or
        // ignored in these tests.
        shadowOf(ops).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void phoneStateScreenAsksOnResumeUntilGranted() {
        shadowApp.denyPermissions(PHONE);
        // With the permission denied, setup reaches onResume, which requests it; exactly one
        // prompt intent is started.
        PhoneStateActivity activity = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(ASK, next());
        assertNull(next());

        shadowApp.grantPermissions(PHONE);
        // A fresh screen with the grant in place asks for nothing and goes on to
        // UsageAccessActivity.
        Robolectric.buildActivity(PhoneStateActivity.class).setup();
        assertOpened(UsageAccessActivity.class);
    }

    @Test
    public void phoneStateButtonGoesThroughThePermissionDialog() {
        shadowApp.denyPermissions(PHONE);
        PhoneStateActivity activity = Robolectric.buildActivity(PhoneStateActivity.class).setup().get();
        // The user dismisses the resume's system prompt, then taps the button.
        shadowOf(activity).receiveResult(shadowApp.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.btnPermission).performClick();
        // The button itself starts nothing; it shows a dialog whose positive button, labelled
        // grant before any refusal, requests the permission again with code 37.
        assertNull(next());
        AlertDialog dialog = AppUsageScreensTest.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.grant), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(37, shadowOf(activity).getLastRequestedPermission().requestCode);
        Intent ask = shadowApp.getNextStartedActivity();
        assertEquals(ASK, ask.getAction());

        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // A prompt result carrying a denial: the screen starts nothing and IsFirstTime stays true.
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, denied);
        assertNull(next());
        assertTrue(defaults.getBoolean("IsFirstTime", true));
        // After that denial the dialog's positive button reads settings and opens this app's
        // details page in the system settings instead of asking again.
        activity.findViewById(R.id.btnPermission).performClick();
        dialog = AppUsageScreensTest.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Intent settings = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(), settings.getAction() + " " + settings.getData());

        shadowApp.grantPermissions(PHONE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("imsi1");
        shadowOf(telephony).setSimOperatorName("Op");
        // Two granted results with different subscriber ids: the stored id stays imsi1, so only
        // the first grant writes the SIM preferences; it also clears both first-run flags, starts
        // DataUsageService and opens UsageAccessActivity.
        activity.onRequestPermissionsResult(37, new String[] {PHONE}, new int[] {0});
        shadowOf(telephony).setSubscriberId("imsi2");
        activity.onRequestPermissionsResult(37, new String[] {PHONE}, new int[] {0});
        SharedPreferences sims = app.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        assertEquals("imsi1", sims.getString("ImsiSimOne", null));
        assertEquals("Op", sims.getString("SimOneName", null));
        assertFalse(defaults.getBoolean("IsFirstTime", true));
        assertFalse(app.getSharedPreferences("AllPermissions", 0).getBoolean("hasPermissionAndFirstTime", true));
        assertEquals(DataUsageService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertOpened(UsageAccessActivity.class);
    }

    @Test
    public void usageAccessScreenWatchesTheOpUntilAllowed() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Finished in onCreate, a device gives the screen no resume: Home opens once, and back
        // from Home does not come here.
        ActivityController<UsageAccessActivity> controller = Robolectric.buildActivity(UsageAccessActivity.class).create();
        assertOpened(HomeActivity.class);
        assertTrue(controller.get().isFinishing());
        // With access ignored, a full setup opens nothing until the op is allowed and the screen
        // resumes again.
        setUsageOp(ops, AppOpsManager.MODE_IGNORED);
        controller = Robolectric.buildActivity(UsageAccessActivity.class).setup();
        assertNull(next());
        setUsageOp(ops, AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertOpened(HomeActivity.class);
        assertTrue(controller.get().isFinishing());

        // Listener 0 before the first resume, listener 1 after it.
        controller = Robolectric.buildActivity(UsageAccessActivity.class);
        // In each step the screen waits with access ignored; its button opens the usage-access
        // settings, and allowing the op then starts DataUsageService and HomeActivity with no
        // further lifecycle call.
        for (int step = 0; step < 2; step++) {
            setUsageOp(ops, AppOpsManager.MODE_IGNORED);
            if (step == 0) {
                controller.create();
            } else {
                controller.start().resume();
            }
            assertNull(next());
            controller.get().findViewById(R.id.btnUsageAccess).performClick();
            assertEquals("android.settings.USAGE_ACCESS_SETTINGS", next());
            setUsageOp(ops, AppOpsManager.MODE_ALLOWED);
            assertEquals(DataUsageService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
            Intent home = shadowApp.getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // The flags must be exactly these two, so Home starts in a cleared task rather than
            // above this screen.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        }
        // Both watchers stopped: another change opens nothing.
        setUsageOp(ops, AppOpsManager.MODE_IGNORED);
        setUsageOp(ops, AppOpsManager.MODE_ALLOWED);
        assertNull(next());
    }
}
