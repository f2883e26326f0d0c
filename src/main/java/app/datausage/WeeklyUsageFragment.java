/*
 * Shows usage for recent weeks: loadData writes week boundaries into TypeHelper's static range
 * fields, builds a list of ranges and hands it to a UsageLoadTask with the view and progress ring.
 * onCreateView runs the first load and wires the fab to reload through FabReloadListener, and
 * onDestroyView cancels the task still held.
 */
package app.datausage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.usage.loader.UsageLoadTask;
import helper.TypeHelper;

import helper.ScreenHelper;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class WeeklyUsageFragment extends Fragment {

    public RingProgressBar progressBar;
    public FloatingActionButton fab;
    public View rootView;
    /**
     * Holds only the latest task; each loadData replaces it, so onDestroyView can cancel just the
     * most recent load.
     */
    public UsageLoadTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds five ranges (this week so far, the three weeks before it, each labelled with its
     * first day, and their total), then loads them. Nothing happens when getActivity() returns
     * null.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            // A new list on every load means a task started earlier keeps the list it was given,
            // because only the static field is reassigned.
            TypeHelper.rangeItems = new ArrayList();
            TypeHelper.rangeEnd = Calendar.getInstance();
            // The week starts on the locale's first day at midnight.
            TypeHelper.startCal = (Calendar) TypeHelper.rangeEnd.clone();
            TypeHelper.startOfWeek(TypeHelper.startCal);
            TypeHelper.endCal = TypeHelper.rangeEnd;
            // Four passes each step back one week; with S the start of this week the items are [S,
            // now], [S-7d, S], [S-14d, S-7d] and [S-21d, S-14d], leaving endCal at S-21d for the
            // total.
            for (int count = 0; count < 4; count++) {
                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.endCal,
                        dateFormat.format(TypeHelper.startCal.getTime()))
                );
                // The week before ends where this one starts.
                TypeHelper.endCal = (Calendar) TypeHelper.startCal.clone();
                // A fresh clone is moved back, so the Calendar just passed to createItem and now
                // held as endCal is left unchanged.
                TypeHelper.startCal = (Calendar) TypeHelper.startCal.clone();
                TypeHelper.startCal.add(Calendar.DATE, -7);
            }
            // The total runs from the start of the oldest week to now.
            TypeHelper.rangeItems.add(
                TypeHelper.createItem(
                    TypeHelper.endCal,
                    TypeHelper.rangeEnd,
                    context.getResources().getString(R.string.total))
            );
            loadTask = new UsageLoadTask(view, context, progressBar, TypeHelper.rangeItems, 2);
            loadTask.execute(new Integer[0]);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
            R.layout.fragment_daily_data_usage, container, false);
        progressBar = (RingProgressBar) rootView.findViewById(
            R.id.dataUsageMProgressBar1);
        // progressBar must be found before this call, since loadData passes it to the task; the
        // fab is looked up only afterwards.
        loadData(rootView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.datUsageMFab);
        fab.setOnClickListener(new FabReloadListener(this, 7, rootView));
        ScreenHelper.hideFabWhileScrolling(rootView, fab);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (loadTask != null) {
            // cancel(true) keeps the result from reaching a view being torn down; AsyncTask then
            // runs onCancelled instead of onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }
}
