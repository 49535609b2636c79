/*
 * The same three-wheel date picker, but the wheels show a Hebrew date held in mHebrewDate, built
 * from the instant passed in the arguments. initWheels fills all three wheels from that date.
 * updateDays routes each wheel change to a year, month or day updater. The updater builds the new
 * date, rebuilds the month or day wheel only when its item count differs, and then replaces
 * mHebrewDate. getCalendar reads the wheels into a Hebrew date and converts it to a Gregorian
 * Calendar.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;

import ru.bririzo.client.ui.adapters.DateArrayWheelAdapter;
import ru.bririzo.client.ui.adapters.DateNumericWheelAdapter;
import ru.bririzo.client.ui.fragment.dialogs.AbstractCalendarFragment;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LogHelper;

public class HebrewCalendarFragment extends AbstractCalendarFragment {
    /**
     * The date the wheels were last synced to. The updaters compare wheel positions against it to
     * see what changed, and they need its old month and day counts before it is replaced.
     */
    private HebrewDate mHebrewDate;

    public static Fragment newInstance(Calendar calendar) {
        Fragment fragment = new HebrewCalendarFragment();
        Bundle args = new Bundle();
        args.putLong("TIME_IN_MILLIS", calendar.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = getArguments().getLong("TIME_IN_MILLIS");
        calendar.setTimeInMillis(timeInMillis);
        mHebrewDate = DateUtils.createHebrewDate(calendar);
    }

    @Override
    protected Calendar getCalendar() {
        // Stays null, and null is returned, when the library rejects the wheel values; the
        // exception is only logged.
        Calendar calendar = null;
        int year = getYearRangeStart() + mYearWheelView.getCurrentItem();
        // Hebrew months are numbered from 1 here, so wheel index 0 is month 1.
        // DateUtils.createHebrewDate takes month, day, year in that order.
        int month = mMonthWheelView.getCurrentItem() + 1;
        int day = mDayWheelView.getCurrentItem() + 1;
        try {
            HebrewDate hebrewDate = DateUtils.createHebrewDate(month, day, year);
            calendar = DateUtils.convertHebrewToGregorianDate(hebrewDate);
        } catch (HebrewDateException e) {
            LogHelper.d(TAG, "", e);
        }
        return calendar;
    }

    @Override
    protected void initYearRangeStart() {
        // Puts the current Hebrew year at wheel index YEAR_SHIFT_RANGE_START, the index
        // initHebrewYearSpinner selects.
        setYearRangeStart(mHebrewDate.getHebrewYear() - YEAR_SHIFT_RANGE_START);
    }

    @Override
    protected void initWheels(WheelView yearWheelView, WheelView monthWheelView,
                              WheelView dayWheelView) {
        // The passed WheelViews are not used; the wheels are reached through the getters, year
        // first, then month and day from mHebrewDate.
        initHebrewYearSpinner(false);
        initHebrewMonthWheel(mHebrewDate, false);
        initHebrewDaySpinner(mHebrewDate, false);
    }

    @Override
    protected void updateDays(WheelView wheelView) {
        // Dispatches on the identity of the wheel that moved; any other wheel, or null, changes
        // nothing.
        if (getYearWheelView() == wheelView) {
            changingYearUpdater();
        } else if (getMonthWheelView() == wheelView) {
            changingMonthUpdater();
        } else if (getDayWheelView() == wheelView) {
            changingDayUpdater();
        }
    }

    // Hebrew calendar methods

    private void initHebrewYearSpinner(boolean spinnerValueOnly) {
        // With spinnerValueOnly false a new adapter is built; with true only the selection moves.
        int currentYear = mHebrewDate.getHebrewYear();
        if (!spinnerValueOnly) {
            DateNumericWheelAdapter dateNumericWheelAdapter =
                    new DateNumericWheelAdapter(getActivity(), getYearRangeStart(), currentYear + YEAR_SHIFT_RANGE_END, YEAR_SHIFT_RANGE_START);
            getYearWheelView().setViewAdapter(dateNumericWheelAdapter);
        }
        getYearWheelView().setCurrentItem(YEAR_SHIFT_RANGE_START);
    }

    private void initHebrewMonthWheel(HebrewDate hebrewDate, boolean wheelValueOnly) {
        int selectedMonth;
        try {
            // The selection index is the month minus 1, so month 7 shows at index 6.
            selectedMonth = hebrewDate.getHebrewMonth() - 1;
            if (!wheelValueOnly) {
                HebrewDate date = DateUtils.cloneHebrewDate(hebrewDate);
                int lastMonthOfHebrewYear = date.getLastMonthOfThisHebrewYear();
                List<String> months = new ArrayList<String>();
                // Steps the date from cloneHebrewDate through months 1 to the year's last month,
                // collecting each name so list position equals month - 1. On HebrewDateException
                // the error is logged and the wheel keeps its previous adapter and selection.
                date.setDate(1);
                for (int month = 1; month <= lastMonthOfHebrewYear; month++) {
                    date.setHebrewMonth(month);
                    String hebrewMonth = DateUtils.getHebrewMonthInParentCase(date);
                    months.add(hebrewMonth);
                }
                DateArrayWheelAdapter dateArrayWheelAdapter = new DateArrayWheelAdapter(getActivity(),
                        months.toArray(new String[months.size()]), selectedMonth);
                getMonthWheelView().setViewAdapter(dateArrayWheelAdapter);
            }
            getMonthWheelView().setCurrentItem(selectedMonth);
        } catch (HebrewDateException e) {
            Log.e(TAG, "Wrong value of hebrew month", e);
        }
    }

    private void initHebrewDaySpinner(HebrewDate hebrewDate, boolean spinnerValueOnly) {
        // The day wheel's length follows getLastDayOfHebrewMonth, so months of different length
        // get wheels of different size.
        int selectedDay = hebrewDate.getHebrewDate() - 1;
        if (!spinnerValueOnly) {
            int lastDayOfHebrewMonth = hebrewDate.getLastDayOfHebrewMonth();
            DateNumericWheelAdapter dateNumericWheelAdapter =
                    new DateNumericWheelAdapter(getActivity(), 1, lastDayOfHebrewMonth, selectedDay);
            getDayWheelView().setViewAdapter(dateNumericWheelAdapter);
        }
        getDayWheelView().setCurrentItem(selectedDay);
    }

    private void changingYearUpdater() {
        int newHebrewYear = getYearRangeStart() + getYearWheelView().getCurrentItem();
        if (newHebrewYear != mHebrewDate.getHebrewYear()) {
            try {
                // The new date starts at month 1, day 1 of the chosen year. The old month is kept
                // only if the new year has that many months. For example, month 13 moved to a year
                // whose last month is 12 stays at month 1, and since the counts differ the month
                // wheel is rebuilt selecting index 0.
                HebrewDate tempHebrewDate = DateUtils.createHebrewDate(1, 1, newHebrewYear);
                int lastMonthNew = tempHebrewDate.getLastMonthOfThisHebrewYear();
                int lastMonthOld = mHebrewDate.getLastMonthOfThisHebrewYear();
                boolean needMonthUpdate = lastMonthNew != lastMonthOld;
                if (mHebrewDate.getHebrewMonth() <= lastMonthNew) {
                    tempHebrewDate.setHebrewMonth(mHebrewDate.getHebrewMonth());
                }
                // When the month counts match, the month wheel already has the right items and
                // index, so it is left alone.
                if (needMonthUpdate) {
                    initHebrewMonthWheel(tempHebrewDate, false);
                }
                // Must run before mHebrewDate is replaced, because it reads the old day and the
                // old month length.
                updateDayWheelIfNeed(mHebrewDate, tempHebrewDate);
                mHebrewDate = tempHebrewDate;
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of hebrew date...", e);
            }
        }
    }

    private void changingMonthUpdater() {
        int newHebrewMonth = getMonthWheelView().getCurrentItem() + 1;
        if (newHebrewMonth != mHebrewDate.getHebrewMonth()) {
            try {
                // Day 1 is valid in any month; updateDayWheelIfNeed then carries the old day over
                // if it fits.
                HebrewDate tempHebrewDate = DateUtils.createHebrewDate(newHebrewMonth, 1, mHebrewDate.getHebrewYear());
                updateDayWheelIfNeed(mHebrewDate, tempHebrewDate);
                mHebrewDate = tempHebrewDate;
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of hebrew month...", e);
            }
        }
    }

    private void changingDayUpdater() {
        int newHebrewDay = getDayWheelView().getCurrentItem() + 1;
        if (mHebrewDate.getHebrewDate() != newHebrewDay) {
            try {
                // Changes only the day, in place on mHebrewDate; the day wheel's length stays as
                // it is.
                mHebrewDate.setHebrewDate(mHebrewDate.getHebrewMonth(), newHebrewDay, mHebrewDate.getHebrewYear());
            } catch (HebrewDateException e) {
                Log.e(TAG, "Oops...Wrong value of day of month", e);
            }
        }
    }

    private void updateDayWheelIfNeed(HebrewDate oldHebrewDate, HebrewDate newHebrewDate) throws HebrewDateException {
        int lastDayOfMonthOld = oldHebrewDate.getLastDayOfHebrewMonth();
        int lastDayOfMonthNew = newHebrewDate.getLastDayOfHebrewMonth();
        boolean dayCountChanged = (lastDayOfMonthNew != lastDayOfMonthOld);
        // Carries the old day over only when the new month has room for it; otherwise the new date
        // keeps day 1, the day both callers create it with. For example, day 30 moved into a
        // 29-day month keeps day 1, and because 30 differs from 29 the day wheel is rebuilt
        // selecting index 0.
        if (oldHebrewDate.getHebrewDate() <= lastDayOfMonthNew) {
            newHebrewDate.setHebrewDate(newHebrewDate.getHebrewMonth(),
                    oldHebrewDate.getHebrewDate(), newHebrewDate.getHebrewYear());
        }
        // Equal counts mean the old day fitted and was copied, so the wheel already shows the
        // right range and index.
        if (dayCountChanged) {
            initHebrewDaySpinner(newHebrewDate, false);
        }
    }
}
