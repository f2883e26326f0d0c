/*
 * Shows data usage for one package in an inflated layout. onCreateView reads a saved permission
 * flag, then calls loadUsage, which either asks AppState for permission or starts a
 * LoadDataUsageTask. That task gets the view, the application context, the progress bar, the value
 * from TypeHelper.getWeekRange and the package id from the arguments. progressBar must be set
 * before loadUsage runs, because the task is handed the field's current value. The floating action
 * button gets a FabReloadListener built from this fragment, the code 4 and the view, and
 * onDestroyView cancels the held task.
 */
package app.datausage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import state.AppState;
import helper.TypeHelper;
import app.usage.ui.LoadDataUsageTask;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Same flow as the other usage fragments, but the subscriber id comes from
 * TypeHelper.getWeekRange.
 */
public class DataUsageCheckFragment extends Fragment
{
    public FloatingActionButton fab;
    /**
     * Read from the "AllPermissions" preferences, defaulting to false; when true, loadUsage never
     * calls AppState.isPermitted.
     */
    public boolean hasPermission;
    /**
     * Holds only the newest task: each loadUsage call replaces it, and onDestroyView cancels just
     * that one.
     */
    public LoadDataUsageTask loadDataUsageTask;
    public ProgressBar progressBar;

    public int packageId;

    public final void loadUsage(final View view) {
        // When neither check passes, permission is requested and no task is created.
        if (!this.hasPermission && !AppState.isPermitted(this.getContext())) {
            AppState.requestPermission(this.getContext(), this.getActivity());
            return;
        }
        if (this.getActivity() != null) {
            // packageId keeps its last value, initially 0, when this.getArguments() is null.
            if (this.getArguments() != null) {
                this.packageId = this.getArguments().getInt("PackageId", 0);
            }
            (this.loadDataUsageTask = new LoadDataUsageTask(view, this.getActivity().getApplicationContext(), this.progressBar, TypeHelper.getWeekRange(this.getContext()), this.packageId)).execute(new Integer[0]);
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_single_item_data_usage, viewGroup, false);
        this.progressBar = (ProgressBar)inflate.findViewById(R.id.dataUsageMProgressBar);
        // Loading starts only when this.getActivity() is non-null; the fab is wired either way.
        if (this.getActivity() != null) {
            final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            this.hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);
            this.loadUsage(inflate);
        }
        this.fab = (FloatingActionButton)inflate.findViewById(R.id.datUsageMFab);
        final RelativeLayout relativeLayout = (RelativeLayout)inflate.findViewById(R.id.dataUsageRootView);
        this.fab.setOnClickListener(new FabReloadListener(this, 4, inflate));
        return inflate;
    }
    
    @Override
    public final void onDestroyView() {
        if (this.loadDataUsageTask != null) {
            this.loadDataUsageTask.cancel(true);
            // Clearing the field makes a second onDestroyView with no new load a no-op.
            this.loadDataUsageTask = null;
        }
        super.onDestroyView();
    }
}
