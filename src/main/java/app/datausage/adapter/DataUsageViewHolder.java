/*
 * Caches the twelve text views of one usage row for DataUsageAdapter's preformatted variant. These
 * are a title, the received, sent and total amounts for Wi-Fi, SIM one and SIM two, and the two
 * SIM names.
 */
package app.datausage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class DataUsageViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder; binding reads the SIM names and the dual SIM flag
     * through it.
     */
    public final DataUsageAdapter adapter;
    public final TextView simOneName, simTwoName, title;
    public final TextView wifiRx, wifiTx, wifiTotal;
    public final TextView simOneRx, simOneTx, simOneTotal;
    public final TextView simTwoRx, simTwoTx, simTwoTotal;

    public DataUsageViewHolder(DataUsageAdapter adapter, View item) {
        super(item);
        this.adapter = adapter;
        title = item.findViewById(R.id.txtDataUsageMTitle);
        wifiRx = item.findViewById(R.id.txtDataUsageMWifiRx);
        wifiTx = item.findViewById(R.id.txtDataUsageMWifiTx);
        wifiTotal = item.findViewById(R.id.txtDataUsageMWifiTotal);

        simOneRx = item.findViewById(R.id.txtDataUsageMSimOneRx);
        simOneTx = item.findViewById(R.id.txtDataUsageMSimOneTx);
        simOneTotal = item.findViewById(R.id.txtDataUsageMSimOneTotal);

        // Looked up even on single SIM setups, where the adapter leaves these views unfilled.
        simTwoRx = item.findViewById(R.id.txtDataUsageMSimTwoRx);
        simTwoTx = item.findViewById(R.id.txtDataUsageMSimTwoTx);
        simTwoTotal = item.findViewById(R.id.txtDataUsageMSimTwoTotal);
        simOneName = item.findViewById(R.id.txtDataUsageMSimOneName);
        simTwoName = item.findViewById(R.id.txtDataUsageMSimTwoName);
    }
}
