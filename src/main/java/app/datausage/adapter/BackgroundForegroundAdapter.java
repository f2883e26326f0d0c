/*
 * Feeds a RecyclerView with per-app rows that split traffic into background and foreground
 * amounts. Each BackgroundForegroundItem becomes one card with the name, both amounts, a
 * percentage, a progress bar and a Glide-loaded icon. onCreateViewHolder builds a
 * BackgroundForegroundViewHolder, and onBindViewHolder fills it from the item at that position and
 * attaches a CardClickListener.
 */
package app.datausage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.BackgroundForegroundItem;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class BackgroundForegroundAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; every element must be a BackgroundForegroundItem or binding throws
     * ClassCastException.
     */
    public final List items;
    public final Context context;
    public final LayoutInflater inflater;

    public BackgroundForegroundAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_view_background_foreground, parent, false);
        return new BackgroundForegroundViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BackgroundForegroundViewHolder h = (BackgroundForegroundViewHolder) holder;
        final BackgroundForegroundItem item = (BackgroundForegroundItem) items.get(position);

        h.appName.setText(item.appName);
        // Puts the localized label, one space, then the amount; if the resource reads Background
        // and the item holds 12 MB, the text is Background 12 MB.
        h.backgroundData.setText(String.format("%s%s%s", h.adapter.context.getString(R.string.background), " ", item.backgroundData));
        h.foregroundData.setText(String.format("%s%s%s", h.adapter.context.getString(R.string.foreground), " ", item.foregroundData));
        h.percentage.setText(item.percentage);
        h.progressBar.setProgress(item.progress);
        Glide.with(h.adapter.context).load(item.iconUri).centerCrop().into(h.icon);

        // The listener keeps the position as bound, so it stays tied to that index until the row
        // is bound again.
        h.card.setOnClickListener(new CardClickListener(this, position, 1));

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
