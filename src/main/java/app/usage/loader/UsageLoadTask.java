/*
 * Loads per-entry network usage off the main thread, stores each result as JSON in a preferences
 * file chosen by period, and returns formatted rows for display. AsyncTask runs onPreExecute
 * first, and it sets up what doInBackground needs. It shows the ring progress bar, hides the
 * recycler view, and opens the SIM preferences, the period preferences and the editor.
 * doInBackground queries Wi-Fi and SIM usage for each entry's time range and publishes percentage
 * progress, which onProgressUpdate shows on the ring. onPostExecute then shows the list and passes
 * the rows to showUsageRows, as long as the view and ring are still reachable.
 */
package app.usage.loader;

import static helper.ScreenHelper.showUsageRows;
import static state.AppState.queryMobileUsage;
import static state.AppState.queryWifiUsage;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.Gson;
import helper.ByteFormatter;
import model.AppUsageRecord;
import model.DetailedDualSimUsageItem;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class UsageLoadTask extends AsyncTask<Integer, Integer, Object> {
    /**
     * Picks the preferences file in onPreExecute: 1 is daily, 2 weekly, 3 monthly and 4 yearly.
     * Any other value, including 0 or a negative number, falls back to daily.
     */
    public final int period;
    /**
     * Each element is cast to SimUsageRecord, which supplies the time range and label for one
     * record. Its position also pairs it with its record when saving.
     */
    public final List entries;
    /**
     * Held weakly, so get() can return null once the screen objects are collected.
     */
    public final WeakReference viewRef, contextRef;
    public final WeakReference progressBarRef;
    /**
     * Both preference objects and the editor are assigned in onPreExecute. doInBackground reads
     * simPrefs and writes through prefsEditor, so it depends on that earlier step.
     */
    public SharedPreferences periodPrefs, simPrefs;
    public SharedPreferences.Editor prefsEditor;

    public UsageLoadTask(View view, Context context, RingProgressBar progressBar, ArrayList entries, int period) {
        progressBarRef = new WeakReference(progressBar);
        viewRef = new WeakReference(view);
        contextRef = new WeakReference(context);
        this.entries = entries;
        this.period = period;
    }

    @Override
    public final Object doInBackground(final Integer... voids) {
        int entriesSize;
        AppUsageRecord currentRecord;
        final List usageEntries = entries;
        final SharedPreferences simPrefs = this.simPrefs;
        // The dual-SIM flag and both subscriber IDs come from the MultipleSim file. The IDs are
        // null when they have not been stored.
        final Boolean dualSimModeEnabled = simPrefs.getBoolean("IsDualSim", false);
        final String simImsiOne = simPrefs.getString("ImsiSimOne", null);
        final String simImsiTwo = simPrefs.getString("ImsiSimTwo", null);
        final List<AppUsageRecord> appUsageRecords = new ArrayList();
        final List<DetailedDualSimUsageItem> appUsageItems = new ArrayList();
        try {
            // If the context has been collected, this throws inside the try. The catch below then
            // logs it, and an empty list is returned.
            final NetworkStatsManager networkStatsManager = (NetworkStatsManager) ((Context) contextRef.get()).getSystemService(Context.NETWORK_STATS_SERVICE);

            entriesSize = usageEntries.size();


            // Only the dual-SIM branch queries the second subscriber ID. Otherwise the simTwo
            // fields of each record keep their defaults.
            if (dualSimModeEnabled) {
                for (int i = 0; i < entriesSize; ++i) {

                    // Progress is the share of entries finished before this one. With 4 entries it
                    // reports 0, 25, 50 and 75, and never 100. With no entries the loop does not
                    // run, so there is no division by zero.
                    publishProgress((int) ((i * 100) / entriesSize));

                    currentRecord = new AppUsageRecord();

                    final NetworkUsagePair mobileUsage = queryWifiUsage(((SimUsageRecord) usageEntries.get(i)).startTime, ((SimUsageRecord) usageEntries.get(i)).endTime, networkStatsManager);

                    currentRecord.received = mobileUsage.received;
                    currentRecord.sent = mobileUsage.sent;

                    final NetworkUsagePair simOne = queryMobileUsage(((SimUsageRecord) usageEntries.get(i)).startTime, ((SimUsageRecord) usageEntries.get(i)).endTime, simImsiOne, networkStatsManager);

                    currentRecord.simOneReceived = simOne.received;
                    currentRecord.simOneSent = simOne.sent;

                    final NetworkUsagePair simTwo = queryMobileUsage(((SimUsageRecord) usageEntries.get(i)).startTime, ((SimUsageRecord) usageEntries.get(i)).endTime, simImsiTwo, networkStatsManager);

                    currentRecord.simTwoReceived = simTwo.received;
                    currentRecord.simTwoSent = simTwo.sent;

                    currentRecord.label = ((SimUsageRecord) usageEntries.get(i)).label;

                    appUsageRecords.add(currentRecord);
                }
            } else {
                for (int i = 0; i < entriesSize; ++i) {

                    publishProgress((int) ((i * 100) / entriesSize));

                    currentRecord = new AppUsageRecord();

                    final NetworkUsagePair mobileUsageWrapper = queryWifiUsage(((SimUsageRecord) usageEntries.get(i)).startTime, ((SimUsageRecord) usageEntries.get(i)).endTime, networkStatsManager);

                    currentRecord.received = mobileUsageWrapper.received;
                    currentRecord.sent = mobileUsageWrapper.sent;

                    final NetworkUsagePair simOneWrapper = queryMobileUsage(((SimUsageRecord) usageEntries.get(i)).startTime, ((SimUsageRecord) usageEntries.get(i)).endTime, simImsiOne, networkStatsManager);

                    currentRecord.simOneReceived = simOneWrapper.received;
                    currentRecord.simOneSent = simOneWrapper.sent;

                    currentRecord.label = ((SimUsageRecord) usageEntries.get(i)).label;

                    appUsageRecords.add(currentRecord);
                }
            }


            Iterator i = appUsageRecords.iterator();

            // Index into entries that moves in step with the iterator. Records were appended in
            // entry order, so record n belongs to entry n.
            int viSimCardId = 0;

            AppUsageRecord record;
            // Store each record as JSON under the label of its entry
            while (i.hasNext()) {
                record = (AppUsageRecord) i.next();

                // The key is the entry label. If two entries share a label, the later record's
                // JSON overwrites the earlier one.
                prefsEditor.putString(((SimUsageRecord) usageEntries.get(viSimCardId)).label, new Gson().toJson(record));

                viSimCardId++;
            }

            // apply() writes to disk in the background, but the in-memory preferences change at
            // once.
            prefsEditor.apply();

            i = appUsageRecords.iterator();

            DetailedDualSimUsageItem item;

            while (i.hasNext()) {
                record = (AppUsageRecord) i.next();

                item = new DetailedDualSimUsageItem();

                item.label = record.label;
                item.simOneReceived = ByteFormatter.format(record.simOneReceived);
                item.simOneSent = ByteFormatter.format(record.simOneSent);
                // The total is the raw sum of received and sent, passed to ByteFormatter.format as one value.
                item.simOneTotal = ByteFormatter.format(record.simOneReceived + record.simOneSent);
                item.received = ByteFormatter.format(record.received);
                item.sent = ByteFormatter.format(record.sent);
                item.total = ByteFormatter.format(record.received + record.sent);

                // Without dual SIM, the simTwo strings on the item are left unset.
                if (dualSimModeEnabled) {
                    item.simTwoReceived = ByteFormatter.format(record.simTwoReceived);
                    item.simTwoSent = ByteFormatter.format(record.simTwoSent);
                    item.simTwoTotal = ByteFormatter.format(record.simTwoReceived + record.simTwoSent);
                }
                appUsageItems.add(item);
            }
        } catch (Exception ex) {
            // Failures are only logged. The returned list holds the rows built before the
            // exception: none if it happened while querying, possibly some if it happened while
            // formatting.
            ex.printStackTrace();
        }

        return appUsageItems;
    }

    @Override
    public final void onPostExecute(final Object dual_sim_app_usage_records) {
        try {
            // If the view or ring has been collected, the UI is left untouched and the rows are
            // dropped.
            if (viewRef.get() != null && progressBarRef.get() != null) {
                ((RecyclerView) ((View) viewRef.get()).findViewById(R.id.data_usage_recyclerView)).setVisibility(View.VISIBLE);
                ((View) viewRef.get()).setVisibility(View.VISIBLE);
                ((RingProgressBar) progressBarRef.get()).setVisibility(View.GONE);
                showUsageRows((View) viewRef.get(), (List) dual_sim_app_usage_records);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPostExecute(dual_sim_app_usage_records);
    }

    @Override
    public final void onPreExecute() {
        ((RingProgressBar) progressBarRef.get()).setVisibility(View.VISIBLE);
        ((RingProgressBar) progressBarRef.get()).setProgress(0);
        ((RecyclerView) ((View) viewRef.get()).findViewById(R.id.data_usage_recyclerView)).setVisibility(View.GONE);
        // Every weak reference above is dereferenced without a null check, so the view, ring and
        // context must all be reachable when the task starts.
        final Context context = (Context) contextRef.get();

        simPrefs = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);

        switch (period) {
            case 1:
                periodPrefs = context.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                break;
            case 2:
                periodPrefs = context.getSharedPreferences("WeeklyUsage", Context.MODE_PRIVATE);
                break;
            case 3:
                periodPrefs = context.getSharedPreferences("MonthlyUsage", Context.MODE_PRIVATE);
                break;
            case 4:
                periodPrefs = context.getSharedPreferences("YearlyUsage", Context.MODE_PRIVATE);
                break;
            default:
                periodPrefs = context.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                break;
        }

        // This editor is the one doInBackground fills and applies.
        prefsEditor = periodPrefs.edit();

        super.onPreExecute();
    }
    @Override
    public final void onProgressUpdate(final Integer... values) {
        // values[0] is the percentage sent by publishProgress. It is ignored once the ring is
        // gone.
        if (progressBarRef.get() != null) {
            ((RingProgressBar) progressBarRef.get()).setProgress(values[0]);
        }
        super.onProgressUpdate(values[0]);
    }
}
