/*
 * Drives DataUsageActivity under Robolectric, with records from NetworkStatsServiceStandIn and
 * single-SIM preferences naming "sim1". It checks tab titles, per-period rows, saved daily usage
 * and the custom range form. Records are added before start builds the activity. tab selects a
 * pager page so the adapter's fragment has a view, and row binds one adapter position into a new
 * view holder, so rows outside the screen can be read too. noon and day give a time inside an
 * earlier day and that day's label in the dd-MMM-yyyy form the rows show.
 */
package valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.usage.ui.FragmentTabAdapter;
import model.AppUsageRecord;
import stubs.netstats.NetworkStatsServiceStandIn;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.DataUsageActivity;

/** The data usage screen: its tabs, the period lists and the custom range. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTabsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DataUsageActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        NetworkStatsServiceStandIn.install();
        // AsyncTasks run inline on the calling thread, so each load is done once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        context.getSharedPreferences("MultipleSim", 0).edit()
                .putBoolean("IsDualSim", false).putString("ImsiSimOne", "sim1").commit();
    }

    private void start() {
        activity = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        pager = activity.findViewById(R.id.datUsageViewpager);
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's root view, after selecting it so the pager creates it. */
    private View tab(int position) {
        pager.setCurrentItem(position);
        idle();
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Row i of the root's list, as the list's adapter builds it: title, then the given columns. */
    private static String row(View root, int i, int... ids) {
        RecyclerView list = root.findViewById(R.id.data_usage_recyclerView);
        // View type 0 is used for every row, and binding by hand reads position i even when the
        // list has not laid it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        StringBuilder text = new StringBuilder(((TextView) holder.itemView.findViewById(R.id.txtDataUsageMTitle)).getText());
        for (int id : ids) {
            text.append('|').append(((TextView) holder.itemView.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static long noon(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        // Noon keeps the time inside the chosen day whatever the hour now, and add handles month
        // and year changes.
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    private static String day(int daysBack) {
        // Locale.US fixes English month abbreviations, whatever the device locale.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(noon(daysBack));
    }

    @Test
    public void tabsAndTodaysUsage() {
        long now = System.currentTimeMillis();
        // Records ending now belong to today: Wi-Fi 1536 and 512 B, sim1 2048 and 1024 B; sim2 and
        // the record two days back must not count.
        NetworkStatsServiceStandIn.addRecord(1, null, 1000, 1, now - 1, now, 1536, 512);
        NetworkStatsServiceStandIn.addRecord(0, "sim1", 1000, 1, now - 1, now, 2048, 1024);
        NetworkStatsServiceStandIn.addRecord(0, "sim2", 1000, 1, now - 1, now, 9999, 9999);
        NetworkStatsServiceStandIn.addRecord(1, null, 1000, 1, noon(2), noon(2), 7777, 7777);
        start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("Today Daily Weekly Monthly Yearly Total Custom ", titles.toString());

        // Expected: Wi-Fi 1.5 KB, 512 B and total 2 KB, then SIM one 2 KB, 1 KB and total 3 KB.
        assertEquals("Today|1.5 KB|512 B|2 KB|2 KB|1 KB|3 KB", row(tab(0), 0,
                R.id.txtDataUsageMWifiRx, R.id.txtDataUsageMWifiTx, R.id.txtDataUsageMWifiTotal,
                R.id.txtDataUsageMSimOneRx, R.id.txtDataUsageMSimOneTx, R.id.txtDataUsageMSimOneTotal));
    }

    @Test
    public void dailyRowsSplitByDaySavedAndReloaded() {
        NetworkStatsServiceStandIn.addRecord(1, null, 1000, 1, noon(2), noon(2) + 1000, 1536, 512);
        start();
        View daily = tab(1);

        RecyclerView list = daily.findViewById(R.id.data_usage_recyclerView);
        // Eight rows: today, the six days before it, then Total.
        assertEquals(8, list.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            String label = i == 0 ? "Today" : i == 7 ? "Total" : day(i);
            // Only row 2, the record's day, and Total hold 1536 + 512 B = 2 KB.
            String wifi = i == 2 || i == 7 ? "|1.5 KB|512 B|2 KB" : "|0 B|0 B|0 B";
            assertEquals(label + wifi, row(daily, i,
                    R.id.txtDataUsageMWifiRx, R.id.txtDataUsageMWifiTx, R.id.txtDataUsageMWifiTotal));
        }
        // The daily load stores each day in the DailyUsage preferences as Gson JSON keyed by the
        // day label.
        AppUsageRecord saved = new Gson().fromJson(context.getSharedPreferences("DailyUsage", 0)
                .getString(day(2), null), AppUsageRecord.class);
        assertEquals(day(2) + " 1536 512", saved.label + " " + saved.received + " " + saved.sent);

        // The fab reloads the tab with what was used since.
        NetworkStatsServiceStandIn.addRecord(0, "sim1", 1000, 1, noon(1), noon(1) + 1000, 0, 3072);
        daily.findViewById(R.id.datUsageMFab).performClick();
        idle();
        assertEquals(day(1) + "|3 KB|3 KB", row(daily, 1, R.id.txtDataUsageMSimOneTx, R.id.txtDataUsageMSimOneTotal));
    }

    @Test
    public void monthlyRowsAreNamedByMonth() {
        start();
        View monthly = tab(3);
        // Rows 0 to 5 are this month and the five before it, by full English name; with no ids,
        // row returns the title alone.
        for (int i = 0; i < 6; i++) {
            assertEquals(YearMonth.now().minusMonths(i).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    row(monthly, i));
        }
        assertEquals("Total", row(monthly, 6));
    }

    private static void pick(View dateView, int daysBack) {
        // dateView may be the date text or the calendar image, since either opens a date dialog.
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        // Calendar months start at 0, which matches what DatePickerDialog.updateDate takes.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void customRangeChecksItsDatesAndLoadsTheRange() {
        // Wi-Fi records two and four days back, plus a sim1 record today; only the first lies in
        // the range chosen below.
        NetworkStatsServiceStandIn.addRecord(1, null, 1000, 1, noon(2), noon(2) + 1000, 1536, 512);
        NetworkStatsServiceStandIn.addRecord(1, null, 1000, 1, noon(4), noon(4) + 1000, 7777, 7777);
        NetworkStatsServiceStandIn.addRecord(0, "sim1", 1000, 1, noon(0), noon(0) + 1000, 7777, 7777);
        start();
        View custom = tab(6);
        View fetch = custom.findViewById(R.id.btnGetDataUsage);
        TextView error = custom.findViewById(R.id.txtErrors);
        View errorCard = custom.findViewById(R.id.errorsCardView);

        // Fetching first needs a start date, then an end date, then an end not before the start;
        // each failure shows its message in the error card.
        fetch.performClick();
        assertEquals(context.getString(R.string.error_no_start_date), error.getText().toString());
        assertEquals(View.VISIBLE, errorCard.getVisibility());

        pick(custom.findViewById(R.id.txtViewSelectStartDate), 3);
        assertEquals(day(3), ((TextView) custom.findViewById(R.id.txtViewSelectStartDate)).getText().toString());
        fetch.performClick();
        assertEquals(context.getString(R.string.error_no_end_date), error.getText().toString());

        // An end four days back falls before the start three days back.
        pick(custom.findViewById(R.id.imageEndDateCalender), 4);
        fetch.performClick();
        assertEquals(context.getString(R.string.error_end_before_start), error.getText().toString());

        pick(custom.findViewById(R.id.txtViewSelectEndDate), 1);
        fetch.performClick();
        idle();
        assertEquals(View.GONE, errorCard.getVisibility());
        View container = custom.findViewById(R.id.containerRelativeLayout);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Range three to one days back: Wi-Fi 1.5 KB, 512 B and 2 KB from the day-2 record, and
        // SIM one 0 B since its record is today.
        assertEquals(day(3) + " - " + day(1) + "|1.5 KB|512 B|2 KB|0 B", row(container, 0,
                R.id.txtDataUsageMWifiRx, R.id.txtDataUsageMWifiTx, R.id.txtDataUsageMWifiTotal,
                R.id.txtDataUsageMSimOneTotal));
    }
}
