/*
 * Drives the home screen, its first-run setup and DataUsageService through Robolectric, with usage
 * records fed in by addRecord from NetworkStatsServiceStandIn, which is installed before each
 * test. Each test adds records, starts the screen with start() or a controller, idles the main
 * looper and compares the shown amount with the sum of the records that fall in the range asked
 * for. AsyncTask work runs inline, so only the posted UI updates wait for the looper. The
 * MultipleSim preferences hold the SIM setup that first-run code writes and that the screen and
 * the service read back.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.netstats.NetworkStatsServiceStandIn.addRecord;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.usage.loader.DataUsageService;
import app.usage.ui.HomeAdsListener;
import app.usage.ui.LoadDataUsageTask;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import model.SimUsageRecord;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubs.netstats.NetworkStatsServiceStandIn;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Subscriber id given both to the screen's telephony manager and to the mobile records, so
     * those records count for SIM one.
     */
    static final String IMSI = "310260000000001";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Start of today in the system zone; records from midnight to midnight + 1 count as today,
     * while those two to one hours before it stay out of today's totals, as the assertions show.
     */
    long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    @Before
    public void setUp() {
        NetworkStatsServiceStandIn.install();
        // Runs AsyncTask background work inline on the calling thread; the completion step still
        // goes through the main looper, which the tests idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without this grant the home screen redirects to PhoneStateActivity, as
        // missingGrantsRedirect shows.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
    }

    /** Telephony state is kept per manager, so it is set on the screen's own one. */
    static HomeActivity start() {
        // The activity instance exists before setup runs any lifecycle step, so its own telephony
        // manager can be given the subscriber id and operator name before onCreate reads them.
        org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        ShadowTelephonyManager tm = shadowOf(c.get().getSystemService(TelephonyManager.class));
        tm.setSubscriberId(IMSI);
        tm.setSimOperatorName("Carrier");
        c.setup();
        // Runs the work that creation posted, such as the first usage load, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void firstRunSetsUpSimsStartsServiceAndShowsTodaysUsage() {
        // Mobile record for SIM one today: 1536 received plus 512 sent gives 2048 bytes, shown as
        // 2 KB; the next record lies before midnight and adds nothing.
        addRecord(0, IMSI, 10001, 1, midnight, midnight + 1, 1536, 512);
        addRecord(0, IMSI, 10001, 1, midnight - 7200_000, midnight - 3600_000, 1 << 20, 0);
        // Wi-Fi record with no subscriber id: 3 MB today, shown when the spinner's second entry is
        // picked.
        addRecord(1, null, 10001, 2, midnight, midnight + 1, 3 << 20, 0);
        HomeActivity home = start();

        // First-run setup with one SIM stores the operator name for SIM one, a fixed name for SIM
        // two and the subscriber id, clears IsFirstTime and starts DataUsageService.
        SharedPreferences sims = app.getSharedPreferences("MultipleSim", 0);
        assertFalse(sims.getBoolean("IsDualSim", true));
        assertEquals("Carrier", sims.getString("SimOneName", null));
        assertEquals("SIM 2", sims.getString("SimTwoName", null));
        assertEquals(IMSI, sims.getString("ImsiSimOne", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IsFirstTime", true));
        assertEquals(DataUsageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertEquals(2, home.spinner.getCount());
        assertEquals("Carrier", home.spinner.getItemAtPosition(0));
        assertEquals("Wi-Fi", home.spinner.getItemAtPosition(1));
        TextView used = home.findViewById(R.id.txtDataUsed), unit = home.findViewById(R.id.txtDataUnit);
        assertEquals("2 KB", used.getText() + " " + unit.getText());

        home.spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 MB", used.getText() + " " + unit.getText());

        // A second Wi-Fi record today, 1 MB, raises the Wi-Fi total to 4 MB once the refresh
        // listener reloads.
        addRecord(1, null, 10002, 1, midnight, midnight + 1, 1 << 20, 0);
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        // Set by hand so the check below shows that the reload turns the indicator off.
        refresh.setRefreshing(true);
        new HomeAdsListener(home).onRefresh(); // as registered by HomeActivity
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4 MB", used.getText() + " " + unit.getText());
        assertFalse(refresh.isRefreshing());

        // A list of two ranges shows their total.
        addRecord(1, null, 10001, 1, midnight - 7200_000, midnight - 3600_000, 1 << 20, 0);
        // Two ranges, the earlier hour and today so far; with the extra 1 MB added above and 1 as
        // the last argument, the task shows 1 MB from the earlier range plus 4 MB from today, 5
        // MB.
        SimUsageRecord earlier = new SimUsageRecord(), today = new SimUsageRecord();
        earlier.startTime = midnight - 7200_000;
        earlier.endTime = midnight - 3600_000;
        today.startTime = midnight;
        today.endTime = System.currentTimeMillis();
        new LoadDataUsageTask(app, refresh, used, unit, Arrays.asList(earlier, today), 1).execute(new Integer[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 MB", used.getText() + " " + unit.getText());
    }

    @Test
    public void tilesOpenTheirScreensThroughTheAdDialog() {
        // Each of the four tiles opens its screen and adds one more shown dialog labelled Loading
        // AD, which is no longer showing once the click returns; the shown count is therefore i +
        // 1 after tile i.
        HomeActivity home = start();
        int[] tiles = {R.id.appUsageLinearLayout, R.id.backgroundForegroundUsageLinearLayout, R.id.dataUsageLinearLayout, R.id.hotspotUsageLinearLayout};
        Class<?>[] screens = {AppUsageActivity.class, BackgroundForegroundActivity.class, DataUsageActivity.class, HotSpotUsageActivity.class};
        for (int i = 0; i < 4; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            Dialog ad = ShadowDialog.getLatestDialog();
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            assertEquals("Loading AD", ((com.kaopiz.kprogresshud.ProgressDialog) ad).labelView.getText().toString());
            assertFalse(ad.isShowing());
        }
    }

    @Test
    public void dualSimListsBothSimsAndShowsEachOnesUsage() {
        // Dual-SIM setup written before start, so the spinner lists the stored names Alpha and
        // Beta rather than the operator name start() gives the telephony manager.
        app.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", true).putString("SimOneName", "Alpha").putString("SimTwoName", "Beta")
                .putString("ImsiSimOne", IMSI).putString("ImsiSimTwo", "310260000000002").commit();
        // With the preferences above, this is the state left after first-run setup;
        // PermissionScreensTest shows the grant path writing the same false value.
        app.getSharedPreferences("AllPermissions", 0).edit().putBoolean("hasPermissionAndFirstTime", false).commit();
        // 9 << 19 is 4.5 MB for SIM one, 20 MB for SIM two under its own subscriber id, and 115 MB
        // on Wi-Fi.
        addRecord(0, IMSI, 10001, 1, midnight, midnight + 1, 9 << 19, 0);
        addRecord(0, "310260000000002", 10001, 1, midnight, midnight + 1, 20 << 20, 0);
        addRecord(1, null, 10001, 1, midnight, midnight + 1, 115 << 20, 0);
        HomeActivity home = start();
        assertEquals(3, home.spinner.getCount());
        assertEquals("Alpha", home.spinner.getItemAtPosition(0));
        assertEquals("Beta", home.spinner.getItemAtPosition(1));
        assertEquals("Wi-Fi", home.spinner.getItemAtPosition(2));
        TextView used = home.findViewById(R.id.txtDataUsed), unit = home.findViewById(R.id.txtDataUnit);
        String[] shown = {"4.5 MB", "20 MB", "115 MB"};
        // Walks from Wi-Fi down to SIM one so every setSelection call changes the selected
        // position; the loop ends with SIM one selected for the refresh below.
        for (int position = 2; position >= 0; position--) {
            home.spinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[position], used.getText() + " " + unit.getText());
        }
        // A further 1 MB sent on SIM one today brings it to 4.5 + 1 = 5.5 MB, shown because SIM
        // one is still selected.
        addRecord(0, IMSI, 10002, 1, midnight, midnight + 1, 0, 1 << 20);
        new HomeAdsListener(home).onRefresh(); // as registered by HomeActivity
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.5 MB", used.getText() + " " + unit.getText());
    }

    @Test
    public void missingGrantsRedirect() {
        // A first start without the grant, where reading the subscriber id throws as on a device.
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the grant the screen opens PhoneStateActivity and finishes itself.
        assertEquals(PhoneStateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        // With the grant back but usage-stats access ignored for this app, the next start opens
        // UsageAccessActivity instead.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(UsageAccessActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void dataServiceShowsTodaysUsageOnDefaultChannel() {
        // Only SIM one's subscriber id is stored; the service counts today's mobile 2048 bytes
        // plus today's Wi-Fi 1024 bytes, giving Today: 3 KB, and leaves out the earlier Wi-Fi MB.
        app.getSharedPreferences("MultipleSim", 0).edit().putString("ImsiSimOne", IMSI).commit();
        addRecord(0, IMSI, 10001, 1, midnight, midnight + 1, 1536, 512);
        addRecord(1, null, 10001, 1, midnight, midnight + 1, 1024, 0);
        addRecord(1, null, 10001, 1, midnight - 7200_000, midnight - 3600_000, 1 << 20, 0);
        DataUsageService service = Robolectric.buildService(DataUsageService.class).create().startCommand(0, 1).get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The service creates a channel named second as well as default, and runs in the
        // foreground under the default one.
        assertNotNull(nm.getNotificationChannel("second"));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("default", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("default"));
        assertEquals("Today: 3 KB", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
