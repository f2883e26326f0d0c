/*
 * Opens a DatePickerDialog when the view is clicked, hosted by the fragment's activity. The dialog
 * is preset to the year, month and day read from the held Calendar at click time, and reports the
 * picked date to the held listener. DateSetListener supplies that listener; the mode field does
 * not change what is shown.
 */
package app.datausage;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener
{
    public final Calendar calendar;
    public final int mode;
    public final CustomUsageFragment fragment;
    public final DatePickerDialog.OnDateSetListener listener;

    public DatePickerClickListener(final CustomUsageFragment fragment, final DateSetListener listener, final Calendar calendar, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final Calendar calendar = this.calendar;
        final Fragment fragment = this.fragment;
        // Every branch, default included, builds the same dialog, so any mode value behaves alike.
        switch (mode) {
            default: {
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is
                // zero-based, the form DatePickerDialog also uses.
                new DatePickerDialog(fragment.getActivity(), this.listener, calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            }
            case 0: {
                new DatePickerDialog(fragment.getActivity(), this.listener, calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            }
            case 1: {
                new DatePickerDialog(fragment.getActivity(), this.listener, calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            }
            case 2: {
                new DatePickerDialog(fragment.getActivity(), this.listener, calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            }
        }
    }

}
