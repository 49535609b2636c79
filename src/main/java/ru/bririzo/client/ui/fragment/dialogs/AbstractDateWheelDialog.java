/*
 * Dialog that picks a date with year, month and day wheels and returns it once through
 * OnDateSetListener. onCreate sets up a title-less, touch-outside-cancelable window, then calls
 * the subclass hooks in order: initYearRangeStart, initWheels, listener registration, and
 * updateDays(null). Wheel changes only call updateDays, and nothing is reported until OK is
 * pressed. OK converts the wheel positions into year, month and day, calls the listener if there
 * is one, and dismisses the dialog.
 */
package ru.bririzo.client.ui.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import ru.bririzo.client.R;

public abstract class AbstractDateWheelDialog extends Dialog {

    protected static final int YEAR_SHIFT_RANGE_START = 100;
    protected static final int YEAR_SHIFT_RANGE_END = 100;

    /**
     * May be null; the OK handler checks it, so the dialog then just closes without reporting a
     * date.
     */
    private final OnDateSetListener callBack;

    private int yearRangeStart;
    private WheelView dayWheelView;
    private WheelView monthWheelView;
    private WheelView yearWheelView;

    public AbstractDateWheelDialog(Context context, OnDateSetListener callBack) {
        this(context, R.style.JewishTheme_Dialog_Date_Wheel, callBack);
    }

    /**
     * @param theme    the theme to apply to this dialog
     * @param callBack How the parent is notified that the date is set.
     */
    public AbstractDateWheelDialog(Context context, int theme, OnDateSetListener callBack) {
        super(context, theme);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.date_wheel);
        View btnOk = findViewById(R.id.date_wheel_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Year = range start + index; the month index is passed unchanged (0-11); the
                    // day index is zero-based, so 1 is added. For example, with range start S,
                    // year index 100, month index 4 and day index 9, the listener receives S+100,
                    // 4 and 10.
                    callBack.onDateSet(getYearRangeStart() + yearWheelView.getCurrentItem(),
                            monthWheelView.getCurrentItem(),
                            dayWheelView.getCurrentItem() + 1);
                }
                // Dismisses whether or not a callback is set.
                dismiss();
            }

        });

        yearWheelView = (WheelView) findViewById(R.id.year);
        monthWheelView = (WheelView) findViewById(R.id.month);
        dayWheelView = (WheelView) findViewById(R.id.day);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(wheel);
            }
        };

        // The range start is needed by initWheels for the year adapter. Listeners come after
        // initWheels, so setting the initial positions does not trigger updateDays.
        initYearRangeStart();
        initWheels(yearWheelView, monthWheelView, dayWheelView);

        dayWheelView.addChangingListener(listener);
        monthWheelView.addChangingListener(listener);
        yearWheelView.addChangingListener(listener);

        // The null argument marks the initial pass before any wheel has been moved.
        updateDays(null);
    }

    protected WheelView getYearWheelView() {
        return yearWheelView;
    }


    protected void setYearRangeStart(int rangeStart) {
        this.yearRangeStart = rangeStart;
    }

    protected WheelView getMonthWheelView() {
        return monthWheelView;
    }

    protected WheelView getDayWheelView() {
        return dayWheelView;
    }

    protected int getYearRangeStart() {
        return yearRangeStart;
    }

    protected abstract void initYearRangeStart();

    protected abstract void initWheels(WheelView yearWheelView, WheelView monthWheelView,
                                       WheelView dayWheelView);

    protected abstract void updateDays(WheelView wheel);

    /**
     * Receives the date chosen when OK is pressed.
     */
    public interface OnDateSetListener {

        /**
         * @param year  The year that was set.
         * @param month The month that was set (0-11) for compatibility with {@link java.util.Calendar}.
         * @param day   The day of the month that was set.
         */
        void onDateSet(int year, int month, int day);
    }
}
