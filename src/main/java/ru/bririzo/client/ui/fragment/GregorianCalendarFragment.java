/*
 * Shows a date on day, month and year wheels for the Gregorian calendar and keeps a Calendar in
 * step as the wheels move. The instant comes in through the fragment arguments and is restored in
 * onCreate. initYearRangeStart and initWheels then derive the year range and wheel positions from
 * it. updateDays writes the wheel positions back into that Calendar and rebuilds the day wheel
 * when the month length may have changed, while getCalendar reads the wheels into a new Calendar.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import ru.bririzo.client.ui.adapters.DateArrayWheelAdapter;
import ru.bririzo.client.ui.adapters.DateNumericWheelAdapter;
import ru.bririzo.client.ui.fragment.dialogs.AbstractCalendarFragment;
import ru.bririzo.client.utils.DateUtils;

public class GregorianCalendarFragment extends AbstractCalendarFragment {
    private Calendar calendar;

    /**
     * Only the epoch millis travel in the arguments, so onCreate rebuilds the date in the device's
     * default time zone.
     */
    public static Fragment newInstance(Calendar calendar) {
        Fragment fragment = new GregorianCalendarFragment();
        Bundle args = new Bundle();
        args.putLong("TIME_IN_MILLIS", calendar.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        long timeInMillis = getArguments().getLong("TIME_IN_MILLIS");
        calendar.setTimeInMillis(timeInMillis);
    }

    @Override
    protected void initWheels(WheelView yearWheelView,
                              WheelView monthWheelView, WheelView dayWheelView) {
        // Wheel items are zero-based, so day 15 sits at index 14.
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericWheelAdapter dayAdapter = new DateNumericWheelAdapter(getActivity(), 1, maxDays, currentDay);
        dayWheelView.setViewAdapter(dayAdapter);
        dayWheelView.setCurrentItem(currentDay);
        int currentMonth = calendar.get(Calendar.MONTH);
        DateArrayWheelAdapter monthAdapter = new DateArrayWheelAdapter(getActivity(), DateUtils.getMonths(), currentMonth);
        monthWheelView.setViewAdapter(monthAdapter);
        monthWheelView.setCurrentItem(currentMonth);
        int currentYear = calendar.get(Calendar.YEAR);
        // The year wheel runs from getYearRangeStart to YEAR_SHIFT_RANGE_END years past the
        // current year. With the start set by initYearRangeStart, index YEAR_SHIFT_RANGE_START is
        // the current year.
        DateNumericWheelAdapter yearAdapter = new DateNumericWheelAdapter(getActivity(), getYearRangeStart(), currentYear + YEAR_SHIFT_RANGE_END, YEAR_SHIFT_RANGE_START);
        yearWheelView.setViewAdapter(yearAdapter);
        yearWheelView.setCurrentItem(YEAR_SHIFT_RANGE_START);
    }

    @Override
    protected void updateDays(WheelView wheelView) {
        if (wheelView != null) {
            int currentDay = getDayWheelView().getCurrentItem() + 1;
            // The day is set to 1 before year and month change so a lenient Calendar cannot roll
            // over; otherwise Jan 31 moved to February would become early March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int newYear = getYearRangeStart() + getYearWheelView().getCurrentItem();
            // The changed flags compare the old Calendar fields with the wheels before writing
            // them; the month wheel index maps straight to the zero-based Calendar.MONTH.
            boolean yearChanged = calendar.get(Calendar.YEAR) != newYear;
            calendar.set(Calendar.YEAR, newYear);
            boolean monthChanged = calendar.get(Calendar.MONTH) != getMonthWheelView().getCurrentItem();
            calendar.set(Calendar.MONTH, getMonthWheelView().getCurrentItem());
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamps a day past the new month's end. For example, day 31 followed by February of a
            // non-leap year gives maxDays 28, so day 28.
            if (currentDay > maxDays) {
                currentDay = maxDays;
            }
            calendar.set(Calendar.DAY_OF_MONTH, currentDay);
            // Adjust day wheel
            if (yearChanged || monthChanged) {
                // Only a year or month change can alter the month length, so the day wheel is
                // rebuilt just then, selecting index currentDay - 1 (27 in the February example).
                int currentDayItem = currentDay - 1;
                DateNumericWheelAdapter dayAdapter = new DateNumericWheelAdapter(getActivity(), 1, maxDays, currentDayItem);
                getDayWheelView().setViewAdapter(dayAdapter);
                getDayWheelView().invalidateWheel(true);
                getDayWheelView().setCurrentItem(currentDayItem);
            }
        }
    }

    /**
     * Initializes year wheel start range.
     */
    @Override
    protected void initYearRangeStart() {
        setYearRangeStart(calendar.get(Calendar.YEAR) - YEAR_SHIFT_RANGE_START);
    }

    /**
     * Returns gregorian calendar value
     *
     * @return the current gregorian calendar from wheels
     */
    @Override
    protected Calendar getCalendar() {
        // Range start plus index gives the year; start 1990 and index 25 give 2015.
        int year = getYearRangeStart() + mYearWheelView.getCurrentItem();
        int month = mMonthWheelView.getCurrentItem();
        int day = mDayWheelView.getCurrentItem() + 1;
        // A fresh Calendar keeps the current time of day; only year, month and day come from the
        // wheels.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }
}
