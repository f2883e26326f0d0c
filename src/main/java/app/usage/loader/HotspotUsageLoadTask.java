/*
 * onPreExecute shows the activity's progress bar, doInBackground sums tethering traffic over each
 * subscriber id into one received/sent pair, and onPostExecute writes received, sent and their
 * total into the activity's text views and hides the bar. The task reads and writes the activity's
 * public view fields directly.
 */
package app.usage.loader;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import helper.ByteFormatter;
import helper.TypeHelper;
import model.NetworkUsagePair;
import model.SimUsageRecord;
import model.UsagePair;
import state.AppState;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.HotSpotUsageActivity;

/**
 * Loads the tethering traffic of a period over the SIMs' mobile data into the hotspot screen.
 */
public final class HotspotUsageLoadTask extends AsyncTask<Integer, Integer, NetworkUsagePair> {
    public final HotSpotUsageActivity activity;
    public final Context context;
    public final int period;

    public HotspotUsageLoadTask(HotSpotUsageActivity activity, int period) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.period = period;
    }

    @Override
    public final void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final NetworkUsagePair doInBackground(Integer... params) {
        NetworkUsagePair usage = new NetworkUsagePair();
        SharedPreferences simPrefs = this.context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) this.context.getSystemService(Context.NETWORK_STATS_SERVICE);
        SimUsageRecord range = TypeHelper.getPeriodRange(this.context, this.period);
        // Both stored subscriber ids are queried only when IsDualSim is true; otherwise only the
        // first.
        String[] subscriberIds = simPrefs.getBoolean("IsDualSim", false)
                ? new String[]{simPrefs.getString("ImsiSimOne", null), simPrefs.getString("ImsiSimTwo", null)}
                : new String[]{simPrefs.getString("ImsiSimOne", null)};
        try {
            for (String subscriberId : subscriberIds) {
                // Only the tethering bucket is read, on mobile networks; its background and
                // foreground counters fold into one received and one sent total.
                UsagePair tethering = AppState.queryAppUsage(ConnectivityManager.TYPE_MOBILE, range, NetworkStats.Bucket.UID_TETHERING, networkStatsManager, subscriberId);
                usage.received += tethering.backgroundRx + tethering.foregroundRx;
                usage.sent += tethering.backgroundTx + tethering.foregroundTx;
            }
        } catch (Exception e) {
            // A failure keeps whatever the earlier subscriber ids already added to the pair.
            e.printStackTrace();
        }
        return usage;
    }

    @Override
    public final void onPostExecute(NetworkUsagePair usage) {
        this.activity.receivedText.setText(ByteFormatter.format(usage.received));
        this.activity.sentText.setText(ByteFormatter.format(usage.sent));
        // The total is computed here rather than queried: received 3 MB and sent 1 MB show 4 MB.
        this.activity.totalText.setText(ByteFormatter.format(usage.received + usage.sent));
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
