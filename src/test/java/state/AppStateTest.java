/*
 * Tests AppState's usage queries and helpers, and DualSimInfo's permission check, under
 * Robolectric. NetworkStatsServiceStandIn is installed and given records of network type,
 * subscriber, uid, state (1 background, 2 foreground), start, end, received and sent bytes. The
 * NetworkStatsManager from the application is then handed to AppState's static queries. The
 * dual-SIM test serves its own TelephonyManager through a ContextWrapper and clears both static
 * instance fields before and after.
 */
package state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import app.usage.loader.TelephonyInfo;
import app.usage.loader.DualSimInfo;

import model.SimUsageRecord;
import model.UsagePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.netstats.NetworkStatsServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void networkQueriesSumTheMatchingRecords() throws Exception {
        NetworkStatsServiceStandIn.install();
        NetworkStatsServiceStandIn.addRecord(1, null, 10001, 1, 1000, 2000, 100, 10);
        NetworkStatsServiceStandIn.addRecord(1, null, 10002, 2, 1500, 1800, 200, 20);
        // This Wi-Fi record lies after the 0 to 3000 window, so the totals leave it out.
        NetworkStatsServiceStandIn.addRecord(1, null, 10001, 1, 5000, 6000, 9000, 900);
        NetworkStatsServiceStandIn.addRecord(0, "sim1", 10001, 1, 1000, 2000, 300, 30);
        NetworkStatsServiceStandIn.addRecord(0, "sim1", 10001, 2, 1000, 2000, 400, 40);
        NetworkStatsServiceStandIn.addRecord(0, "sim2", 10001, 1, 1000, 2000, 7000, 700);
        NetworkStatsManager nsm = (NetworkStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NETWORK_STATS_SERVICE);

        // Wi-Fi sums both uids inside the window: 100 + 200 = 300 received and 10 + 20 = 30 sent.
        assertEquals(300, AppState.queryWifiUsage(0, 3000, nsm).received);
        assertEquals(30, AppState.queryWifiUsage(0, 3000, nsm).sent);
        // Only sim1 counts: 300 + 400 = 700 and 30 + 40 = 70, without sim2's 7000; an unknown
        // subscriber gives 0.
        assertEquals(700, AppState.queryMobileUsage(0, 3000, "sim1", nsm).received);
        assertEquals(70, AppState.queryMobileUsage(0, 3000, "sim1", nsm).sent);
        assertEquals(0, AppState.queryMobileUsage(0, 3000, "sim3", nsm).received);

        SimUsageRecord range = new SimUsageRecord();
        range.endTime = 3000;
        // For uid 10001 on sim1, state 1 fills the background pair (300, 30) and state 2 the
        // foreground pair (400, 40).
        UsagePair app = AppState.queryAppUsage(0, range, 10001, nsm, "sim1");
        assertEquals(300, app.backgroundRx);
        assertEquals(30, app.backgroundTx);
        assertEquals(400, app.foregroundRx);
        assertEquals(40, app.foregroundTx);
        // A uid with no records yields all four counts as 0.
        UsagePair none = AppState.queryAppUsage(1, range, 10003, nsm, null);
        assertEquals(0, none.backgroundRx + none.backgroundTx + none.foregroundRx + none.foregroundTx);
    }

    @Test
    public void equalityAndTraceRules() {
        // Null-safe equality: two nulls match and one null never does; otherwise equals decides,
        // so a copied String matches.
        assertTrue(AppState.areEqual(null, null));
        assertFalse(AppState.areEqual(null, "a"));
        assertFalse(AppState.areEqual("a", null));
        assertTrue(AppState.areEqual("a", new String("a")));

        StackTraceElement caller = new StackTraceElement("app.util2.Lazy", "get", "Lazy.java", 39);
        StackTraceElement own = new StackTraceElement(AppState.class.getName(), "x", "AppState.java", 1);
        StackTraceElement other = new StackTraceElement("app.Main", "run", "Main.java", 2);
        Exception e = new Exception();
        // Frames of AppState are dropped and the rest keep their order: own, caller, own, other
        // becomes caller, other.
        e.setStackTrace(new StackTraceElement[] {own, caller, own, other});
        assertArrayEquals(new StackTraceElement[] {caller, other}, AppState.sanitizeStackTrace(e).getStackTrace());
    }

    /** A dual-SIM phone's telephony, with the vendor method DualSimInfo looks up. */
    public static class DualSimTelephony extends TelephonyManager {
        public DualSimTelephony(Context context) {
            super(context);
        }

        /**
         * Each slot answers its own id, e.g. slot 1 gives imei1.
         */
        public String getDeviceIdGemini(int slot) {
            return "imei" + slot;
        }
    }

    @Test
    public void dualSimIsReadOnceThePhoneStatePermissionIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = new DualSimTelephony(app);
        Context context = new ContextWrapper(app) {
            @Override public Object getSystemService(String name) {
                return Context.TELEPHONY_SERVICE.equals(name) ? telephony : super.getSystemService(name);
            }
        };
        DualSimInfo.instance = null;
        TelephonyInfo.instance = null;
        try {
            // With the permission denied, getInstance answers null; after granting, the next call
            // must build an instance reporting two SIMs rather than reuse the null.
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            assertNull(DualSimInfo.getInstance(context));
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            assertTrue(DualSimInfo.getInstance(context).dualSim);
        } finally {
            DualSimInfo.instance = null;
            TelephonyInfo.instance = null;
        }
    }
}
