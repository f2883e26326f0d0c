/*
 * Takes the date picked in a DatePickerDialog and writes it into a CustomUsageFragment. Mode 0
 * replaces startDate with the start of that day, and any other mode replaces endDate with its last
 * minute. Either way the date is also shown in the matching text field through
 * fragment.dateFormat.
 */
package app.datausage;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final int mode;
    public final CustomUsageFragment fragment;

    public DateSetListener(final CustomUsageFragment fragment, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int dayOfMonth) {
        final int mode = this.mode;
        final CustomUsageFragment fragment = this.fragment;
        switch (mode) {
            default: {
                fragment.endDate = Calendar.getInstance();
                fragment.endDate.set(1, year);
                fragment.endDate.set(2, month);
                fragment.endDate.set(5, dayOfMonth);
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; seconds and milliseconds keep the
                // current time's values from Calendar.getInstance().
                fragment.endDate.set(11, 23);
                fragment.endDate.set(12, 59);
                fragment.endDateText.setText(fragment.dateFormat.format(fragment.endDate.getTime()));
                return;
            }
            case 0:
                fragment.startDate = Calendar.getInstance();
                fragment.startDate.set(1, year);
                fragment.startDate.set(2, month);
                fragment.startDate.set(5, dayOfMonth);
                fragment.startDate.set(11, 0);
                fragment.startDate.set(12, 1);
                fragment.startDateText.setText(fragment.dateFormat.format(fragment.startDate.getTime()));
                // The text was set before this step, so it shows the picked day while startDate
                // itself moves back 10 minutes from 00:01 to 23:51 on the day before.
                fragment.startDate.add(12, -10);
                return;
        }
    }
}
