/*
 * Reuses the parent's query and filtering, then builds one row per listed app by looking its uid
 * back up in the same usage map to split the traffic; order, percentage and progress are copied
 * from toItems unchanged.
 */
package app.usage.loader;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.datausage.adapter.BackgroundForegroundAdapter;
import helper.ByteFormatter;
import model.AppUsageItem;
import model.BackgroundForegroundItem;
import model.UsagePair;

/**
 * The app usage list with each app's background and foreground amounts apart.
 */
public final class BackgroundForegroundLoadTask extends AppUsageLoadTask {

    public BackgroundForegroundLoadTask(Context context, ProgressBar progressBar, RecyclerView recyclerView, int period, int network, RelativeLayout emptyLayout) {
        super(context, progressBar, recyclerView, period, network, emptyLayout);
    }

    @Override
    public final List doInBackground(Integer... params) {
        List<BackgroundForegroundItem> items = new ArrayList<>();
        try {
            Map<Integer, UsagePair> usage = queryApps();
            for (AppUsageItem app : toItems(usage)) {
                UsagePair pair = usage.get(app.uid);
                BackgroundForegroundItem item = new BackgroundForegroundItem();
                item.appName = app.appName;
                // Background is backgroundRx plus backgroundTx, foreground likewise: counters of
                // 10 and 5 format as 15 bytes.
                item.backgroundData = ByteFormatter.format(pair.backgroundRx + pair.backgroundTx);
                item.foregroundData = ByteFormatter.format(pair.foregroundRx + pair.foregroundTx);
                item.percentage = app.percentage;
                item.progress = app.progress;
                item.iconUri = app.iconUri;
                item.uid = app.uid;
                item.packageName = app.packageName;
                items.add(item);
            }
        } catch (Exception e) {
            // Unlike the parent, a failure keeps the rows built before it; only a failure before
            // the first row leaves the list empty.
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public final RecyclerView.Adapter adapter(List items) {
        return new BackgroundForegroundAdapter(this.recyclerView.getContext(), items);
    }
}
