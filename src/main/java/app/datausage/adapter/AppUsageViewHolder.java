/*
 * Caches the views of one app usage card so binding does not search the layout again. It also
 * keeps the adapter that created it, so binding can reach the adapter's Context for Glide.
 */
package app.datausage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class AppUsageViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout card;
    public final TextView appName;
    public final TextView appUsageData;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final TextView percentage;
    public final AppUsageAdapter adapter;

    public AppUsageViewHolder(AppUsageAdapter adapter, View item) {
        super(item);
        this.adapter = adapter;
        // A lookup yields null if the inflated layout lacks that id, and the failure would only
        // show later, when the adapter binds.
        card = item.findViewById(R.id.card_lin1);
        appName = item.findViewById(R.id.txtApplicationName);
        appUsageData = item.findViewById(R.id.txtAppUsageData);
        icon = item.findViewById(R.id.imageappUsageIcon);
        progressBar = item.findViewById(R.id.appUsageProgressBar);
        percentage = item.findViewById(R.id.appUsagePercentage);
    }
}
