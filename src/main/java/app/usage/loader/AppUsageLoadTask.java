/*
 * Runs in three AsyncTask steps: onPreExecute shows the progress bar and hides the empty layout,
 * doInBackground chains queryApps into toItems, and onPostExecute shows either the list or the
 * empty layout and installs whatever adapter() returns. Subclasses reuse queryApps and toItems and
 * replace doInBackground and adapter() to show other row types.
 */
package app.usage.loader;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.datausage.adapter.AppUsageAdapter;
import helper.ByteFormatter;
import helper.TypeHelper;
import model.AppUsageItem;
import model.UsagePair;
import state.AppState;

/**
 * Lists each app's usage of a period on one network (0 the first SIM, 1 the second SIM, 2 Wi-Fi),
 * largest first, each with its share of the listed total. The empty layout shows when no app has
 * usage.
 */
public class AppUsageLoadTask extends AsyncTask<Integer, Integer, List> {
    public final Context context;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final RelativeLayout emptyLayout;
    public final int period;
    public final int network;

    public AppUsageLoadTask(Context context, ProgressBar progressBar, RecyclerView recyclerView, int period, int network, RelativeLayout emptyLayout) {
        this.context = context;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.period = period;
        this.network = network;
        this.emptyLayout = emptyLayout;
    }

    /**
     * Usage of the period on the network, by uid.
     */
    public final Map<Integer, UsagePair> queryApps() throws RemoteException {
        SharedPreferences simPrefs = this.context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // network 0 and 1 pick that SIM's stored subscriber id; any other value passes null.
        String subscriberId = this.network == 0 ? simPrefs.getString("ImsiSimOne", null)
                : this.network == 1 ? simPrefs.getString("ImsiSimTwo", null) : null;
        // Only 2 means Wi-Fi; 0, 1 or any other value query mobile traffic.
        int networkType = this.network == 2 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        return AppState.queryAppsUsage(networkType, TypeHelper.getPeriodRange(this.context, this.period),
                (NetworkStatsManager) this.context.getSystemService(Context.NETWORK_STATS_SERVICE), subscriberId);
    }

    /**
     * One item per uid with usage that belongs to an installed package, sorted by UsageComparator.
     */
    public final List<AppUsageItem> toItems(Map<Integer, UsagePair> usage) {
        PackageManager packageManager = this.context.getPackageManager();
        List<AppUsageItem> items = new ArrayList<>();
        long sum = 0L;
        for (Map.Entry<Integer, UsagePair> entry : usage.entrySet()) {
            UsagePair pair = entry.getValue();
            // The four counters are summed; a uid with no traffic, or one the package manager maps
            // to no package, is skipped and adds nothing to sum.
            long total = pair.backgroundRx + pair.foregroundRx + pair.backgroundTx + pair.foregroundTx;
            String[] packages = packageManager.getPackagesForUid(entry.getKey());
            if (total <= 0L || packages == null || packages.length == 0) {
                continue;
            }
            AppUsageItem item = new AppUsageItem();
            item.uid = entry.getKey();
            // A uid can map to several packages; the first names the item, and its package name
            // stays as the label if the lookup below fails.
            item.packageName = packages[0];
            item.appName = packages[0];
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packages[0], 0);
                item.appName = String.valueOf(packageManager.getApplicationLabel(info));
                // The icon is addressed as a resource of the app's own package by its resource id.
                item.iconUri = Uri.parse("android.resource://" + packages[0] + "/" + info.icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            item.total = total;
            item.usageData = ByteFormatter.format(total);
            items.add(item);
            sum += total;
        }
        Collections.sort(items, new UsageComparator());
        // Shares are set after sorting and divide by sum, the total of listed items only: totals
        // 300 and 100 give sum 400, so 75% and 25%; three equal totals each round to 33%, adding
        // to 99%. With nothing listed the loop never runs, so a zero sum is never divided by.
        for (AppUsageItem item : items) {
            item.progress = (int) Math.round(item.total * 100.0 / sum);
            item.percentage = item.progress + "%";
        }
        return items;
    }

    public RecyclerView.Adapter adapter(List items) {
        return new AppUsageAdapter(this.recyclerView.getContext(), items);
    }

    @Override
    public final void onPreExecute() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public List doInBackground(Integer... params) {
        try {
            // Any failure, including RemoteException from the stats query, yields an empty list,
            // which onPostExecute shows as the empty layout.
            return toItems(queryApps());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    public final void onPostExecute(List items) {
        this.progressBar.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is set even for an empty list, while the recycler itself stays hidden.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
        this.recyclerView.setAdapter(adapter(items));
    }
}
