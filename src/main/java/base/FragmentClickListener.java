package base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;

import app.datausage.AllTimeUsageFragment;
import app.datausage.CurrentUsageFragment;
import app.datausage.CustomUsageFragment;
import app.datausage.MonthlyUsageFragment;
import app.datausage.UsageLoadTask;
import helper.TypeHelper;
import state.AppState;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.AppUsageStatisticsActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.Activity.PhoneStateActivity;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Click actions by code: 6 app info of the statistics screen's app, 7 to 9 back, 10 the
 * phone-state permission dialog, 11 fetch the custom range, 12 to 14 reload the monthly, current and
 * all-time tabs.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public FragmentClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 6:
                AppUsageStatisticsActivity statistics = (AppUsageStatisticsActivity) this.target;
                statistics.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", statistics.packageName, null)));
                return;
            case 7:
            case 8:
            case 9:
                ((Activity) this.target).onBackPressed();
                return;
            case 10:
                AppState.requestPermission((PhoneStateActivity) this.target, (PhoneStateActivity) this.target);
                return;
            case 11:
                fetchCustomRange((CustomUsageFragment) this.target);
                return;
            case 12:
                MonthlyUsageFragment monthly = (MonthlyUsageFragment) this.target;
                monthly.loadData(monthly.rootView);
                return;
            case 13:
                CurrentUsageFragment current = (CurrentUsageFragment) this.target;
                current.loadData(current.rootView);
                return;
            case 14:
                AllTimeUsageFragment allTime = (AllTimeUsageFragment) this.target;
                allTime.loadData(allTime.rootView);
                return;
        }
    }

    /**
     * Shows the reason in the error card when a date is missing or the end is before the start;
     * otherwise loads the picked range, for the fragment's "PackageId" app when it has one.
     */
    public static void fetchCustomRange(CustomUsageFragment fragment) {
        int error = 0;
        if (fragment.startDate == null) {
            error = R.string.error_no_start_date;
        } else if (fragment.endDate == null) {
            error = R.string.error_no_end_date;
        } else if (fragment.endDate.getTimeInMillis() < fragment.startDate.getTimeInMillis() + 10 * 60 * 1000) {
            // The start is kept ten minutes before the picked day, so an end on the day before
            // that day must fail too.
            error = R.string.error_end_before_start;
        }
        if (error != 0) {
            fragment.errorsText.setText(error);
            fragment.errorsCard.setVisibility(View.VISIBLE);
            return;
        }
        fragment.errorsCard.setVisibility(View.GONE);
        fragment.selectedSim = TypeHelper.createItem(fragment.startDate, fragment.endDate,
                fragment.startDateText.getText() + " - " + fragment.endDateText.getText());
        fragment.items = new ArrayList();
        fragment.items.add(fragment.selectedSim);
        int packageId = fragment.getArguments() != null ? fragment.getArguments().getInt("PackageId", 0) : 0;
        fragment.loadTask = new UsageLoadTask(fragment.rootView, fragment.getActivity().getApplicationContext(),
                fragment.progressBar, fragment.items, packageId);
        fragment.loadTask.execute();
    }
}
