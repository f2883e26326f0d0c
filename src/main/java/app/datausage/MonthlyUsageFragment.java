/*
 * Builds monthly ranges in the static fields of TypeHelper and passes them with mode 3 to the
 * imported loader task, together with the view and the ring progress bar. onCreateView stores the
 * bar, loads, binds the floating button to a FragmentClickListener with code 12 and lets
 * ScreenHelper hide it while scrolling, all inside a try whose failures are ignored. onDestroyView
 * cancels the pending load.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import helper.TypeHelper;
import base.FragmentClickListener;
import app.usage.loader.UsageLoadTask;

import helper.ScreenHelper;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

public class MonthlyUsageFragment extends Fragment {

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
     * Builds seven ranges (this month so far, the five months before it and a total), then loads
     * them. Nothing happens when getActivity() returns null.
     */
    public final void loadData(View view) {
        if (getActivity() != null) {
            Context conTemp = getActivity().getApplicationContext();;
            RingProgressBar bar = this.progressBar;
            Context context = getContext();
            ArrayList items;
            try {
                TypeHelper.rangeItems = new ArrayList();
                // First range: the 1st of the current month at 00:01 through two hours after now;
                // seconds and milliseconds keep the current clock's values.
                TypeHelper.startCal = Calendar.getInstance();
                TypeHelper.endCal = Calendar.getInstance();
                // Set the day to first day of the month.
                TypeHelper.startCal.set(Calendar.DAY_OF_MONTH, 1);
                // Set the start time to 00.01am
                TypeHelper.startCal.set(Calendar.HOUR_OF_DAY, 0);
                TypeHelper.startCal.set(Calendar.MINUTE, 1);
                // End 2 hours from now.
                TypeHelper.endCal.add(Calendar.HOUR_OF_DAY, 2);
                // rangeEnd shares this Calendar object; later loop passes assign new instances to
                // endCal, so it stays at two hours from now for the total entry.
                TypeHelper.rangeEnd = TypeHelper.endCal;
                // Month names use Locale.ENGLISH whatever the device language is.
                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.rangeEnd,
                        TypeHelper.startCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH))
                );

                //Loop over the 5 previous months
                for (int count = 1; count < 6; count++) {
                    //Create start and end calendars for the entire month:
                    TypeHelper.startCal = Calendar.getInstance();
                    TypeHelper.endCal = Calendar.getInstance();
                    // The month is shifted before the day is set, so day 1 always lands in the
                    // target month.
                    TypeHelper.startCal.add(Calendar.MONTH, -count);
                    // Set the day to first day of the month.
                    TypeHelper.startCal.set(Calendar.DAY_OF_MONTH, 1);
                    // Set the start time to 00.01am
                    TypeHelper.startCal.set(Calendar.HOUR_OF_DAY, 0);
                    TypeHelper.startCal.set(Calendar.MINUTE, 1);
                    // The shift is applied before getActualMaximum is read, so the maximum belongs
                    // to the target month, such as 28 or 29 for February. Calendar.add clamps an
                    // overflowing day, so starting from the 31st still stays inside a shorter
                    // month.
                    TypeHelper.endCal.add(Calendar.MONTH, -count);
                    // Set the day to last day of the month.
                    TypeHelper.endCal.set(Calendar.DAY_OF_MONTH, TypeHelper.endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Set the end time to 11.59 pm.
                    TypeHelper.endCal.set(Calendar.HOUR_OF_DAY, 23);
                    // Set the minutes to 59.
                    TypeHelper.endCal.set(Calendar.MINUTE, 59);
                    // For count 5 the range runs from the 1st of the fifth month back at 00:01 to
                    // that month's last day at 23:59.
                    TypeHelper.rangeItems.add(
                        TypeHelper.createItem(
                            TypeHelper.startCal,
                            TypeHelper.endCal,
                            TypeHelper.startCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH))
                    );
                }
                // Add a total entry covering the whole range:

                TypeHelper.rangeItems.add(
                    TypeHelper.createItem(
                        TypeHelper.startCal,
                        TypeHelper.rangeEnd,
                        context.getResources().getString(R.string.total))
                );
                // The total entry above starts at the startCal of the last loop pass, the 1st of
                // the fifth month back, and ends at rangeEnd, so it covers those five months plus
                // the current one.
                items = TypeHelper.rangeItems;
            } catch (Exception e1) {
                // A failure leaves the load to run with the ranges added so far.
                items = TypeHelper.rangeItems;
            }
            loadTask = new UsageLoadTask(view, conTemp, bar,
                                         items,
											3
									   );
            loadTask.execute(new Integer[0]);

        }
    }

   
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {
        // Any exception is ignored; rootView then keeps its earlier value, null on first creation,
        // and is returned as it is.
        try {
            rootView = inflater.inflate(
                R.layout.fragment_daily_data_usage, container, false);
            progressBar =(RingProgressBar) rootView.findViewById(
                R.id.dataUsageMProgressBar1);
            loadData(rootView);
            fab = (FloatingActionButton) rootView.findViewById(R.id.datUsageMFab);
            RelativeLayout containerLayout = (RelativeLayout) rootView.findViewById(R.id.dataUsageRootView);
            fab.setOnClickListener(new FragmentClickListener(12, this));
            ScreenHelper.hideFabWhileScrolling(rootView, fab);
        } catch (Exception r) {}

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }
}
