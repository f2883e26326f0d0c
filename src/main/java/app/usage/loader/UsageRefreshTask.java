/*
 * Recomputes per-entry network usage in the background and returns formatted rows, much like
 * UsageLoadTask but without storing anything and with a plain ProgressBar. onPreExecute opens the
 * MultipleSim preferences that doInBackground reads, then shows the bar. doInBackground checks
 * isCancelled before each entry and stops early when it is set, formatting only the records
 * gathered so far. onPostExecute hides the bar, shows the rows, and clears the entry list and
 * current-record fields, but only while both the view and bar are still reachable.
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
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import helper.ByteFormatter;
import model.AppUsageRecord;
import model.DetailedDualSimUsageItem;
import model.NetworkUsagePair;
import model.SimUsageRecord;

public final class UsageRefreshTask extends AsyncTask<Integer, Integer, List> {
    public final WeakReference viewRef, contextRef;
    public final WeakReference progressBarRef;
    /**
     * Reassigned for each entry in doInBackground, so it ends up holding the last record added
     * until onPostExecute clears it.
     */
    public AppUsageRecord currentRecord;
    /**
     * Each element is cast to SimUsageRecord for its time range and label. The field is set to
     * null after the rows are shown.
     */
    public List entries;
    public SharedPreferences simPrefs;

    public UsageRefreshTask(View view, Context context, ProgressBar progressBar, List entries) {
        contextRef = new WeakReference(context);
        progressBarRef = new WeakReference(progressBar);
        viewRef = new WeakReference(view);
        this.entries = entries;
    }

    @Override
    public final List doInBackground(final Integer... voids) {
        final SharedPreferences simPrefs = this.simPrefs;
        final Boolean dualSimModeEnabled = simPrefs.getBoolean("IsDualSim", false);
        final String simImsiOne = simPrefs.getString("ImsiSimOne", null);
        final String simImsiTwo = simPrefs.getString("ImsiSimTwo", null);
        // This runs outside the try. A collected context or missing simPrefs throws out of
        // doInBackground instead of producing an empty list.
        final NetworkStatsManager networkStatsManager = (NetworkStatsManager) ((Context) contextRef.get()).getSystemService(Context.NETWORK_STATS_SERVICE);
        final List<AppUsageRecord> appUsageRecords = new ArrayList();

        final int entriesSize = entries.size();
        // A single counter serves whichever of the two loops runs.
        int i = 0;
        final List<DetailedDualSimUsageItem> appUsageItems = new ArrayList();

        try {
            // Dual-SIM mode adds a query for the second subscriber ID. Otherwise the simTwo fields
            // stay at their defaults.
            if (dualSimModeEnabled) {
                loop:
                for (; i < entriesSize; ++i) {
                    // Cancellation is checked once per entry, before its queries start. Records
                    // gathered before the break are still formatted, although AsyncTask passes a
                    // cancelled task's result to onCancelled rather than onPostExecute.
                    if (isCancelled()) {
                        break loop;
                    }

                    currentRecord = new AppUsageRecord();

                    final NetworkUsagePair mobileUsage = queryWifiUsage(((SimUsageRecord) entries.get(i)).startTime, ((SimUsageRecord) entries.get(i)).endTime, networkStatsManager);
                    currentRecord.received = mobileUsage.received;
                    currentRecord.sent = mobileUsage.sent;

                    final NetworkUsagePair simOneUsage = queryMobileUsage(((SimUsageRecord) entries.get(i)).startTime, ((SimUsageRecord) entries.get(i)).endTime, simImsiOne, networkStatsManager);
                    currentRecord.simOneReceived = simOneUsage.received;
                    currentRecord.simOneSent = simOneUsage.sent;

                    final NetworkUsagePair simTwoUsage = queryMobileUsage(((SimUsageRecord) entries.get(i)).startTime, ((SimUsageRecord) entries.get(i)).endTime, simImsiTwo, networkStatsManager);
                    currentRecord.simTwoReceived = simTwoUsage.received;
                    currentRecord.simTwoSent = simTwoUsage.sent;

                    currentRecord.label = ((SimUsageRecord) entries.get(i)).label;

                    appUsageRecords.add(currentRecord);
                }
            } else {
                loop:
                for (; i < entriesSize; ++i) {

                    if (isCancelled()) {
                        break loop;
                    }

                    currentRecord = new AppUsageRecord();

                    final NetworkUsagePair mobileUsage = queryWifiUsage(((SimUsageRecord) entries.get(i)).startTime, ((SimUsageRecord) entries.get(i)).endTime, networkStatsManager);
                    currentRecord.received = mobileUsage.received;
                    currentRecord.sent = mobileUsage.sent;

                    final NetworkUsagePair simUsages = queryMobileUsage(((SimUsageRecord) entries.get(i)).startTime, ((SimUsageRecord) entries.get(i)).endTime, simImsiOne, networkStatsManager);
                    currentRecord.simOneReceived = simUsages.received;
                    currentRecord.simOneSent = simUsages.sent;

                    currentRecord.label = ((SimUsageRecord) entries.get(i)).label;

                    appUsageRecords.add(currentRecord);
                }
            }

            Iterator recordIterator = appUsageRecords.iterator();

            AppUsageRecord appUsageRecord;
            DetailedDualSimUsageItem detailedDualSimUsageItem;

            while (recordIterator.hasNext()) {
                appUsageRecord = (AppUsageRecord) recordIterator.next();

                detailedDualSimUsageItem = new DetailedDualSimUsageItem();

                detailedDualSimUsageItem.label = appUsageRecord.label;
                detailedDualSimUsageItem.simOneReceived = ByteFormatter.format(appUsageRecord.simOneReceived);
                detailedDualSimUsageItem.simOneSent = ByteFormatter.format(appUsageRecord.simOneSent);
                // The total is the raw sum passed to ByteFormatter.format, not a sum of converted values.
                detailedDualSimUsageItem.simOneTotal = ByteFormatter.format(appUsageRecord.simOneReceived + appUsageRecord.simOneSent);
                detailedDualSimUsageItem.received = ByteFormatter.format(appUsageRecord.received);
                detailedDualSimUsageItem.sent = ByteFormatter.format(appUsageRecord.sent);
                detailedDualSimUsageItem.total = ByteFormatter.format(appUsageRecord.received + appUsageRecord.sent);

                // The simTwo strings stay unset unless dual SIM is enabled.
                if (dualSimModeEnabled) {
                    detailedDualSimUsageItem.simTwoReceived = ByteFormatter.format(appUsageRecord.simTwoReceived);
                    detailedDualSimUsageItem.simTwoSent = ByteFormatter.format(appUsageRecord.simTwoSent);
                    detailedDualSimUsageItem.simTwoTotal = ByteFormatter.format(appUsageRecord.simTwoReceived + appUsageRecord.simTwoSent);
                }
                appUsageItems.add(detailedDualSimUsageItem);
            }
        } catch (Exception ex) {
            // Errors are logged. The list returned holds whatever rows were formatted before the
            // exception.
            ex.printStackTrace();
        }

        return appUsageItems;
    }

    @Override
    public final void onPostExecute(final List dual_sim_app_usage_records) {
        // Rows are shown and the fields cleared only while both the view and the bar are
        // reachable. Otherwise the result is dropped.
        if (!(viewRef.get() == null) && !(progressBarRef.get() == null)) {
            ((View) viewRef.get()).setVisibility(View.VISIBLE);
            ((ProgressBar) progressBarRef.get()).setVisibility(View.GONE);

            showUsageRows((View) viewRef.get(), dual_sim_app_usage_records);

            // Drops the task's hold on the last record and on the entry list once they have been
            // displayed.
            currentRecord = null;
            entries = null;
        }
        super.onPostExecute(dual_sim_app_usage_records);
    }

    @Override
    public final void onPreExecute() {

        // Context and progress bar must still exist, since neither is null-checked.
        simPrefs = ((Context) contextRef.get()).getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        ((ProgressBar) progressBarRef.get()).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
