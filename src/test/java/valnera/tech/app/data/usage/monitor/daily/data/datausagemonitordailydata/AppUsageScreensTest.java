/*
 * Drives the per-app screens under Robolectric, with usage from NetworkStatsServiceStandIn and two
 * packages installed in the shadow package manager: A as Alpha and B as Beta. setUp runs
 * AsyncTasks inline, grants phone state and saves single-SIM preferences naming subscriber "s1".
 * Mobile lists therefore count only "s1" records, and the "s2" records check that another
 * subscriber is ignored. The helpers add today's records, read row texts, choose spinner entries
 * and press dialog buttons; each test then compares row texts, started intents, dialogs and view
 * visibility.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.usage.ui.LoadDataUsageTask;
import model.SimUsageRecord;

import stubs.netstats.NetworkStatsServiceStandIn;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageStatisticsActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.BackgroundForegroundActivity;

/**
 * The per-app screens: app usage and background / foreground lists (SIM one, Wi-Fi, periods), and
 * one app's statistics tabs with the phone-state permission dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUsageScreensTest {
    static final int A = 10001, B = 10002;

    @Before
    public void setUp() {
        NetworkStatsServiceStandIn.install();
        // Tasks run at once on the calling thread, so loads finish within the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // commit writes at once, before any activity reads the MultipleSim preferences.
        app.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", false).putString("ImsiSimOne", "s1").commit();
        install(A, "com.a", "Alpha");
        install(B, "com.b", "Beta");
    }

    static void install(int uid, String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.uid = uid;
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        // The icon's color is the uid, so a screen's icon can be traced back to its app.
        pm.setApplicationIcon(pkg, new ColorDrawable(uid));
    }

    /** Usage at the start of today on network type 0 (mobile) or 1 (Wi-Fi), state 1 background, 2 foreground. */
    static void rec(int type, String sim, int uid, int state, long rx, long tx) {
        // Start of today in the system zone; each record spans one millisecond from there, so it
        // falls within today.
        long t = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        NetworkStatsServiceStandIn.addRecord(type, sim, uid, state, t, t + 1, rx, tx);
    }

    static void idle() {
        // Idling for a second also runs tasks posted with delays of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of the given views in each row. */
    static String rows(RecyclerView list, int... ids) {
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each text ends with "|" and each row with ";", e.g. "Beta|3 KB|75%|;"; only attached
            // rows are read.
            for (int id : ids) s += ((TextView) list.getChildAt(i).findViewById(id)).getText() + "|";
            s += ";";
        }
        return s;
    }

    /** Picks a period from the spinner's list, which leaves out the selected entry. */
    static void pick(MaterialSpinner spinner, int index) {
        // Entries before the selected one keep their position and later ones sit one earlier: with
        // entry 2 selected, index 7 clicks position 6.
        spinner.getListView().performItemClick(null, index < spinner.getSelectedIndex() ? index : index - 1, 0);
        idle();
    }

    @Test
    public void appUsageListsAppsLargestFirstPerNetwork() throws Exception {
        // Mobile on s1: A has 1 KB and B has 2 KB + 1 KB = 3 KB, out of 4 KB, so 75% and 25%; the
        // 1 MiB on s2 is left out.
        rec(0, "s1", A, 1, 1024, 0);
        rec(0, "s1", B, 2, 2048, 1024);
        rec(0, "s2", A, 1, 1 << 20, 0);
        rec(1, null, A, 1, 512, 0);
        AppUsageActivity a = Robolectric.buildActivity(AppUsageActivity.class).setup().get();
        idle();
        int[] ids = {R.id.txtApplicationName, R.id.txtAppUsageData, R.id.appUsagePercentage};
        assertEquals("Beta|3 KB|75%|;Alpha|1 KB|25%|;", rows(a.recyclerView, ids));
        View second = a.recyclerView.getChildAt(1);
        // The progress bar holds the same percentage.
        assertEquals(25, ((ProgressBar) second.findViewById(R.id.appUsageProgressBar)).getProgress());
        second.findViewById(R.id.card_lin1).performClick();
        assertEquals("10001 com.a Alpha AppUsageStatisticsActivity", extras(a));

        // Spinner position 1 is Wi-Fi, where only A's 512 B exists.
        a.simSpinner.setSelection(1);
        idle();
        assertEquals("Alpha|512 B|100%|;", rows(a.recyclerView, ids));
        rec(1, null, B, 1, 1536, 0);
        // The refresh listener is private, so it is read by reflection and called directly; the
        // reload then includes B's new 1536 B, which is 75% of 2048.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.swipeRefresh)).onRefresh();
        idle();
        assertEquals("Beta|1.5 KB|75%|;Alpha|512 B|25%|;", rows(a.recyclerView, ids));

        // Entry 7 answers with the custom message and leaves the spinner on entry 2.
        pick(a.periodSpinner, 7);
        assertEquals(a.getString(R.string.custom_app_usage), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.periodSpinner.getSelectedIndex());
        // Entry 3 finds no rows, so the empty layout replaces the list.
        pick(a.periodSpinner, 3);
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
    }

    static String extras(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The class part keeps only what follows its last dot.
        return i.getIntExtra("Uid", 0) + " " + i.getStringExtra("PackageName") + " " + i.getStringExtra("AppName")
                + " " + i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void backgroundForegroundSplitsEachAppsAmounts() {
        // A has background 1 KB + 1 KB = 2 KB and foreground 2 KB, and B has foreground 1 KB; of 5
        // KB, A holds 80% and B 20%, listed largest first.
        rec(0, "s1", A, 1, 1024, 1024);
        rec(0, "s1", A, 2, 2048, 0);
        rec(0, "s1", B, 2, 1024, 0);
        BackgroundForegroundActivity a = Robolectric.buildActivity(BackgroundForegroundActivity.class).setup().get();
        idle();
        assertEquals("Alpha|Background: 2 KB|Foreground: 2 KB|80%|;Beta|Background: 0 B|Foreground: 1 KB|20%|;",
                rows(a.recyclerView, R.id.txtApplicationName, R.id.txtBackGroundData, R.id.txtForegroundData, R.id.appUsagePercentage));
        a.recyclerView.getChildAt(1).findViewById(R.id.card_lin).performClick();
        assertEquals("10002 com.b Beta AppUsageStatisticsActivity", extras(a));

        // No Wi-Fi records exist, so the empty layout shows.
        a.simSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        pick(a.periodSpinner, 7);
        assertEquals(a.getString(R.string.custom_app_usage), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.periodSpinner.getSelectedIndex());
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    static AppUsageStatisticsActivity statistics() {
        // These are the same extras the lists' clicks put in the intent.
        Intent i = new Intent().putExtra("Uid", A).putExtra("PackageName", "com.a").putExtra("AppName", "Alpha");
        AppUsageStatisticsActivity a = Robolectric.buildActivity(AppUsageStatisticsActivity.class, i).setup().get();
        idle();
        return a;
    }

    static String amounts(View tab) {
        // Wi-Fi received, sent and total, then the same for SIM one.
        return rows((RecyclerView) tab.findViewById(R.id.data_usage_recyclerView), R.id.txtDataUsageMWifiRx, R.id.txtDataUsageMWifiTx,
                R.id.txtDataUsageMWifiTotal, R.id.txtDataUsageMSimOneRx, R.id.txtDataUsageMSimOneTx, R.id.txtDataUsageMSimOneTotal);
    }

    /** Clicks a button of the latest dialog. */
    static AlertDialog click(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(button).performClick();
        idle();
        return d;
    }

    @Test
    public void statisticsTabsShowTheAppsUsagePerNetwork() {
        // Expected for A: Wi-Fi 1 KB + 512 B = 1.5 KB, and SIM one 2 KB received plus 1 KB sent
        // over both states = 3 KB; s2 and B are left out.
        rec(1, null, A, 1, 1024, 512);
        rec(0, "s1", A, 2, 2048, 0);
        rec(0, "s1", A, 1, 0, 1024);
        rec(0, "s2", A, 1, 1 << 20, 0);
        rec(1, null, B, 1, 1 << 20, 0);
        AppUsageStatisticsActivity a = statistics();
        assertEquals("Alpha", a.appNameView.getText().toString());
        assertEquals(A, ((ColorDrawable) ((ImageView) a.findViewById(R.id.appStatisticAppIcon)).getDrawable()).getColor());
        String expected = "1 KB|512 B|1.5 KB|2 KB|1 KB|3 KB|;";
        assertEquals(expected, amounts(a.todayFragment.getView()));

        // Accepting both date dialogs unchanged and fetching must give the same totals as the
        // today tab.
        a.customFragment.startDateText.performClick();
        click(BUTTON_POSITIVE);
        a.customFragment.endDateText.performClick();
        click(BUTTON_POSITIVE);
        a.customFragment.fetchButton.performClick();
        idle();
        assertEquals(expected, amounts(a.customFragment.rootView));

        // App info opens the system details page for com.a.
        a.findViewById(R.id.btnAppStatisticAppInfo).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.a", info.getAction() + " " + info.getData());

        // A tab's load whose screen is collected meanwhile ends with an empty list.
        LoadDataUsageTask task = new LoadDataUsageTask(a.todayFragment.getView(), a, new ProgressBar(a), new SimUsageRecord(), A);
        task.onPreExecute();
        task.contextRef.clear();
        // doInBackground is called on this thread with an empty argument array.
        assertEquals(0, ((List) task.doInBackground(new Integer[0])).size());
    }

    @Test
    public void statisticsTabWithoutPhoneStateOffersPermissionThenSettings() {
        // Without phone state, the screen opens a dialog at once; its positive button, labelled
        // grant, closes it and requests the permission with code 37.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        AppUsageStatisticsActivity a = statistics();
        AlertDialog d = click(BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.grant), d.getButton(BUTTON_POSITIVE).getText().toString());
        assertFalse(d.isShowing());
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(37 + " " + READ_PHONE_STATE, r.requestCode + " " + String.join(",", r.requestedPermissions));
        // Clearing the started intents leaves the null check below to see only what the negative
        // button starts.
        shadowOf(a).clearNextStartedActivities();

        // Page 4 shows the dialog again; the negative button closes it without starting anything.
        a.viewPager.setCurrentItem(4);
        idle();
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Back on page 2, the positive button now opens this app's details settings.
        a.viewPager.setCurrentItem(2);
        idle();
        click(BUTTON_POSITIVE);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + a.getPackageName(), settings.getAction() + " " + settings.getData());
    }
}
