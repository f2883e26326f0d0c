/*
 * Builds named time ranges for the usage screens: getPeriodRange takes two calendars set to now,
 * moves the start (and for yesterday the end) back according to a spinner position using
 * startOfDay and startOfWeek, and hands both to createItem with a label read from the context's
 * resources. The result is a SimUsageRecord holding plain millisecond values, and the getToday,
 * getYesterday, getWeek and getMonth helpers are fixed positions of that one switch.
 */
package helper;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Calendar;

import model.SimUsageRecord;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Time ranges for the usage screens, and the calendars the period fragments build them with.
 */
public final class TypeHelper {
    public static ArrayList rangeItems;
    public static Calendar startCal;
    public static Calendar endCal;
    public static Calendar dayCal;
    public static Calendar rangeEnd;
    public static ConnectivityManager connectivityManager;

    /**
     * The millisecond values are read once here, so changing either calendar afterwards does not
     * alter the returned record.
     */
    public static SimUsageRecord createItem(Calendar start, Calendar end, String label) {
        SimUsageRecord record = new SimUsageRecord();
        record.startTime = start.getTimeInMillis();
        record.endTime = end.getTimeInMillis();
        record.label = label;
        return record;
    }

    /**
     * The range of a period spinner position: 0 the last hour, 1 the last 12 hours, 2 today, 3
     * yesterday, 4 this week, 5 this month, anything else the last two years. Each open range ends
     * now.
     */
    public static SimUsageRecord getPeriodRange(Context context, int period) {
        // Both calendars start at the current moment, so every open range ends at the time of the
        // call.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int label;
        switch (period) {
            case 0:
                // Calendar.add carries across midnight, so at 00:30 the last hour starts at 23:30
                // of the previous day.
                start.add(Calendar.HOUR_OF_DAY, -1);
                label = R.string.last_hour;
                break;
            case 1:
                start.add(Calendar.HOUR_OF_DAY, -12);
                label = R.string.last_tweleve_hours;
                break;
            case 2:
                startOfDay(start);
                label = R.string.today;
                break;
            case 3:
                // Midnight today minus one day, with the end set to midnight today: called at
                // 15:00 on day D, the range runs from midnight of D-1 to midnight of D.
                startOfDay(start);
                start.add(Calendar.DATE, -1);
                startOfDay(end);
                label = R.string.yesterday;
                break;
            case 4:
                startOfWeek(start);
                label = R.string.week;
                break;
            case 5:
                startOfDay(start);
                // Time is zeroed first, so the month range starts at midnight of day 1.
                start.set(Calendar.DAY_OF_MONTH, 1);
                label = R.string.month;
                break;
            default:
                start.add(Calendar.YEAR, -2);
                label = R.string.all_time;
                break;
        }
        // The label is resolved through the given context, so a context from
        // ScreenHelper.withLanguage yields the label in that language.
        return createItem(start, end, context.getResources().getString(label));
    }

    public static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves the calendar back to midnight of the first day of its week.
     */
    public static void startOfWeek(Calendar calendar) {
        // The original moment is kept so the result can be checked against it after the
        // day-of-week field is set.
        long time = calendar.getTimeInMillis();
        startOfDay(calendar);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Setting DAY_OF_WEEK can land after the original moment; stepping back seven days keeps
        // the week's start at or before now.
        if (calendar.getTimeInMillis() > time) {
            calendar.add(Calendar.DATE, -7);
        }
    }

    /**
     * Today as a one-range list.
     */
    public static ArrayList getTodayRanges(Context context) {
        // A raw list holding the single SimUsageRecord for position 2.
        ArrayList items = new ArrayList();
        items.add(getPeriodRange(context, 2));
        return items;
    }

    /**
     * Each of these wrappers is getPeriodRange with a fixed position: 2 today, 3 yesterday, 4 this
     * week, 5 this month.
     */
    public static SimUsageRecord getTodayRange(Context context) {
        return getPeriodRange(context, 2);
    }

    public static SimUsageRecord getYesterdayRange(Context context) {
        return getPeriodRange(context, 3);
    }

    public static SimUsageRecord getWeekRange(Context context) {
        return getPeriodRange(context, 4);
    }

    public static SimUsageRecord getMonthRange(Context context) {
        return getPeriodRange(context, 5);
    }
}
