/*
 * Shows usage totals split into Wi-Fi, SIM one and optionally SIM two, one row per list entry, in
 * a mode fixed at construction by variant. Variant 0 expects AppUsageRecord items with raw counts
 * and binds through DualSimViewHolder. Any other value expects DetailedDualSimUsageItem items with
 * ready text and binds through DataUsageViewHolder. The MultipleSim preferences decide whether SIM
 * two is shown and supply the SIM names, which each bind rereads into the adapter's fields before
 * the holder copies them out.
 */
package app.datausage.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import helper.ByteFormatter;
import model.AppUsageRecord;
import model.DetailedDualSimUsageItem;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public final class DataUsageAdapter extends RecyclerView.Adapter {
    public final List items;
    public final LayoutInflater inflater;
    /**
     * Opened once in the constructor and kept so that each bind can reread the SIM names.
     */
    public final SharedPreferences prefs;
    /**
     * Read once at construction, so a later change to IsDualSim takes effect only in a new
     * adapter; a missing key counts as dual SIM.
     */
    public final boolean dualSim;
    /**
     * The same final value drives both holder creation and binding, so the holder type always
     * matches the cast in onBindViewHolder.
     */
    public final int variant;
    /**
     * Rewritten from preferences on every bind, so a renamed SIM appears once rows are rebound;
     * the defaults are SIM 1 and SIM 2.
     */
    public String simOneName;
    public String simTwoName;

    public DataUsageAdapter(Context context, List items, int variant) {
        this.variant = variant;
        this.items = items;
        inflater = LayoutInflater.from(context);
        prefs = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        dualSim = prefs.getBoolean("IsDualSim", true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; only the holder class differs, and the casts in
        // onBindViewHolder rely on that.
        switch (variant) {
            case 0:
                View dualSimView = inflater.inflate(R.layout.data_usage_dual_sim_view, parent, false);
                // With one SIM the SIM two section is hidden once per created view, and nothing
                // shown here makes it visible again on recycling.
                if (!dualSim) dualSimView.findViewById(R.id.dualSimVisibility).setVisibility(View.GONE);
                return new DualSimViewHolder(this, dualSimView);
            default:
                View dualSimView1 = inflater.inflate(R.layout.data_usage_dual_sim_view, parent, false);
                if (!dualSim) dualSimView1.findViewById(R.id.dualSimVisibility).setVisibility(View.GONE);
                return new DataUsageViewHolder(this, dualSimView1);
        }
    }

    // Variant 0 binds raw byte counts that are formatted here; any other variant binds preformatted text.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (variant) {
            case 0:
                DualSimViewHolder dualSimHolder = (DualSimViewHolder) holder;
                final AppUsageRecord item = (AppUsageRecord) items.get(position);

                simOneName = prefs.getString("SimOneName", "SIM 1");
                simTwoName = prefs.getString("SimTwoName", "SIM 2");

                dualSimHolder.title.setText(item.label);

                dualSimHolder.wifiRx.setText(ByteFormatter.format(item.received));
                dualSimHolder.wifiTx.setText(ByteFormatter.format(item.sent));
                // Totals are summed before formatting; for example, 1000 received and 500 sent
                // give a total formatted from 1500.
                dualSimHolder.wifiTotal.setText(ByteFormatter.format(item.received + item.sent));

                dualSimHolder.simOneRx.setText(ByteFormatter.format(item.simOneReceived));
                dualSimHolder.simOneTx.setText(ByteFormatter.format(item.simOneSent));
                dualSimHolder.simOneTotal.setText(ByteFormatter.format(item.simOneReceived + item.simOneSent));
                dualSimHolder.simOneName.setText(dualSimHolder.adapter.simOneName);
                // SIM two views are filled only on dual SIM; otherwise they are left as inflated.
                if (dualSimHolder.adapter.dualSim) {
                    dualSimHolder.simTwoName.setText(dualSimHolder.adapter.simTwoName);
                    dualSimHolder.simTwoRx.setText(ByteFormatter.format(item.simTwoReceived));
                    dualSimHolder.simTwoTx.setText(ByteFormatter.format(item.simTwoSent));
                    dualSimHolder.simTwoTotal.setText(ByteFormatter.format(item.simTwoReceived + item.simTwoSent));
                }
                break;
            default:
                DataUsageViewHolder dataUsageHolder = (DataUsageViewHolder) holder;

                final DetailedDualSimUsageItem detail = (DetailedDualSimUsageItem) items.get(position);
                simOneName = prefs.getString("SimOneName", "SIM 1");
                simTwoName = prefs.getString("SimTwoName", "SIM 2");
                dataUsageHolder.title.setText(detail.label);

                dataUsageHolder.wifiRx.setText(detail.received);
                dataUsageHolder.wifiTx.setText(detail.sent);
                dataUsageHolder.wifiTotal.setText(detail.total);

                dataUsageHolder.simOneRx.setText(detail.simOneReceived);
                dataUsageHolder.simOneTx.setText(detail.simOneSent);
                dataUsageHolder.simOneTotal.setText(detail.simOneTotal);

                dataUsageHolder.simOneName.setText(dataUsageHolder.adapter.simOneName);
                if (dataUsageHolder.adapter.dualSim) {
                    dataUsageHolder.simTwoName.setText(dataUsageHolder.adapter.simTwoName);
                    dataUsageHolder.simTwoRx.setText(detail.simTwoReceived);
                    dataUsageHolder.simTwoTx.setText(detail.simTwoSent);
                    dataUsageHolder.simTwoTotal.setText(detail.simTwoTotal);
                }
                break;
        }
    }

    @Override
    public final int getItemCount() {
        switch (variant) {
            case 0:
                // Both variants count one row per list element.
                return items.size();
            default:
                return items.size();
        }
    }
}
