/*
 * Drives a three-wheel picker (year, month, day) over the Hebrew date held in hebrewDate.
 * setHebrewDate must be called before the base dialog runs initYearRangeStart and initWheels,
 * because both read that field. After that, updateDays routes each wheel change to an updater.
 * Year and month changes build a new date on day 1, carry over the old month or day where it still
 * fits, and rebuild a wheel's adapter only when its item count changes. A day change edits
 * hebrewDate in place.
 */
package ru.bririzo.client.ui.fragment.dialogs;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;

import ru.bririzo.client.ui.adapters.DateArrayWheelAdapter;
import ru.bririzo.client.ui.adapters.DateNumericWheelAdapter;
import ru.bririzo.client.utils.DateUtils;

public class HebrewDateWheelDialog extends AbstractDateWheelDialog {
    private static final String TAG = HebrewDateWheelDialog.class.getSimpleName();
    /**
     * Date the wheels currently show, shared by every init method and updater. Year and month
     * changes replace it with a fresh date through setHebrewDate, while day changes modify it
     * directly.
     */
    private HebrewDate hebrewDate;

    public HebrewDateWheelDialog(Context context, OnDateSetListener onDateSetListener) {
        super(context, onDateSetListener);
    }

    public HebrewDateWheelDialog(Context context, int theme, OnDateSetListener onDateSetListener) {
        super(context, theme, onDateSetListener);
    }

    /**
     * Copied so wheel edits never alter the caller's HebrewDate.
     */
    public void setHebrewDate(HebrewDate hebrewDate) {
        this.hebrewDate = DateUtils.createHebrewDate(DateUtils.convertHebrewToGregorianDate(hebrewDate));
    }

    @Override
    protected void initYearRangeStart() {
        // Puts the current year YEAR_SHIFT_RANGE_START items into the year wheel. With a shift of
        // 100 and year 5784 the wheel starts at 5684, and initHebrewYearSpinner later selects
        // index 100 to land back on 5784.
        setYearRangeStart(hebrewDate.getHebrewYear() - YEAR_SHIFT_RANGE_START);
    }

    @Override
    protected void initWheels(WheelView yearWheelView, WheelView monthWheelView, WheelView dayWheelView) {
        // Every call passes false, so each wheel gets a new adapter as well as a selection. The
        // year wheel also depends on the range start that initYearRangeStart has already stored.
        initHebrewYearSpinner(false);
        initHebrewMonthWheel(hebrewDate, false);
        initHebrewDaySpinner(hebrewDate, false);
    }

    @Override
    protected void updateDays(WheelView wheelView) {
        // The views are matched by identity, so at most one updater runs for a change, and a view
        // that is none of the three wheels is ignored.
        if (getYearWheelView() == wheelView) {
            changingYearUpdater();
        } else if (getMonthWheelView() == wheelView) {
            changingMonthUpdater();
        } else if (getDayWheelView() == wheelView) {
            changingDayUpdater();
        }
    }

    /**
     * Initialize hebrew years from - 100 years before current year \ to + 100 years after current year
     *
     * @param spinnerValueOnly - true - if we will set Spinner value only without updating it content
     */
    private void initHebrewYearSpinner(boolean spinnerValueOnly) {
        int currentYear = hebrewDate.getHebrewYear();
        if (!spinnerValueOnly) {
            // The wheel runs from the stored range start up to YEAR_SHIFT_RANGE_END years after
            // the current year, and the last argument marks the current year's index.
            DateNumericWheelAdapter dateNumericWheelAdapter = new DateNumericWheelAdapter(getContext(), 
                    getYearRangeStart(), currentYear + YEAR_SHIFT_RANGE_END, YEAR_SHIFT_RANGE_START);
            getYearWheelView().setViewAdapter(dateNumericWheelAdapter);
        }
        // This index is the current year only because the range start was computed as the current
        // year minus YEAR_SHIFT_RANGE_START. If the range start is changed without re-running
        // initYearRangeStart, the selection points at the wrong year.
        getYearWheelView().setCurrentItem(YEAR_SHIFT_RANGE_START);
    }


    /**
     * Initialize hebrew months of the year of the given Hebrew Date
     *
     * @param hebrewDate       - reference point of Hebrew Date
     * @param wheelValueOnly - true - if we will set Spinner value only without updating it content
     */
    private void initHebrewMonthWheel(HebrewDate hebrewDate, boolean wheelValueOnly) {
        try {
            // Hebrew months are numbered from 1, while the wheel items are numbered from 0.
            int selectedMonth = hebrewDate.getHebrewMonth() - 1;
            if (!wheelValueOnly) {
                // The loop below moves the date through every month, so it works on a clone and
                // leaves the passed date unchanged.
                final HebrewDate date = DateUtils.cloneHebrewDate(hebrewDate);
                int lastMonthOfHebrewYear = date.getLastMonthOfThisHebrewYear();

                List<String> months = new ArrayList<String>();
                // Moves the clone to day 1 before stepping through the months, a day that every
                // month has.
                date.setDate(1);
                // Month i becomes wheel item i - 1, which matches selectedMonth here and the + 1
                // in changingMonthUpdater. A year with 13 months gives 13 items.
                for (int i = 1; i <= lastMonthOfHebrewYear; i++) {
                    date.setHebrewMonth(i);
                    final String hebrewMonth = DateUtils.getHebrewMonthInParentCase(date);
                    months.add(hebrewMonth);
                }
                DateArrayWheelAdapter dateArrayWheelAdapter = new DateArrayWheelAdapter(getContext(), months.toArray(new String[months.size()]), selectedMonth);
                getMonthWheelView().setViewAdapter(dateArrayWheelAdapter);
            }
            getMonthWheelView().setCurrentItem(selectedMonth);
        } catch (HebrewDateException e) {
            Log.e(TAG, "Wrong value of hebrew month", e);
        }
    }


    /**
     * Initialize Hebrew days - day count depend of month type 29 .. 30
     *
     * @param hebrewDate           - reference date
     * @param spinnerValueOnly - true - if we will set Spinner value only without updating it content
     */
    private void initHebrewDaySpinner(HebrewDate hebrewDate,
                                      boolean spinnerValueOnly) {
        // Zero-based index of the day, so day 30 is item 29.
        int selectedDay = hebrewDate.getHebrewDate() - 1;
        if (!spinnerValueOnly) {
            // A month's day count is 29 or 30, and that count sets the size of the wheel.
            int lastDayOfHebrewMonth = hebrewDate.getLastDayOfHebrewMonth();
            DateNumericWheelAdapter dateNumericWheelAdapter = new DateNumericWheelAdapter(getContext(), 1, lastDayOfHebrewMonth, selectedDay);
            getDayWheelView().setViewAdapter(dateNumericWheelAdapter);
        }
        getDayWheelView().setCurrentItem(selectedDay);
    }


    /**
     * Updates monthWheelView, dayWheelView when yearWheelView is change
     */
    private void changingYearUpdater() {
        // Turns the wheel index back into a year. With range start 5684 and index 100, the result
        // is 5784, and an unchanged year does nothing.
        int newHebrewYear = getYearRangeStart() + getYearWheelView().getCurrentItem();
        if (newHebrewYear != hebrewDate.getHebrewYear()) {
            try {
                // Arguments are month, day and year, so this is day 1 of month 1 of the chosen
                // year.
                HebrewDate tempHebrewDate = DateUtils.createHebrewDate(1, 1, newHebrewYear);
                int lastMonthNew = tempHebrewDate.getLastMonthOfThisHebrewYear();
                int lastMonthOld = hebrewDate.getLastMonthOfThisHebrewYear();

                boolean monthsChanged = lastMonthNew != lastMonthOld;
                // Если месяц исходной даты есть в новом году, сохраняем его
                if (hebrewDate.getHebrewMonth() <= lastMonthNew) {
                    tempHebrewDate.setHebrewMonth(hebrewDate.getHebrewMonth());
                }
                // The month wheel is rebuilt only when the month count differs. When the old month
                // did not fit, it is replaced by month 1, and that case only arises when the
                // counts differ, so the rebuild then also moves the selection to index 0.
                if (monthsChanged) {
                    initHebrewMonthWheel(tempHebrewDate, false);
                }
                // Must run before setHebrewDate, because it compares against the old hebrewDate to
                // decide whether to keep the day and rebuild the day wheel.
                updateDayWheelIfNeed(hebrewDate, tempHebrewDate);
                setHebrewDate(tempHebrewDate);
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of hebrew date...", e);
            }
        }
    }

    /**
     * Updates dayWheelView when monthWheelView is changed
     */
    private void changingMonthUpdater() {
        // Converts the zero-based wheel item back to a month number.
        int newHebrewMonth = getMonthWheelView().getCurrentItem() + 1;
        if (newHebrewMonth != hebrewDate.getHebrewMonth()) {
            try {
                // Starts on day 1 of the new month in the same year. updateDayWheelIfNeed then
                // restores the old day if the new month has it.
                HebrewDate tempHebrewDate = DateUtils.createHebrewDate(newHebrewMonth, 1, hebrewDate
                        .getHebrewYear());
                updateDayWheelIfNeed(hebrewDate, tempHebrewDate);
                setHebrewDate(tempHebrewDate);
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of hebrew month...", e);
            }
        }
    }

    /**
     * Update day-value for old hebrew date
     */
    private void changingDayUpdater() {
        int newHebrewDay = getDayWheelView().getCurrentItem() + 1;
        if (hebrewDate.getHebrewDate() != newHebrewDay) {
            try {
                // Only the day changes, and the month and day wheels are left as they are.
                hebrewDate.setHebrewDate(hebrewDate.getHebrewMonth(), newHebrewDay, hebrewDate.getHebrewYear());
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of day of month", e);
            }
        }
    }

    /**
     * Update day values if the days amount is changed for old hebrew date
     *
     * @param oldHebrewDate - old hebrew date
     * @param newHebrewDate - new hebrew date
     */

    private void updateDayWheelIfNeed(HebrewDate oldHebrewDate, HebrewDate newHebrewDate) throws HebrewDateException {
        int lastDayOfMonthOld = oldHebrewDate.getLastDayOfHebrewMonth();
        int lastDayOfMonthNew = newHebrewDate.getLastDayOfHebrewMonth();

        boolean daysChanged = lastDayOfMonthNew != lastDayOfMonthOld;
        // Keeps the old day if the new month has it. Otherwise the caller's day 1 stays, so day 30
        // moved into a 29-day month becomes day 1.
        if (oldHebrewDate.getHebrewDate() <= lastDayOfMonthNew) {
            newHebrewDate.setHebrewDate(newHebrewDate.getHebrewMonth(), oldHebrewDate.getHebrewDate(), newHebrewDate.getHebrewYear());
        }

        // When the counts are equal, the old day always fits and the wheel already shows it, so
        // only a change in count needs a new adapter.
        if (daysChanged) {
            initHebrewDaySpinner(newHebrewDate, false);
        }
    }
}
