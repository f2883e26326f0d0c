/*
 * Builds daily ranges in the static fields of TypeHelper and passes them with mode 1 to the
 * imported loader task, together with the view and the ring progress bar. onCreateView stores the
 * ring bar first, then loads, then gives the floating button a FabReloadListener with code 6 and
 * the root view, and lets ScreenHelper hide the button while scrolling. onDestroyView cancels the
 * load and clears loadTask in every case.
 */
package app.datausage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import helper.TypeHelper;
import app.usage.loader.UsageLoadTask;

import helper.ScreenHelper;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class DailyUsageFragment extends Fragment {

    public RingProgressBar progressBar;
    public UsageLoadTask loadTask;
    public FloatingActionButton fab;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds eight ranges in the static TypeHelper fields (today, the six days before it and a
     * total) and starts a load over them. Nothing happens when getActivity() returns null.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            Context conTemp = getActivity().getApplicationContext();;
            RingProgressBar bar = this.progressBar;
            Context context = getActivity().getApplicationContext();
            ArrayList items;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                TypeHelper.rangeItems = new ArrayList();
                TypeHelper.dayCal = Calendar.getInstance();
                TypeHelper.startCal = Calendar.getInstance();
                TypeHelper.endCal = Calendar.getInstance();
                // Field 5 is Calendar.DATE. Only hour and minute are set, so seconds and
                // milliseconds keep the current clock's values.
                TypeHelper.startCal.add(5, -1);
                // Start at 11.59 pm of the previous day.
                TypeHelper.startCal.set(Calendar.HOUR_OF_DAY, 23);
                TypeHelper.startCal.set(Calendar.MINUTE, 59);
                TypeHelper.endCal.add(5, 1);
                // End at 00.01 am of the next day.
                TypeHelper.endCal.set(Calendar.HOUR_OF_DAY, 0);
                TypeHelper.endCal.set(Calendar.MINUTE, 1);
                // rangeEnd points at this same Calendar object; it keeps its value because the
                // loop below assigns new instances to endCal instead of changing this one.
                TypeHelper.rangeEnd = TypeHelper.endCal;
                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.rangeEnd,
                        context.getResources().getString(R.string.today))
                );

                // Loop over the 6 previous days

                for (int count = 1; count < 7; count++) {
                    // Create start and end calendars for the entire day:

                    TypeHelper.startCal = Calendar.getInstance();
                    TypeHelper.endCal = Calendar.getInstance();
                    TypeHelper.dayCal = Calendar.getInstance();

                    // Day used for the label: 1 to 6 days back
                    TypeHelper.dayCal.add(Calendar.DATE, -count);
                    // Start at 11.59 pm of the day before.
                    TypeHelper.startCal.add(Calendar.DATE, -(count + 1));
                    TypeHelper.startCal.set(Calendar.HOUR_OF_DAY, 23);
                    TypeHelper.startCal.set(Calendar.MINUTE, 59);

                    // End at 00.01 am of the day after.
                    TypeHelper.endCal.add(Calendar.DATE, -(count - 1));
                    TypeHelper.endCal.set(Calendar.HOUR_OF_DAY, 0);
                    TypeHelper.endCal.set(Calendar.MINUTE, 1);

                    // Worked for count 1: the label is yesterday's date, the start is 23:59 two
                    // days back and the end is 00:01 today; for count 6 the label is six days
                    // back, the start seven days back at 23:59 and the end five days back at
                    // 00:01.
                    TypeHelper.rangeItems.add(
                        TypeHelper.createItem(
                            TypeHelper.startCal,
                            TypeHelper.endCal,
                            dateFormat.format(TypeHelper.dayCal.getTime()))
                    );

                }
                // Add a total entry covering the whole range:

                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.rangeEnd,
                        context.getResources().getString(R.string.total))
                );
                // The total entry added above reuses the startCal object of the six-days-back
                // item, seven days back at 23:59, and ends at rangeEnd, 00:01 tomorrow, so it
                // spans the six daily ranges plus today.
                items = TypeHelper.rangeItems;
            } catch (Exception e) {
                // On failure the load still runs with whatever rangeItems holds, which can be only
                // the ranges added before the exception.
                items = TypeHelper.rangeItems;
            }
            loadTask = new UsageLoadTask(view, conTemp, bar,
                                         items,
											1
									   );
            loadTask.execute(new Integer[0]);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
            R.layout.fragment_daily_data_usage, container, false);
        // Assigned before loadData, which reads this field when creating the task.
        progressBar =(RingProgressBar) rootView.findViewById(
            R.id.dataUsageMProgressBar1);
        loadData(rootView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.datUsageMFab);
        RelativeLayout containerLayout = (RelativeLayout) rootView.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new FabReloadListener(this, 6, rootView));
        ScreenHelper.hideFabWhileScrolling(rootView, fab);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // A load still running when the view goes is cancelled; the field is cleared either way.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        super.onDestroyView();
    }
}
