/*
 * Gregorian version of the wheel dialog, working on its own copy of the Calendar passed to
 * setCalendar. setCalendar must be called before the dialog is created, because initYearRangeStart
 * and initWheels read that copy. updateDays writes the wheel positions back into the copy, clamps
 * the day to the month's length, and rebuilds the day wheel when the year or month changes.
 */
package ru.bririzo.client.ui.fragment.dialogs;

import android.content.Context;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import ru.bririzo.client.ui.adapters.DateArrayWheelAdapter;
import ru.bririzo.client.ui.adapters.DateNumericWheelAdapter;
import ru.bririzo.client.utils.DateUtils;

public class DateWheelDialog extends AbstractDateWheelDialog {

    private Calendar calendar;

    public DateWheelDialog(Context context, OnDateSetListener callBack) {
        super(context, callBack);
    }

    public DateWheelDialog(Context context, int theme, OnDateSetListener callBack) {
        super(context, theme, callBack);
    }

    public void setCalendar(Calendar calendar) {
        // The calendar is cloned so that moving the wheels never changes the caller's Calendar.
        this.calendar = (Calendar) calendar.clone();
    }

    @Override
    protected void initYearRangeStart() {
        // For reference year Y the wheel starts at Y-100, so index 100 shows Y.
        setYearRangeStart(calendar.get(Calendar.YEAR) - YEAR_SHIFT_RANGE_START);
    }

    @Override
    protected void initWheels(WheelView yearWheelView, WheelView monthWheelView, WheelView dayWheelView) {
        // Zero-based index for the day wheel, so the 15th is index 14.
        int dayValue = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // The day wheel starts with the length of the calendar's own month.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericWheelAdapter dayWheelAdapter = new DateNumericWheelAdapter(getContext(),
                1,
                daysInMonth, dayValue);
        dayWheelView.setViewAdapter(dayWheelAdapter);
        dayWheelView.setCurrentItem(dayValue);

        int monthValue = calendar.get(Calendar.MONTH);

        DateArrayWheelAdapter monthArrayAdapter = new DateArrayWheelAdapter(getContext(),
                DateUtils.getMonths(), monthValue);
        monthWheelView.setViewAdapter(monthArrayAdapter);
        monthWheelView.setCurrentItem(monthValue);

        int yearValue = calendar.get(Calendar.YEAR);
        // The range begins YEAR_SHIFT_RANGE_START years before Y, so Y sits at that index; the
        // wheel runs up to Y+100, which gives 201 entries.
        int yearIndex = YEAR_SHIFT_RANGE_START;
        DateNumericWheelAdapter yearAdapter = new DateNumericWheelAdapter(getContext(),
                getYearRangeStart(),
                yearValue + YEAR_SHIFT_RANGE_END, yearIndex);
        yearWheelView.setViewAdapter(yearAdapter);
        yearWheelView.setCurrentItem(YEAR_SHIFT_RANGE_START);
    }

    @Override
    protected void updateDays(WheelView wheel) {
        // On the initial null pass nothing changes, since initWheels has already set every wheel
        // from the calendar.
        if (wheel != null) {
            int day_num = getDayWheelView().getCurrentItem() + 1;
            // The day is set to 1 before the year and month change, so a lenient Calendar cannot
            // roll over. For example, the 31st moved into a 30-day month would otherwise spill
            // into the next month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int currentYearIndex = getYearRangeStart() + getYearWheelView().getCurrentItem();
            boolean yearChanged = false;
            if (calendar.get(Calendar.YEAR) != currentYearIndex) {
                yearChanged = true;
            }

            calendar.set(Calendar.YEAR, currentYearIndex);
            // Compares the stored month with the wheel before overwriting it, to decide whether
            // the day wheel must be rebuilt.
            boolean monthChanged = (calendar.get(Calendar.MONTH) != getMonthWheelView().getCurrentItem());
            calendar.set(Calendar.MONTH, getMonthWheelView().getCurrentItem());
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamps the chosen day, so the 31st becomes the 30th in April, or the 29th in a
            // leap-year February.
            if (day_num > maxDays) {
                day_num = maxDays;
            }
            calendar.set(Calendar.DAY_OF_MONTH, day_num);

            // Only a year or month change can change the month's length, so the day wheel is
            // rebuilt only then. day_num is first made zero-based so it can be used as the wheel
            // index.
            if (yearChanged || monthChanged) {
                day_num--;
                DateNumericWheelAdapter dayAdapter = new DateNumericWheelAdapter(getContext(), 1,
                        maxDays, day_num);
                getDayWheelView().setViewAdapter(dayAdapter);
                getDayWheelView().invalidateWheel(true);
                getDayWheelView().setCurrentItem(day_num);
            }
        }
    }

}
