/*
 * Converts between Gregorian and Hebrew dates using two buttons and an "after sunset" checkbox.
 * mCalendar holds the Gregorian day and mCurrentHebrewDate the Hebrew day shown. The Gregorian
 * picker updates both, converting the next day when the box is checked; the Hebrew picker sets
 * both directly and unchecks the box; toggling the box recomputes the Hebrew date from mCalendar.
 * refreshUI writes both dates to the buttons after each change.
 */
package ru.bririzo.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Calendar;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.fragment.dialogs.AbstractDateWheelDialog;
import ru.bririzo.client.ui.fragment.dialogs.DateWheelDialog;
import ru.bririzo.client.ui.fragment.dialogs.HebrewDateWheelDialog;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LogHelper;

public class DateConvertFragment extends JewishBaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The Hebrew date of mCalendar's day, or of the following day while "after sunset" is checked.
     */
    private HebrewDate mCurrentHebrewDate;
    private Calendar mCalendar;

    private Button mBtnGregorianDate;
    private Button mBtnHebrewDate;
    private CheckBox mCbAfterSunset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate rather than onViewCreated, so a recreated view shows the last chosen
        // dates instead of resetting. Both start at the current day.
        mCalendar = Calendar.getInstance();
        mCurrentHebrewDate = DateUtils.createHebrewDate(mCalendar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_convert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBtnGregorianDate = (Button) view.findViewById(R.id.gregorianDate);
        mBtnGregorianDate.setOnClickListener(this);

        mBtnHebrewDate = (Button) view.findViewById(R.id.hebrewDate);
        mBtnHebrewDate.setOnClickListener(this);

        // Any check change, from the user or from setChecked, goes through onCheckedChanged.
        mCbAfterSunset = (CheckBox) view.findViewById(R.id.afterSunset);
        mCbAfterSunset.setOnCheckedChangeListener(this);
        // refresh
        refreshUI();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Works on a clone so mCalendar stays the Gregorian day. For example, with mCalendar on 10
        // March, checking the box shows the Hebrew date of 11 March, and unchecking it returns to
        // 10 March.
        Calendar calendar = (Calendar) mCalendar.clone();
        if (isChecked) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mCurrentHebrewDate = DateUtils.createHebrewDate(calendar);
        refreshUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gregorianDate:
                showGregorianDatePicker();
                break;
            case R.id.hebrewDate:
                showHebrewDatePicker();
                break;
        }
    }

    private void showHebrewDatePicker() {
        HebrewDateWheelDialog dateWheelDialog = new HebrewDateWheelDialog(getActivity(),
                new AbstractDateWheelDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        // createHebrewDate takes month, day and year in that order, with 1 added
                        // to the month. If it throws HebrewDateException, the error is logged and
                        // both dates stay unchanged.
                        try {
                            // create new hebrew date
                            HebrewDate hebrewDate =
                                    DateUtils.createHebrewDate(monthOfYear + 1, dayOfMonth, year);
                            // Picking the same date changes nothing, "after sunset" included.
                            // mCalendar becomes the direct conversion of the picked Hebrew date.
                            if (!hebrewDate.equals(mCurrentHebrewDate)) {
                                mCalendar = DateUtils.convertHebrewToGregorianDate(hebrewDate);
                                mCurrentHebrewDate = hebrewDate;
                                // If the box was checked, unchecking it fires onCheckedChanged.
                                // That recomputes the Hebrew date from the new mCalendar with no
                                // added day and refreshes again, so the two dates stay consistent.
                                refreshUI();
                                // cancel "after sunset" state after manual changes
                                mCbAfterSunset.setChecked(false);
                            }
                        } catch (HebrewDateException e) {
                            LogHelper
                                    .e(TAG, "Oops...Can not create hebrew date", e);
                        }
                    }
                });
        // Opens the wheel on the Hebrew date currently shown.
        dateWheelDialog.setHebrewDate(mCurrentHebrewDate);
        dateWheelDialog.show();
    }

    private void showGregorianDatePicker() {
        DateWheelDialog dateWheelDialog = new DateWheelDialog(getActivity(),
                new AbstractDateWheelDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Only year, month and day are set; the other fields keep the current
                        // time.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Picking the same Gregorian day leaves everything unchanged.
                        if (!DateUtils.equalDateCalendars(mCalendar, calendar)) {
                            // after sunset the hebrew date belongs to the next day
                            Calendar hebrewCalendar = calendar;
                            // For example, picking 10 March with the box checked stores 10 March
                            // in mCalendar and the Hebrew date of 11 March.
                            if (mCbAfterSunset.isChecked()) {
                                hebrewCalendar = (Calendar) calendar.clone();
                                hebrewCalendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                            mCurrentHebrewDate = DateUtils.createHebrewDate(hebrewCalendar);
                            mCalendar = calendar;
                            refreshUI();
                        }
                    }
                });
        // Opens the wheel on the Gregorian day currently shown.
        dateWheelDialog.setCalendar(mCalendar);
        dateWheelDialog.show();
    }

    private void refreshUI() {
        // update text
        mBtnGregorianDate.setText(DateUtils.getDateByRuFormat(mCalendar.getTime()));
        mBtnHebrewDate.setText(DateUtils.getHebrewDate(mCurrentHebrewDate));
    }
}
