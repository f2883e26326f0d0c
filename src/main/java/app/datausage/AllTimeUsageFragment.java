/*
 * Builds one range from two years back to two hours ahead in the shared static fields of
 * TypeHelper and hands the resulting list to a UsageRefreshTask that fills the inflated layout.
 * onCreateView inflates the view, stores the progress bar, starts the load and then binds the
 * floating button to a FragmentClickListener with code 14. onDestroyView cancels whatever load
 * loadTask still holds.
 */
package app.datausage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import helper.TypeHelper;
import base.FragmentClickListener;
import app.usage.loader.UsageRefreshTask;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Builds a single range from two years ago until two hours from now
 * and loads its data usage. The range holds:
 - 1. a start calendar.
 - 2. an end calendar.
 - 3. a display string.
 */

public class AllTimeUsageFragment extends Fragment {
	
    /**
     * Set in onCreateView before loadData runs, because loadData passes this field to the task as
     * it stands at that moment.
     */
    public ProgressBar progressBar;
    public FloatingActionButton fab;
    public View rootView;
    public UsageRefreshTask loadTask;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Nothing loads when getActivity() returns null.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            Context conTemp = getActivity().getApplicationContext();;
            ProgressBar bar = this.progressBar;
            Context context = getContext();
            ArrayList items;
            try {
                TypeHelper.rangeItems = new ArrayList();
                // Both calendars start from the current moment, so the range moves with each call:
                // at 22:30 the end lands on 00:30 of the next day, and the start is the same clock
                // time two years earlier.
                TypeHelper.startCal = Calendar.getInstance();
                //Today
                TypeHelper.endCal = Calendar.getInstance();
                // Start date
                TypeHelper.startCal.add(Calendar.YEAR, -2);
                // End 2 hours from now.
                TypeHelper.endCal.add(Calendar.HOUR_OF_DAY, 2);
                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.endCal,
                        context.getResources().getString(R.string.all_time))
                );
                items = TypeHelper.rangeItems;
            } catch (Exception e) {
                // If building the item throws, the task still starts with whatever
                // TypeHelper.rangeItems holds; after a failure in getString or createItem that is
                // the freshly created, still empty list.
                items = TypeHelper.rangeItems;
            }
            // The task gets the application context while the label above came from the fragment's
            // own context.
            loadTask = new UsageRefreshTask(view, conTemp, bar,items);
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
        fab.setOnClickListener(new FragmentClickListener(14, this));

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Stops a load that is still running when the view goes and clears the field, so the next
        // onCreateView starts its own load.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
		super.onDestroyView();
    }
}
