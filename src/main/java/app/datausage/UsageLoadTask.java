/*
 * Queries network usage in the background for a list of SimUsageRecord ranges and shows one
 * AppUsageRecord per result in a vertical RecyclerView. onPreExecute runs first: it loads the
 * MultipleSim preferences, hides the result container and shows the progress bar. doInBackground
 * reads the dual-SIM flag and both IMSIs from those preferences, then queries the first record
 * alone through AppState.queryAppUsage when mode is non-zero, or walks every record through
 * AppState.queryWifiUsage and queryMobileUsage. onPostExecute shows the container again, installs
 * a DataUsageAdapter over the results and hides the progress bar while the view is still
 * reachable.
 */
package app.datausage;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.datausage.adapter.DataUsageAdapter;
import model.AppUsageRecord;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import model.UsagePair;
import state.AppState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Loads the data usage for the given records in the background and shows it in a list.
 */

public final class UsageLoadTask
extends AsyncTask<Integer, Integer, List> {

    /**
     * Cast to SimUsageRecord on every read; only startTime, endTime and label are used.
     */
    public final List simCards;
    /**
     * Zero selects the per-record loop; any other value makes the task read only the first record
     * and is passed on to AppState.queryAppUsage.
     */
    public final int mode;

    /**
     * Weak references, so the task does not keep the context, view or bar alive; get() returns
     * null once they are collected.
     */
    public final WeakReference con;
    public final WeakReference rView;
    public final WeakReference bar;

    /**
     * Holds the record built last; a new one is created for each result before it is added to the
     * list.
     */
    public AppUsageRecord summary;
    /**
     * Assigned in onPreExecute and read in doInBackground, so the task has to be started through
     * execute rather than by calling doInBackground directly.
     */
    public SharedPreferences prefs;
    /**
     * Filled from preferences at the start of doInBackground; a missing flag counts as single SIM
     * and missing IMSIs stay null.
     */
    public Boolean isDualSim;
    public String imsiSimOne;
    public String imsiSimTwo;

    /**
     * Keeps weak references to the context, the view and the progress bar.
     * @param  view The main view holding the various widgets.
     * @param  context The current application context.
     * @param  pgBar The progress-bar to show and hide while loading data.
     * @param  simCards The records to query the usage for.
     * @param  mode Query mode; 0 queries every record of the list.
     */

    public UsageLoadTask(View view, Context context, ProgressBar pgBar,
            List simCards, final int mode) {
        con = new WeakReference<>(context);
        rView = new WeakReference<>(view);
        bar = new WeakReference<>(pgBar);
        this.simCards = simCards;
        this.mode = mode;
    }

    /**
     * Runs off the UI thread and builds one AppUsageRecord per result row; the arguments are
     * ignored. In every branch the received fields take received bytes and the sent fields take
     * sent bytes.
     */
    @Override
    public final List doInBackground(Integer... p1) {
        // Read the SIM settings from the shared preferences
        isDualSim = prefs.getBoolean("IsDualSim", false);
        imsiSimOne = prefs.getString("ImsiSimOne", null);
        imsiSimTwo = prefs.getString("ImsiSimTwo", null);
        List items;
        NetworkStatsManager networkStatsManager =
            (NetworkStatsManager) ((Context) con.get()).getSystemService("netstats");
        items=new ArrayList();
        // With mode 0 an empty list skips every loop and the task returns no rows.
        final int listSize = simCards.size();
        try {
            // Only simCards.get(0) is read here: on an empty list that call throws, the catch
            // below prints it, and the task returns an empty list.
            if (mode != 0) {
                SimUsageRecord app = new SimUsageRecord();
                //get the range and the label from the first record
                app.startTime = ((SimUsageRecord)simCards.get(0)).startTime;
                app.endTime = ((SimUsageRecord)simCards.get(0)).endTime;
                app.label = ((SimUsageRecord)simCards.get(0)).label;

                // Dual SIM: received and sent come from the query with first argument 1 and no
                // IMSI, the simOne fields from first argument 0 with the first IMSI, and the
                // simTwo fields from first argument 0 with the second IMSI.
                if (isDualSim) {
                    this.summary = new AppUsageRecord();
                    UsagePair fgValueDefaultCellularSim1 = AppState.queryAppUsage(1,
                            app, mode, networkStatsManager, null);
                    // received takes received bytes and sent takes sent bytes, each background
                    // plus foreground: backgroundRx 300 and foregroundRx 700 give 1000.
                    this.summary.received =
                        fgValueDefaultCellularSim1.backgroundRx + fgValueDefaultCellularSim1.foregroundRx;
                    
                    this.summary.sent =
                        fgValueDefaultCellularSim1.backgroundTx + fgValueDefaultCellularSim1.foregroundTx;
                    
                    UsagePair fgValueDefaultWifiSim1 =
                        AppState.queryAppUsage(0, app,
                                   mode, networkStatsManager, this.imsiSimOne);
                    this.summary.simOneReceived = fgValueDefaultWifiSim1.backgroundRx +
                        fgValueDefaultWifiSim1.foregroundRx;
                    this.summary.simOneSent = fgValueDefaultWifiSim1.backgroundTx +
                        fgValueDefaultWifiSim1.foregroundTx;

                    UsagePair fgValueDefaultWifiSim2 =
                        AppState.queryAppUsage(0, app,
                                   mode,
                                   networkStatsManager, this.imsiSimTwo);
                    this.summary.simTwoReceived = fgValueDefaultWifiSim2.backgroundRx  +
                        fgValueDefaultWifiSim2.foregroundRx;

                    this.summary.simTwoSent = fgValueDefaultWifiSim2.backgroundTx +
                        fgValueDefaultWifiSim2.foregroundTx;

                } else {
                    // Single SIM makes the same first two queries; the simTwo fields are left
                    // unset.
                    this.summary = new AppUsageRecord();
                    UsagePair fgValueDefaultCellular =
                        AppState.queryAppUsage(1, app,
                                   mode,
                                   networkStatsManager, null);

                    this.summary.received = fgValueDefaultCellular.backgroundRx +
                        fgValueDefaultCellular.foregroundRx;

                    this.summary.sent = fgValueDefaultCellular.backgroundTx +
                        fgValueDefaultCellular.foregroundTx;

                    UsagePair fgValueDefaultWifi =
                        AppState.queryAppUsage(0, app,
                                   mode,
                                   networkStatsManager, this.imsiSimOne);

                    this.summary.simOneReceived = fgValueDefaultWifi.backgroundRx  +
                        fgValueDefaultWifi.foregroundRx;

                    this.summary.simOneSent = fgValueDefaultWifi.backgroundTx +
                        fgValueDefaultWifi.foregroundTx ;
                }
                // The label comes from the first record, so this branch yields at most one row.
                this.summary.label = app.label;
                items.add(this.summary);

            } else if (isDualSim) {
                // Per-record loop: each record gives one row whose received and sent fields come
                // from queryWifiUsage and whose simOne and simTwo fields come from
                // queryMobileUsage with the first and second IMSI.
                for (int i = 0; i < listSize; i++) {
                    this.summary = new AppUsageRecord();
                    NetworkUsagePair cellular =
                        AppState.queryWifiUsage(((SimUsageRecord)simCards.get(i)).startTime,
                                ((SimUsageRecord)simCards.get(i)).endTime,
                                networkStatsManager);
                    // These totals come straight from NetworkUsagePair, with no background and
                    // foreground parts to add.
                    this.summary.received = cellular.received;
                    this.summary.sent = cellular.sent;
                    
                    NetworkUsagePair wifiSim1 =
                        AppState.queryMobileUsage(((SimUsageRecord)simCards.get(i)).startTime,
                                ((SimUsageRecord)simCards.get(i)).endTime,
                                this.imsiSimOne, networkStatsManager);
                    this.summary.simOneReceived = wifiSim1.received;
                    this.summary.simOneSent = wifiSim1.sent;

                    NetworkUsagePair wifiSim2 =
                        AppState.queryMobileUsage(((SimUsageRecord)simCards.get(i)).startTime,
                                ((SimUsageRecord)simCards.get(i)).endTime,
                                this.imsiSimTwo, networkStatsManager);
                    this.summary.simTwoReceived = wifiSim2.received;
                    this.summary.simTwoSent = wifiSim2.sent;

                    this.summary.label = ((SimUsageRecord)simCards.get(i)).label;
                    items.add(this.summary);
                }

            } else {
                // Single SIM: only cellular and the first IMSI are queried, so simTwoReceived and
                // simTwoSent stay unset.
                for (int i = 0; i < listSize; i++) {
                    this.summary = new AppUsageRecord();

                    NetworkUsagePair cellular =
                        AppState.queryWifiUsage(((SimUsageRecord)simCards.get(i)).startTime,
                                ((SimUsageRecord)simCards.get(i)).endTime, networkStatsManager);
                    this.summary.received = cellular.received;
                    this.summary.sent = cellular.sent;

                    NetworkUsagePair wifiSim1 =
                        AppState.queryMobileUsage(((SimUsageRecord)simCards.get(i)).startTime,
                                ((SimUsageRecord)simCards.get(i)).endTime,
                                this.imsiSimOne, networkStatsManager);
                    this.summary.simOneReceived = wifiSim1.received;
                    this.summary.simOneSent = wifiSim1.sent;

                    this.summary.label = ((SimUsageRecord)simCards.get(i)).label;
                    items.add(this.summary);
                }
            }
        } catch (Exception e) {
            // A failing query ends the work early: rows already added are kept and returned, and
            // later records are skipped.
            e.printStackTrace();
        }

        return items;
    }

    @Override
    public final void onPostExecute(List list) {
        // If the view was collected nothing is touched, including the progress bar.
        if (rView.get() != null) {
            RelativeLayout rl =(RelativeLayout) ((View) rView.get())
                .findViewById(R.id.containerRelativeLayout);
            // Undoes the GONE set in onPreExecute.
            rl.setVisibility(View.VISIBLE);

            View rootView = (View) rView.get();
            if (rootView == null ||
                rootView.getContext() == null) {
            } else {
                RecyclerView recyclerView = rootView
                    .findViewById(R.id.data_usage_recyclerView);

                // The adapter gets mode 0 whatever mode this task ran with.
                DataUsageAdapter mAdapter =
                    new DataUsageAdapter(
                        rootView.getContext(), list, 0
                    );
                recyclerView.setAdapter(mAdapter);

                // Set the layout manager and the item animator.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            ((ProgressBar)bar.get()).setVisibility(View.GONE);
        }
        super.onPostExecute(list);
    }

    /**
     * Runs on the UI thread before doInBackground, so prefs is ready when the background work
     * reads it.
     */
    @Override
    public final void onPreExecute() {
        // Load the SIM settings: dual SIM flag and IMSI codes.
        prefs = ((Context)con.get()).getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);

        // The container stays hidden until onPostExecute makes it visible again, so only the
        // progress bar shows during the load.
        RelativeLayout relativeLayout =
            (RelativeLayout) ((View) rView.get()).findViewById(R.id.containerRelativeLayout);
        relativeLayout.setVisibility(View.GONE);
        ((ProgressBar)bar.get()).setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

}
