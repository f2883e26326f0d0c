/*
 * Caches the same twelve text views, from the same layout ids, as DataUsageViewHolder.
 * DataUsageAdapter creates this holder for variant 0, where raw AppUsageRecord counts are
 * formatted before being set.
 */
package app.datausage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class DualSimViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set to the creating adapter; binding takes simOneName, simTwoName and dualSim from it rather
     * than from preferences directly.
     */
    public final DataUsageAdapter adapter;
    public final TextView simOneName, simTwoName, title;
    public final TextView wifiRx, wifiTx, wifiTotal;
    public final TextView simOneRx, simOneTx, simOneTotal;
    public final TextView simTwoRx, simTwoTx, simTwoTotal;

    public DualSimViewHolder(DataUsageAdapter adapter, View item) {
        super(item);
        this.adapter = adapter;
        // The ids come from the data_usage_dual_sim_view layout, which the adapter inflates for
        // both variants.
        title = item.findViewById(R.id.txtDataUsageMTitle);
        wifiRx = item.findViewById(R.id.txtDataUsageMWifiRx);
        wifiTx = item.findViewById(R.id.txtDataUsageMWifiTx);
        wifiTotal = item.findViewById(R.id.txtDataUsageMWifiTotal);

        simOneRx = item.findViewById(R.id.txtDataUsageMSimOneRx);
        simOneTx = item.findViewById(R.id.txtDataUsageMSimOneTx);
        simOneTotal = item.findViewById(R.id.txtDataUsageMSimOneTotal);

        simTwoRx = item.findViewById(R.id.txtDataUsageMSimTwoRx);
        simTwoTx = item.findViewById(R.id.txtDataUsageMSimTwoTx);
        simTwoTotal = item.findViewById(R.id.txtDataUsageMSimTwoTotal);
        simOneName = item.findViewById(R.id.txtDataUsageMSimOneName);
        simTwoName = item.findViewById(R.id.txtDataUsageMSimTwoName);
    }
}
