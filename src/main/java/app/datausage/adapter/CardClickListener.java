/*
 * Opens the app statistics screen for the item a list card shows: the stored adapter and position
 * are read at click time, and the item's uid, package name and app name are sent as Intent extras.
 */
package app.datausage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import model.AppUsageItem;
import model.BackgroundForegroundItem;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageStatisticsActivity;

/**
 * A card click opens the statistics of the card's app: 1 from the background/foreground list, 2
 * from the app usage list.
 */
public final class CardClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final int mode;

    public CardClickListener(Object adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        int uid;
        String packageName;
        String appName;
        // Mode 1 reads the adapter as the background/foreground one; every other mode, not only 2,
        // is read as the app usage adapter, so the adapter's class must match the mode or the cast
        // throws.
        switch (this.mode) {
            case 1:
                BackgroundForegroundAdapter backgroundForeground = (BackgroundForegroundAdapter) this.adapter;
                // position must still index the adapter's items when the card is tapped, or get
                // throws.
                BackgroundForegroundItem item = (BackgroundForegroundItem) backgroundForeground.items.get(this.position);
                context = backgroundForeground.context;
                uid = item.uid;
                packageName = item.packageName;
                appName = item.appName;
                break;
            default:
                AppUsageAdapter appUsage = (AppUsageAdapter) this.adapter;
                AppUsageItem appItem = (AppUsageItem) appUsage.items.get(this.position);
                context = appUsage.context;
                uid = appItem.uid;
                packageName = appItem.packageName;
                appName = appItem.appName;
                break;
        }
        context.startActivity(new Intent(context, AppUsageStatisticsActivity.class).putExtra("Uid", uid)
                .putExtra("PackageName", packageName).putExtra("AppName", appName));
    }
}
