/*
 * Feeds a RecyclerView with per-app usage rows, turning each AppUsageItem in the list into one
 * inflated card. The card shows the app name, usage text, percentage, a progress bar and an icon
 * that Glide loads. onCreateViewHolder builds an AppUsageViewHolder that caches the card's views
 * and points back to this adapter. onBindViewHolder fills that holder and attaches a
 * CardClickListener for the row.
 */
package app.datausage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.AppUsageItem;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class AppUsageAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; every element must be an AppUsageItem or binding throws
     * ClassCastException.
     */
    public final List items;
    public final Context context;
    public final LayoutInflater inflater;

    public AppUsageAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // layout params.
        View view = this.inflater.inflate(R.layout.n_app_usage_single_card_view, parent, false);
        return new AppUsageViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppUsageViewHolder h = (AppUsageViewHolder) holder;
        final AppUsageItem item = (AppUsageItem) items.get(position);
        h.appName.setText(item.appName);
        h.appUsageData.setText(item.usageData);
        h.percentage.setText(item.percentage);
        h.progressBar.setProgress(item.progress);
        Glide.with(h.adapter.context).load(item.iconUri).centerCrop().into(h.icon);
        // A new listener is made on every bind and carries the position as bound.
        h.card.setOnClickListener(new CardClickListener(this, position, 2));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
