/*
 * Caches the views of one background/foreground card, including separate text views for the two
 * amounts. It keeps its adapter so binding can reach the adapter's Context.
 */
package app.datausage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class BackgroundForegroundViewHolder extends RecyclerView.ViewHolder {
    /**
     * Always the adapter that inflated this row; onBindViewHolder reads its context through this
     * field.
     */
    public final BackgroundForegroundAdapter adapter;
    public final LinearLayout card;
    public final TextView appName;
    public final TextView foregroundData;
    public final TextView percentage;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final TextView backgroundData;

    public BackgroundForegroundViewHolder(BackgroundForegroundAdapter adapter, View item) {
        super(item);
        this.adapter = adapter;
        // The card container id here is card_lin, not the card_lin1 of the app usage card, so each
        // holder only fits its own layout.
        card = item.findViewById(R.id.card_lin);
        appName = item.findViewById(R.id.txtApplicationName);
        backgroundData = item.findViewById(R.id.txtBackGroundData);
        foregroundData = item.findViewById(R.id.txtForegroundData);
        icon = item.findViewById(R.id.imageappUsageIcon);
        progressBar = item.findViewById(R.id.appUsageProgressBar);
        percentage = item.findViewById(R.id.appUsagePercentage);
    }
}
