package app.datausage;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.c_2;
import androidx.fragment.app.r_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.AppState;
import app.helpers.TypeHelper;
import app.usage.ui.LoadDataUsageTask;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Same flow as the other usage fragments, but the subscriber id comes from
 * TypeHelper.getSimSubscriberId.
 */
public class DataUsageTryFragment extends r_2
{
    public FloatingActionButton fab;
    public boolean hasPermission;
    public LoadDataUsageTask loadDataUsageTask;
    public ProgressBar progressBar;

    public int packageId;

    public final void loadUsage(final View view) {
        // Either the saved flag or a fresh AppState check allows loading; otherwise a permission
        // request is made and no task starts.
        if (!this.hasPermission && !AppState.isPermitted(this.j())) {
            AppState.requestPermission(this.j(), this.h());
            return;
        }
        if (this.h() != null) {
            if (this.g != null) {
                this.packageId = this.g.getInt("PackageId", 0);
            }
            (this.loadDataUsageTask = new LoadDataUsageTask(view, this.h().getApplicationContext(), this.progressBar, TypeHelper.getSimSubscriberId(this.j()), this.packageId)).execute(new Integer[0]);
        }
    }
    
    @Override
    public final View u(final LayoutInflater inflater, final ViewGroup viewGroup) {
        final View inflate = inflater.inflate(R.layout.fragment_single_item_data_usage, viewGroup, false);
        // Any exception here is caught; the view is still returned, with later steps such as the
        // fab listener not done.
        try {
            this.progressBar = (ProgressBar)inflate.findViewById(R.id.dataUsageMProgressBar);
            // A null this.h() throws here and ends setup through the catch below.
            final SharedPreferences sharedPreferences = this.h().getSharedPreferences("AllPermissions", 0);
            this.hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);
            this.loadUsage(inflate);
            this.fab = (FloatingActionButton)inflate.findViewById(R.id.datUsageMFab);
            final RelativeLayout relativeLayout = (RelativeLayout)inflate.findViewById(R.id.dataUsageRootView);
            this.fab.setOnClickListener(new c_2(this, 3, inflate));
        }
        catch (Exception ex) {}
        return inflate;
    }
    
    @Override
    public final void v() {
        // The reference is cleared so a later call does not cancel the same task again.
        if (this.loadDataUsageTask != null) {
            this.loadDataUsageTask.cancel(true);
            this.loadDataUsageTask = null;
        }
        this.E = true;
    }
}
