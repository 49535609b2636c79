/*
 * Lists the holidays for the current location, sorted by Gregorian start date, with one
 * HolidayTableRow each and this fragment as the row listener. Ticking a row's box leads through
 * dialogs that may turn global notifications on. The dialogs then store in SettingsManager, keyed
 * by holiday name, how many days ahead to remind about that holiday. Unticking turns that
 * holiday's reminder off. Every pause starts JewishService, and the options menu opens settings.
 */
package ru.bririzo.client.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import ru.bririzo.client.R;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.services.JewishService;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.ui.widget.HolidayTableRow;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.Utils;

public class HolidayFragment extends JewishBaseFragment implements HolidayTableRow.HolidayCheckedListener {

    /**
     * Set by ButterKnife.inject in onViewCreated and cleared in onDestroyView, so it is only
     * usable while the view exists.
     */
    @InjectView(R.id.tl_holiday)
    TableLayout mTlHoliday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holiday,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before updateUI, which adds rows to mTlHoliday.
        ButterKnife.inject(this, view);
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Starts JewishService each time the fragment pauses, after any reminder choices made here
        // have been committed.
        getActivity().startService(new Intent(getActivity(), JewishService.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the table reference. A later onCreateView inflates a fresh table, so rows are not
        // appended twice.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Passes the HOLIDAY origin and the current time; any other item falls through to
                // the parent.
                IntentUtils.openSettings(getActivity(),
                        SettingsFragment.OpenFrom.HOLIDAY,
                        System.currentTimeMillis());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void updateUI() {
        // A null array leaves the table empty.
        JewishHoliday[] holidays = Utils.getJewishHolidaysByCurrentLocation(getActivity(), Calendar.getInstance());
        if (holidays != null) {
            // Sorting holidays by gregorian date
            Arrays.sort(holidays, new Comparator<JewishHoliday>() {
                @Override
                public int compare(JewishHoliday lhs, JewishHoliday rhs) {
                    return lhs.gregorianDateStart.compareTo(rhs.gregorianDateStart);
                }
            });

            // Rows are appended in sorted order, and each row reports box changes back through
            // onCheckedChanged.
            for (JewishHoliday holiday : holidays) {
                HolidayTableRow row = new HolidayTableRow(getActivity());
                row.initView(holiday, this);
                mTlHoliday.addView(row);
            }
        }
    }

    @Override
    public void onCheckedChanged(final CheckBoxHolo checkBox, final JewishHoliday holiday) {
        // Reminder settings are keyed by the holiday's name alone.
        final String holidayName = holiday.holidayName;
        showDialogRememberDatesIfNeed(checkBox, holidayName);
    }

    private void showDialogRememberDatesIfNeed(final CheckBoxHolo checkBox, final String holidayName) {
        final SettingsManager manager = getSettingsManager();
        // The box already shows its new state, so checked here means it was just ticked.
        if (checkBox.isChecked()) {
            // If global notifications are off, ask first. Yes turns them on and continues to the
            // days dialog. No stores them as off and unchecks the box. Cancel, Back or a tap
            // outside unchecks without touching the setting.
            if (!manager.isShowNotifications()) {
                // Show dialog(holiday notification in global setting is disable)
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.simple_dialog_title_question)
                        .setMessage(R.string.holidays_need_to_remember)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SettingsManager manager = getSettingsManager();
                                // Committed before the days dialog opens, so the global switch
                                // stays on even if that dialog is then cancelled.
                                manager.setShowNotifications(true);
                                manager.commit();
                                showDialogRememberAboutHolidaysBeforeNdays(checkBox, holidayName);
                            }
                        })
                        .setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SettingsManager manager = getSettingsManager();
                                manager.setShowNotifications(false);
                                manager.commit();
                                checkBox.setChecked(false);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkBox.setChecked(false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                checkBox.setChecked(false);
                            }
                        })
                        .show();
            } else {
                // Notifications is enable - just show days
                showDialogRememberAboutHolidaysBeforeNdays(checkBox, holidayName);
            }
        } else {
            // Unticking only turns that holiday's reminder off, with no dialog.
            manager.setRemindMeAboutHolidayByName(holidayName, false);
            manager.commit();
        }
    }

    private void showDialogRememberAboutHolidaysBeforeNdays(final CheckBoxHolo checkBox, final String holidayName) {
        // The names array and the values array line up by index, and the last entry stands for no
        // reminder.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.holidays_remember_about_date_before)
                .setItems(R.array.remember_days_before_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = getActivity().getResources().getStringArray(R.array.remember_days_before_values);
                        // Indexes beyond the values array do nothing, and every index before the
                        // last is parsed as a day count. For example, with four values, index 1
                        // turns the reminder on with values[1] days, while index 3 unchecks the
                        // box and turns the reminder off.
                        if (which < values.length) {
                            if (which < values.length - 1) {
                                getSettingsManager().setRemindMeAboutHolidayByName(holidayName, true);
                                getSettingsManager().setNumDaysBeforeHoliday(holidayName, Integer.valueOf(values[which]));
                                getSettingsManager().commit();
                            } else {
                                checkBox.setChecked(false);
                                getSettingsManager().setRemindMeAboutHolidayByName(holidayName, false);
                                getSettingsManager().commit();
                            }
                        }
                    }
                })
                // Back or a tap outside stores no reminder, so the box is unchecked as well.
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        checkBox.setChecked(false);
                    }
                })
                .show();
    }
}
