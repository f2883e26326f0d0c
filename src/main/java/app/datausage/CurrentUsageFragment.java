/*
 * Shows usage for the ranges that TypeHelper.getTodayRanges builds from the application context,
 * loaded by a UsageRefreshTask into the inflated layout. onCreateView stores the progress bar,
 * starts the load, then binds the floating button to a FragmentClickListener with code 13;
 * onDestroyView cancels the pending load.
 */
package app.datausage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import helper.TypeHelper;
import base.FragmentClickListener;
import app.usage.loader.UsageRefreshTask;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Shows usage for the single record given by TypeHelper.getTodayRanges.
 */
public class CurrentUsageFragment extends Fragment {

    public ProgressBar progressBar;
    public View rootView;
    public FloatingActionButton fab;
    public UsageRefreshTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Nothing loads when getActivity() returns null. The task gets the application context, not the
     * fragment's own.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            // The progress bar passed here is whatever onCreateView stored before calling
            // loadData, so that assignment has to stay ahead of the call.
            loadTask = new UsageRefreshTask(
                view, getActivity().getApplicationContext(),
                progressBar,
                TypeHelper.getTodayRanges(
                    getActivity().getApplicationContext()));
            loadTask.execute(new Integer[0]);
        }
    }

    
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
            R.layout.fragment_single_item_data_usage, container, false);
        progressBar =(ProgressBar) rootView.findViewById(R.id.dataUsageMProgressBar);
        loadData(rootView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.datUsageMFab);
        RelativeLayout containerLayout = (RelativeLayout) rootView.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new FragmentClickListener(13, this));
        return rootView;
    }

    @Override
    public final void onDestroyView() {
		// Ties the load to the view's life: it is cancelled with the view and cleared so the next
		// onCreateView starts afresh.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroyView();
    }
}
