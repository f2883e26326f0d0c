/*
 * Loads network usage totals off the UI thread through NetworkStatsManager and writes the
 * formatted result into views held by weak references. The constructor chosen sets the mode. Mode
 * 0 sums received and sent bytes over a list of SimUsageRecord time ranges for one network, then
 * shows the number and the unit in two TextViews. Mode 1 queries one record's usage on Wi-Fi and
 * on each SIM, then renders formatted rows under a given view. AsyncTask runs onPreExecute first,
 * which loads the MultipleSim preferences read later, then doInBackground on a worker thread, then
 * onPostExecute on the UI thread.
 */
package app.usage.ui;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util2.Pair;
import helper.ByteFormatter;
import helper.ScreenHelper;
import model.AppUsageRecord;
import model.DetailedDualSimUsageItem;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import model.UsagePair;
import state.AppState;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class LoadDataUsageTask extends AsyncTask {
    /**
     * Set only by a constructor: 0 by the first and 1 by the second. Each switch here treats any
     * value other than 0 as mode 1.
     */
    public final int mode;
    /**
     * Network selector. Mode 0 uses it to pick the IMSI and choose between the Wi-Fi and mobile
     * queries; mode 1 passes it unchanged to AppState.queryAppUsage.
     */
    public final int slot;
    /**
     * Loaded in onPreExecute and read in doInBackground, so it stays null until the task is
     * executed. Mode 1 sets it back to null after rendering.
     */
    public SharedPreferences prefs;
    /**
     * In mode 0, the caller's SimUsageRecord ranges, kept by reference and read on the worker
     * thread. In mode 1, replaced in doInBackground with the built AppUsageRecord and set to null
     * after rendering.
     */
    public List items;
    /**
     * A weak reference does not keep its target from being collected, so each get() here can
     * return null once the context or view is gone.
     */
    public final WeakReference contextRef;
    /**
     * Mode 0 holds the SwipeRefreshLayout; mode 1 holds the root view that contains
     * data_usage_recyclerView.
     */
    public final WeakReference primaryRef;
    /**
     * Mode 0 holds the TextView for the amount; mode 1 holds the ProgressBar.
     */
    public final WeakReference secondaryRef;
    // Mode 0: weak reference to the unit TextView; mode 1: the SimUsageRecord to query
    public final Object extra;

    /**
     * slot picks the query as Home's spinner lists the networks. On single SIM, 1 reads Wi-Fi and
     * any other value reads mobile data for the first SIM's IMSI. On dual SIM, 0 reads the first
     * SIM's IMSI, 1 the second SIM's and 2 Wi-Fi.
     */
    public LoadDataUsageTask(Context context, SwipeRefreshLayout swipeRefreshLayout, TextView textView, TextView textView2, List list, int i) {
        // prefs is left unset here because onPreExecute loads it.
        this.mode = 0;
        this.contextRef = new WeakReference(context);
        this.primaryRef = new WeakReference(swipeRefreshLayout);
        this.secondaryRef = new WeakReference(textView);
        this.extra = new WeakReference(textView2);
        this.items = list;
        this.slot = i;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                int i = 0;
                try {
                    // A missing IsDualSim flag counts as single SIM, and a missing IMSI stays
                    // null.
                    Boolean valueOf = Boolean.valueOf(this.prefs.getBoolean("IsDualSim", false));
                    String string = this.prefs.getString("ImsiSimOne", null);
                    String string2 = this.prefs.getString("ImsiSimTwo", null);
                    // If the context has been collected, this dereference throws and the catch
                    // returns null.
                    NetworkStatsManager networkStatsManager2 = (NetworkStatsManager) ((Context) this.contextRef.get()).getSystemService("netstats");
                    int size = this.items.size();
                    // Example: dual SIM with slot 1 swaps in the second IMSI, and the branch below
                    // then reads mobile data because 1 is neither 0 nor 2.
                    if (valueOf.booleanValue() && this.slot == 1) {
                        string = string2;
                    }
                    NetworkUsagePair networkUsagePair = null;
                    // Wi-Fi is read when slot is 2 on dual SIM or 1 on single SIM. Slot 0 and
                    // every other value read mobile data for the chosen IMSI.
                    if (this.slot != 0) {
                        if (this.slot != (valueOf.booleanValue() ? 2 : 1)) {
                            // The ranges are summed. The loop stops early once the task is
                            // cancelled, and an empty list returns null.
                            while (i < size && !isCancelled()) {
                                networkUsagePair = add(networkUsagePair, AppState.queryMobileUsage(((SimUsageRecord) this.items.get(i)).startTime, ((SimUsageRecord) this.items.get(i)).endTime, string, networkStatsManager2));
                                i++;
                            }
                        } else {
                            while (i < size && !isCancelled()) {
                                networkUsagePair = add(networkUsagePair, AppState.queryWifiUsage(((SimUsageRecord) this.items.get(i)).startTime, ((SimUsageRecord) this.items.get(i)).endTime, networkStatsManager2));
                                // Logs the running total after each range is added.
                                Log.e("TAG", "value get: " + networkUsagePair);
                                i++;
                            }
                        }
                    } else {
                        while (i < size && !isCancelled()) {
                            networkUsagePair = add(networkUsagePair, AppState.queryMobileUsage(((SimUsageRecord) this.items.get(i)).startTime, ((SimUsageRecord) this.items.get(i)).endTime, string, networkStatsManager2));
                            i++;
                        }
                    }
                    return networkUsagePair;
                } catch (Exception unused) {
                    // Any exception discards the partial sum, so the result is null rather than a
                    // partial total.
                    return null;
                }
            }
            default: {
                // Created before the try, so a failure still returns the rows built so far, which
                // may be none.
                ArrayList arrayList = new ArrayList();
                try {
                    Boolean valueOf2 = Boolean.valueOf(this.prefs.getBoolean("IsDualSim", false));
                    String string3 = this.prefs.getString("ImsiSimOne", null);
                    String string4 = this.prefs.getString("ImsiSimTwo", null);
                    NetworkStatsManager networkStatsManager3 = (NetworkStatsManager) ((Context) this.contextRef.get()).getSystemService("netstats");
                    this.items = new ArrayList();
                    // extra holds a SimUsageRecord only in mode 1; the first constructor stores a
                    // WeakReference there.
                    SimUsageRecord simUsageRecord = (SimUsageRecord) this.extra;
                    // Dual SIM makes three queries (Wi-Fi, first IMSI, second IMSI), while single
                    // SIM makes only the first two.
                    if (valueOf2.booleanValue()) {
                        AppUsageRecord appUsageRecord2 = new AppUsageRecord();
                        // The first argument is 1 for Wi-Fi with no subscriber id and 0 for mobile
                        // with a SIM's IMSI. Each direction sums the pair's two parts, so
                        // backgroundRx 300 and foregroundRx 200 give 500.
                        UsagePair wifiUsage = AppState.queryAppUsage(1, simUsageRecord, this.slot, networkStatsManager3, null);
                        appUsageRecord2.received = wifiUsage.foregroundRx + wifiUsage.backgroundRx;
                        appUsageRecord2.sent = wifiUsage.backgroundTx + wifiUsage.foregroundTx;
                        UsagePair simOneUsage = AppState.queryAppUsage(0, simUsageRecord, this.slot, networkStatsManager3, string3);
                        appUsageRecord2.simOneReceived = simOneUsage.foregroundRx + simOneUsage.backgroundRx;
                        appUsageRecord2.simOneSent = simOneUsage.foregroundTx + simOneUsage.backgroundTx;
                        // ImsiSimTwo is passed as read and may be null if that preference is
                        // missing.
                        UsagePair simTwoUsage = AppState.queryAppUsage(0, simUsageRecord, this.slot, networkStatsManager3, string4);
                        appUsageRecord2.simTwoReceived = simTwoUsage.foregroundRx + simTwoUsage.backgroundRx;
                        appUsageRecord2.simTwoSent = simTwoUsage.foregroundTx + simTwoUsage.backgroundTx;
                        appUsageRecord2.label = simUsageRecord.label;
                        this.items.add(appUsageRecord2);
                    } else {
                        // The simTwo fields of this record are never assigned.
                        AppUsageRecord appUsageRecord3 = new AppUsageRecord();
                        UsagePair wifiUsage = AppState.queryAppUsage(1, simUsageRecord, this.slot, networkStatsManager3, null);
                        appUsageRecord3.received = wifiUsage.foregroundRx + wifiUsage.backgroundRx;
                        appUsageRecord3.sent = wifiUsage.foregroundTx + wifiUsage.backgroundTx;
                        UsagePair simOneUsage = AppState.queryAppUsage(0, simUsageRecord, this.slot, networkStatsManager3, string3);
                        appUsageRecord3.simOneReceived = simOneUsage.foregroundRx + simOneUsage.backgroundRx;
                        appUsageRecord3.simOneSent = simOneUsage.foregroundTx + simOneUsage.backgroundTx;
                        appUsageRecord3.label = simUsageRecord.label;
                        this.items.add(appUsageRecord3);
                    }
                    // items holds exactly one record at this point, so the result has one row.
                    for (Object item : this.items) {
                        AppUsageRecord appUsageRecord = (AppUsageRecord) item;
                        DetailedDualSimUsageItem detailedDualSimUsageItem = new DetailedDualSimUsageItem();
                        detailedDualSimUsageItem.label = appUsageRecord.label;
                        detailedDualSimUsageItem.simOneReceived = ByteFormatter.format(appUsageRecord.simOneReceived);
                        detailedDualSimUsageItem.simOneSent = ByteFormatter.format(appUsageRecord.simOneSent);
                        // Each total adds the raw counts before formatting: simOneReceived 1000
                        // and simOneSent 500 give format(1500).
                        detailedDualSimUsageItem.simOneTotal = ByteFormatter.format(appUsageRecord.simOneReceived + appUsageRecord.simOneSent);
                        detailedDualSimUsageItem.received = ByteFormatter.format(appUsageRecord.received);
                        detailedDualSimUsageItem.sent = ByteFormatter.format(appUsageRecord.sent);
                        detailedDualSimUsageItem.total = ByteFormatter.format(appUsageRecord.received + appUsageRecord.sent);
                        // On single SIM the three simTwo strings are left unset on the row.
                        if (valueOf2.booleanValue()) {
                            detailedDualSimUsageItem.simTwoReceived = ByteFormatter.format(appUsageRecord.simTwoReceived);
                            detailedDualSimUsageItem.simTwoSent = ByteFormatter.format(appUsageRecord.simTwoSent);
                            detailedDualSimUsageItem.simTwoTotal = ByteFormatter.format(appUsageRecord.simTwoReceived + appUsageRecord.simTwoSent);
                        }
                        arrayList.add(detailedDualSimUsageItem);
                    }
                    return arrayList;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return arrayList;
                }
            }
        }
    }

    /**
     * Adds part to sum; the first part becomes the sum.
     */
    private static NetworkUsagePair add(NetworkUsagePair sum, NetworkUsagePair part) {
        // Returning part as-is makes the first query's result object the accumulator, which later
        // calls change in place. For example, sum (100, 50) plus part (20, 5) becomes (120, 55).
        if (sum == null) {
            return part;
        }
        sum.received += part.received;
        sum.sent += part.sent;
        return sum;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                NetworkUsagePair networkUsagePair = (NetworkUsagePair) obj;
                Log.e("2222", "onPostExecute: ");
                try {
                    this.primaryRef.get();
                    ((SwipeRefreshLayout) this.primaryRef.get()).setRefreshing(false);
                    // The figure shown is received plus sent; formatParts returns the number in
                    // first and the unit in second. A null result from doInBackground throws here
                    // after the refresh indicator has already been stopped.
                    Pair formatted = ByteFormatter.formatParts(networkUsagePair.received + networkUsagePair.sent);
                    Log.e("2222", "c=" + ((String) formatted.first) + " @@ d=" + ((String) formatted.second));
                    // A number text of "null", in any letter case, is shown as "0", and a unit
                    // text of "null" is shown as "KB".
                    if (((String) formatted.first).equalsIgnoreCase("null")) {
                        ((TextView) this.secondaryRef.get()).setText("0");
                    } else {
                        ((TextView) this.secondaryRef.get()).setText((CharSequence) formatted.first);
                    }
                    if (((String) formatted.second).equalsIgnoreCase("null")) {
                        ((TextView) ((WeakReference) this.extra).get()).setText("KB");
                    } else {
                        ((TextView) ((WeakReference) this.extra).get()).setText((CharSequence) formatted.second);
                    }
                } catch (Exception e7) {
                    // A collected view or a null result ends up here, and the TextViews keep their
                    // previous text.
                    e7.printStackTrace();
                    Log.e("TAG", "Exception: " + e7.getMessage());
                }
                super.onPostExecute(networkUsagePair);
                return;
            }
            default: {
                List list = (List) obj;
                // If either view is gone, nothing is shown and items and prefs stay set.
                if (this.primaryRef.get() != null && this.secondaryRef.get() != null) {
                    ((View) this.primaryRef.get()).findViewById(R.id.data_usage_recyclerView).setVisibility(View.VISIBLE);
                    ((ProgressBar) this.secondaryRef.get()).setVisibility(View.GONE);
                    ((View) this.primaryRef.get()).setVisibility(View.VISIBLE);
                    // The lines above reverse onPreExecute by showing the list and the root view
                    // and hiding the progress bar; showUsageRows then fills the rows from the
                    // formatted items.
                    ScreenHelper.showUsageRows((View) this.primaryRef.get(), list);
                    this.items = null;
                    this.prefs = null;
                }
                super.onPostExecute(null);
                return;
            }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // The context reference must still resolve here.
                this.prefs = ((Context) this.contextRef.get()).getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
                super.onPreExecute();
                return;
            default:
                // Mode 1 also hides the recycler view and shows the progress bar. Both views must
                // still resolve here, or execute throws before doInBackground runs.
                this.prefs = ((Context) this.contextRef.get()).getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
                ((View) this.primaryRef.get()).findViewById(R.id.data_usage_recyclerView).setVisibility(View.GONE);
                ((ProgressBar) this.secondaryRef.get()).setVisibility(View.VISIBLE);
                super.onPreExecute();
                return;
        }
    }

    /**
     * items and prefs start null. The record is held strongly in extra rather than by a weak
     * reference, and view must contain data_usage_recyclerView.
     */
    public LoadDataUsageTask(View view, Context context, ProgressBar progressBar, SimUsageRecord simUsageRecord, int i) {
        this.mode = 1;
        this.contextRef = new WeakReference(context);
        this.secondaryRef = new WeakReference(progressBar);
        this.primaryRef = new WeakReference(view);
        this.extra = simUsageRecord;
        this.slot = i;
    }
}
