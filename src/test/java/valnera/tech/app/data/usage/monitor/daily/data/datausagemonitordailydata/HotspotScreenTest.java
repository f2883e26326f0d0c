/*
 * Checks the hotspot screen's received, sent and total figures for the selected period, its
 * refresh listener and its back button, with records fed through NetworkStatsServiceStandIn and
 * AsyncTask work run inline.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.netstats.NetworkStatsServiceStandIn.addRecord;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import java.time.LocalDate;
import java.time.ZoneId;
import listener.RefreshListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.netstats.NetworkStatsServiceStandIn;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HotSpotUsageActivity;

@RunWith(RobolectricTestRunner.class)
public class HotspotScreenTest {

    /**
     * Idles the main looper so the load's UI updates land, then checks all three texts at once and
     * that the progress bar is gone.
     */
    static void assertShown(HotSpotUsageActivity a, String received, String sent, String total) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(received + "|" + sent + "|" + total, a.receivedText.getText() + "|" + a.sentText.getText() + "|" + a.totalText.getText());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void showsTetheringOfSelectedPeriodRefreshesAndGoesBack() {
        NetworkStatsServiceStandIn.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RuntimeEnvironment.getApplication().getSharedPreferences("MultipleSim", 0).edit().putString("ImsiSimOne", "sim1").commit();
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), hour = 3600_000;
        // Only the -5 records for sim1 today count in the default view: 1024 + 1024 received and
        // 512 sent give 2 KB, 512 B and 2.5 KB; sim1's 10001 record, sim2 and the pre-midnight
        // record stay out.
        addRecord(0, "sim1", -5, 1, midnight, midnight + 1, 1024, 512);
        addRecord(0, "sim1", -5, 2, midnight, midnight + 1, 1024, 0);
        addRecord(0, "sim1", 10001, 1, midnight, midnight + 1, 1 << 20, 1 << 20);
        addRecord(0, "sim2", -5, 1, midnight, midnight + 1, 1 << 20, 1 << 20);
        addRecord(0, "sim1", -5, 1, midnight - 2 * hour, midnight - hour, 2048, 2048);

        HotSpotUsageActivity hotspot = Robolectric.buildActivity(HotSpotUsageActivity.class).setup().get();
        assertShown(hotspot, "2 KB", "512 B", "2.5 KB");
        // Position 2 is selected on start and gives the figures above.
        assertEquals(2, hotspot.spinner.getSelectedItemPosition());

        // Position 3 covers the record two to one hours before midnight but not today's, so it
        // shows that record's 2048 received and 2048 sent.
        hotspot.spinner.setSelection(3);
        assertShown(hotspot, "2 KB", "2 KB", "4 KB");

        // Adds 2048 received in the same earlier hour, so the reload shows 4 KB received and 6 KB
        // in all.
        addRecord(0, "sim1", -5, 1, midnight - 2 * hour, midnight - hour, 2048, 0);
        hotspot.refreshLayout.setRefreshing(true);
        new RefreshListener(18, hotspot).onRefresh(); // as registered by HotSpotUsageActivity
        assertShown(hotspot, "4 KB", "2 KB", "6 KB");
        assertFalse(hotspot.refreshLayout.isRefreshing());

        hotspot.findViewById(R.id.ivBack).performClick();
        assertTrue(hotspot.isFinishing());
    }
}
