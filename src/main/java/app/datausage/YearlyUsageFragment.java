/*
 * Shows usage for the current and previous calendar year: loadData writes year boundaries into
 * TypeHelper's static range fields, builds a three-item list and starts a UsageLoadTask on it.
 * onCreateView runs the first load before wiring the fab to reload through FabReloadListener, and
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

import java.util.ArrayList;
import java.util.Calendar;

import app.usage.loader.UsageLoadTask;
import helper.TypeHelper;

import helper.ScreenHelper;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class YearlyUsageFragment extends Fragment {

    public RingProgressBar progressBar;
    public FloatingActionButton fab;
    public View rootView;
    public UsageLoadTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds three ranges (this year so far, the year before it, each labelled with its number,
     * and their total), then loads them. Nothing happens when getActivity() returns null.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            Context context = getActivity().getApplicationContext();
            // Replacing the list rather than clearing it leaves any task already started with its
            // own list.
            TypeHelper.rangeItems = new ArrayList();
            TypeHelper.rangeEnd = Calendar.getInstance();
            // This year starts on the first of January at midnight.
            TypeHelper.startCal = Calendar.getInstance();
            TypeHelper.startOfDay(TypeHelper.startCal);
            // The day of year is set after startOfDay, so the time startOfDay set is kept while
            // the date moves to the first of January.
            TypeHelper.startCal.set(Calendar.DAY_OF_YEAR, 1);
            TypeHelper.rangeItems.add(
                TypeHelper.createItem(
                    TypeHelper.startCal,
                    TypeHelper.rangeEnd,
                    String.valueOf(TypeHelper.startCal.get(Calendar.YEAR)))
            );
            // Last year ends where this one starts.
            TypeHelper.endCal = TypeHelper.startCal;
            // endCal now shares the object startCal held, so only the clone moves back a year;
            // with Y the current year the second item runs from the first of January of Y-1 to
            // that of Y and is labelled Y-1.
            TypeHelper.startCal = (Calendar) TypeHelper.endCal.clone();
            TypeHelper.startCal.add(Calendar.YEAR, -1);
            TypeHelper.rangeItems.add(
                TypeHelper.createItem(
                    TypeHelper.startCal,
                    TypeHelper.endCal,
                    String.valueOf(TypeHelper.startCal.get(Calendar.YEAR)))
            );
            // The total starts where last year starts, so it spans both items: the first of
            // January of Y-1 up to now.
            TypeHelper.rangeItems.add(
                TypeHelper.createItem(
                    TypeHelper.startCal,
                    TypeHelper.rangeEnd,
                    context.getResources().getString(R.string.total))
            );
            // Each call replaces loadTask, so onDestroyView can cancel only the newest load.
            loadTask = new UsageLoadTask(view, context, progressBar, TypeHelper.rangeItems, 4);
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
        // loadData needs progressBar, found just above; later fab clicks reload into this same
        // rootView.
        loadData(rootView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.datUsageMFab);
        fab.setOnClickListener(new FabReloadListener(this, 8, rootView));
        ScreenHelper.hideFabWhileScrolling(rootView, fab);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (loadTask != null) {
            // cancel(true) keeps the result from reaching a destroyed view; AsyncTask runs
            // onCancelled instead of onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }
}
