/*
 * Base class for fragments that pick a date with day, month and year wheels inside a shared
 * layout, reporting results on the event bus. onViewCreated wires the OK button, finds the wheels,
 * and then calls the subclass hooks in a fixed order: initYearRangeStart, initWheels, listener
 * registration, and updateDays(null). Every wheel change calls updateDays with the changed wheel
 * and posts a CalendarChangedEvent built from getCalendar. OK posts a DateChangedEvent with the
 * calendar's milliseconds, or -1 when getCalendar returns null.
 */
package ru.bririzo.client.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import ru.bririzo.client.R;
import ru.bririzo.client.events.CalendarChangedEvent;
import ru.bririzo.client.events.DateChangedEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.ui.fragment.JewishBaseFragment;

public abstract class AbstractCalendarFragment extends JewishBaseFragment {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * How many years before and after the reference year the year wheel may span; subclasses apply
     * these values.
     */
    protected static final int YEAR_SHIFT_RANGE_START = 100;
    protected static final int YEAR_SHIFT_RANGE_END = 100;

    /**
     * First year on the year wheel, so year = mYearRangeStart + year wheel index; a subclass sets
     * it in initYearRangeStart.
     */
    private int mYearRangeStart;
    protected WheelView mDayWheelView;
    protected WheelView mMonthWheelView;
    protected WheelView mYearWheelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hebrew_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = getCalendar();
                // -1 tells subscribers that no date could be built.
                long millis = -1;
                if (calendar != null) {
                    millis = calendar.getTimeInMillis();
                }
                BusProvider.getInstance().post(new DateChangedEvent(millis));
            }
        });

        mDayWheelView = (WheelView) view.findViewById(R.id.day);
        mMonthWheelView = (WheelView) view.findViewById(R.id.month);
        mYearWheelView = (WheelView) view.findViewById(R.id.year);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(wheel);
                BusProvider.getInstance().post(new CalendarChangedEvent(getCalendar()));
            }
        };

        // The range start must be set first because initWheels builds the year adapter from it.
        // Listeners are added only after initWheels, so placing the initial items posts no events.
        initYearRangeStart();
        initWheels(mYearWheelView, mMonthWheelView, mDayWheelView);

        mDayWheelView.addChangingListener(listener);
        mMonthWheelView.addChangingListener(listener);
        mYearWheelView.addChangingListener(listener);

        // A null wheel marks the initial pass, which happens before any user change.
        updateDays(null);
    }

    protected WheelView getYearWheelView() {
        return mYearWheelView;
    }

    protected WheelView getMonthWheelView() {
        return mMonthWheelView;
    }

    protected WheelView getDayWheelView() {
        return mDayWheelView;
    }

    protected void setYearRangeStart(int rangeStart) {
        this.mYearRangeStart = rangeStart;
    }

    protected int getYearRangeStart() {
        return mYearRangeStart;
    }

    protected abstract Calendar getCalendar();

    protected abstract void initYearRangeStart();

    protected abstract void initWheels(WheelView yearWheelView, WheelView monthWheelView,
                                       WheelView dayWheelView);

    /**
     * Receives the wheel that changed, or null on the initial pass; it must keep the day wheel
     * valid for the chosen month and year.
     */
    protected abstract void updateDays(WheelView wheel);
}
