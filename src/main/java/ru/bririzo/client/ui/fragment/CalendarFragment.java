/*
 * Shows a month calendar that pairs Gregorian and Hebrew dates for the city and country chosen in
 * settings. loadCalendar takes the month from mCurrentCalendar and either uses a month held by the
 * settings manager or starts a network request. Either way the data lands in mResponse, which
 * createCalendarGrid turns into a seven-wide grid: a weekday header row, blank leading cells, one
 * cell per day and trailing blanks. Tapping a day fills the list below with its holidays and
 * candle times. mCalendarRequest is non-null only while a request is in flight, and during that
 * time month navigation is ignored.
 */
package ru.bririzo.client.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sf.hebcal.HebrewDate;

import ru.bririzo.client.R;
import ru.bririzo.client.http.request.CalendarRequest;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.CalendarCell;
import ru.bririzo.client.models.CalendarCellType;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.services.JewishService;
import ru.bririzo.client.ui.activity.ChangeDateActivity;
import ru.bririzo.client.ui.adapters.CalendarAdapter;
import ru.bririzo.client.ui.adapters.CalendarEventsAdapter;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.ui.widget.CalendarBottomPanel;
import ru.bririzo.client.ui.widget.CalendarTopPanel;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.UiUtils;

/**
 * Receives previous and next taps from the top panel, which is given this fragment as its listener
 * in onViewCreated.
 */
public class CalendarFragment extends BaseProgressFragment implements CalendarTopPanel.OnNavigationClickListener
{

    /**
     * Null until the first month is rendered, which is why the resume and dialog handlers check it
     * before refreshing.
     */
    private CalendarAdapter mCalendarAdapter;

    /**
     * The shown month and selected day, created in onCreate and changed in place by navigation and
     * activity results; clones are used where only the first of the month is needed.
     */
    private Calendar mCurrentCalendar;

    /**
     * Set when a request starts and cleared in both listener callbacks; it serves as the busy flag
     * for navigation and as the handle for cancelling.
     */
    private CalendarRequest mCalendarRequest;

    /**
     * Data of the last loaded month; null means nothing has been loaded yet, and its city and
     * country names are compared with settings on resume.
     */
    private CalendarResponse.Response mResponse;

    /**
     * Package-private so the view injector can assign these fields; they are null between
     * onDestroyView and the next injection.
     */
    @InjectView(R.id.ll_top_panel)
    CalendarTopPanel        mCalendarTopPanel;
    @InjectView(R.id.ll_bottom_panel)
    CalendarBottomPanel     mCalendarBottomPanel;
    @InjectView(R.id.calendar)
    GridView                mGvCalendar;
    @InjectView(R.id.lv_calendar_events)
    ListView                mLvCalendarEvents;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts at the present moment in the default time zone, so the first month shown is the
        // current one.
        mCurrentCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflater and container are not used; the layout is wrapped by the base class helper.
        return wrapViewWithContentLayout(R.layout.fragment_calendar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Must run first, because every listener set below reads the injected fields.
        ButterKnife.inject(this, view);
        mGvCalendar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Any touch on the grid hides the bottom panel.
                mCalendarBottomPanel.hide();
                // Returning false leaves the touch to the grid, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        // A single tap on the event list brings the bottom panel back.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                mCalendarBottomPanel.show();
                return true;
            }
        });

        mLvCalendarEvents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returns whatever the detector reports, so touches it does not consume still
                // reach the list for scrolling.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        mCalendarTopPanel.setOnNavigationClickListener(this);
        // Sets the title from mCurrentCalendar before any data arrives.
        updateDate();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mCalendarAdapter != null)
        {
            // Redraws the existing cells without reloading, so the grid reflects state that may
            // have changed while the fragment was paused.
            mCalendarAdapter.notifyDataSetChanged();
        }
        if (mResponse != null)
        {
            City currentCity = getSettingsManager().getCurrentCity();
            Country currentCountry = getSettingsManager().getCurrentCountry();

            if (currentCity != null && currentCountry != null)
            {
                // Example: data was loaded for one city and settings now name another, so the
                // month is reloaded for the new place. If either setting is unset, nothing is
                // reloaded.
                boolean isRespChange = !TextUtils.equals(currentCity.name, mResponse.city) ||
                                       !TextUtils.equals(currentCountry.name, mResponse.country.name);
                if (isRespChange)
                {
                    loadCalendar();
                }
            }
        }
        else
        {
            // With no data yet, every resume attempts a load; loadCalendar itself does nothing
            // without a city and country.
            loadCalendar();
        }
    }

    @Override
    public void onPause()
    {

        super.onPause();
        // The service is started again on every pause.
        getActivity().startService(new Intent(getActivity(), JewishService.class));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The date screen and the settings screen both return the chosen time in the same extra;
        // if the extra is absent, the current time is used.
        if (resultCode == Activity.RESULT_OK && (requestCode == Constants.REQUEST_CODE.CHANGE_DATE ||
                                                         requestCode == Constants.REQUEST_CODE.SETTINGS))
        {
            long timeInMillis = data.getLongExtra(Constants.EXTRA.TIME_IN_MILLIS, System.currentTimeMillis());
            // Moves the shown month to the returned time before reloading, so both title and grid
            // follow it.
            mCurrentCalendar.setTimeInMillis(timeInMillis);
            loadCalendar();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGoOfflineClick()
    {
        // Leaves the error state and shows whatever content was last rendered, without loading.
        showContent();
    }

    @Override
    public void onRetryClick()
    {
        loadCalendar();
    }

    @OnClick({R.id.tv_remind_candle_light, R.id.tv_change_location, R.id.tv_choose_date, R.id.tv_date_remind})
    void onClick(View view)
    {
        // The panel is hidden before any of the four actions runs.
        mCalendarBottomPanel.hide();
        switch (view.getId())
        {
            case R.id.tv_change_location:
                openSettings();
                break;
            case R.id.tv_choose_date:
                openChangeDateActivity();
                break;
            case R.id.tv_date_remind:
                showDateRemindDialog();
                break;
            case R.id.tv_remind_candle_light:
                showRemindCandleLightDialog();

                break;
        }
    }

    private void openChangeDateActivity()
    {
        Intent intent = new Intent(getActivity(), ChangeDateActivity.class);
        // Passes the shown time so the date screen can start from it; the picked date comes back
        // through onActivityResult.
        intent.putExtra(Constants.EXTRA.TIME_IN_MILLIS, mCurrentCalendar.getTimeInMillis());
        startActivityForResult(intent, Constants.REQUEST_CODE.CHANGE_DATE);
    }

    @Override
    public void onPreviousButtonClick()
    {
        // Taps while a request is pending are ignored, so the month cannot change under a response
        // still on its way. Calendar clamps the day: March 31 minus one month gives the last day
        // of February.
        if (mCalendarRequest == null)
        {
            mCurrentCalendar.add(Calendar.MONTH, -1);
            loadCalendar();
        }
    }

    @Override
    public void onNextButtonClick()
    {
        if (mCalendarRequest == null)
        {
            mCurrentCalendar.add(Calendar.MONTH, 1);
            loadCalendar();
        }
    }

    @OnItemClick(R.id.calendar)
    void onListItemClick(int position)
    {
        // Positions include the header row and blank cells, so the tapped cell may not be a day.
        CalendarCell calendarCell = mCalendarAdapter.getItem(position);
        if (calendarCell != null)
        {
            // Before Honeycomb the adapter draws the selection itself; on later versions the grid
            // is assumed to handle it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                mCalendarAdapter.setSelectedPosition(position);
                mCalendarAdapter.notifyDataSetChanged();
            }
            CalendarCellType calendarCellType = calendarCell.getCalendarCellType();
            // The list background follows the type of the tapped cell.
            mLvCalendarEvents.setBackgroundResource(calendarCellType.getListBackgroundResId());
            // A new adapter is built on every tap; a non-day cell yields an empty list that clears
            // the events.
            mLvCalendarEvents.setAdapter(new CalendarEventsAdapter(getActivity(), createDayEventList(calendarCell)));
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handle = true;
        switch (item.getItemId())
        {
            case R.id.action_settings:
                openSettings();
                break;
            default:
                // Items other than settings go to the superclass, whose result is returned.
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    private void openSettings()
    {
        // Passes the shown time so the settings screen can hand it back; the result arrives with
        // the settings request code.
        IntentUtils.openSettings(this, SettingsFragment.OpenFrom.CALENDAR, mCurrentCalendar.getTimeInMillis());
    }

    private void loadCalendar()
    {
        City city = getSettingsManager().getCurrentCity();
        Country country = getSettingsManager().getCurrentCountry();

        // Without both a city and a country the call does nothing: no progress, no request, and
        // the grid is left as it is.
        if (city != null && country != null)
        {
            // Cancels the earlier month's request still in flight so its response cannot replace
            // this one. Only that one: cancelAllRequests runs later on another thread and could
            // cancel the request started below.
            if (mCalendarRequest != null)
            {
                getSpiceManager().cancel(mCalendarRequest);
            }

            int year = mCurrentCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, while the stored lookup and the request use 1 to 12;
            // March gives 3.
            int month = mCurrentCalendar.get(Calendar.MONTH) + 1;
            CalendarResponse.Response calendar = getSettingsManager().getCalendar(country.name, city.name, year, month);

            // A month held by the settings manager is shown at once without progress; otherwise a
            // request runs and mCalendarRequest stays set until a callback clears it.
            if (calendar == null)
            {
                showProgress();
                mCalendarRequest = new CalendarRequest(city, country, month, year);
                getSpiceManager().execute(mCalendarRequest, new CalendarRequestListener());
            }
            else
            {
                mResponse = calendar;
                updateDate();
                updateCalendarView();
            }
        }
    }

    private void updateCalendarView()
    {
        List<CalendarCell> calendarGrid = createCalendarGrid();
        // The activity may be gone when a response arrives, and the adapter needs it as a context.
        if (calendarGrid != null && getActivity() != null)
        {
            mCalendarAdapter = new CalendarAdapter(getActivity(), calendarGrid, mCurrentCalendar);
            mGvCalendar.setAdapter(mCalendarAdapter);
            updateSelectPosition();
        }
    }

    private void updateSelectPosition()
    {
        // Example: day 15 in a month whose 1st is a Wednesday, where DAY_OF_WEEK is 4, gives an
        // offset of 3 and a position of 14 + 7 + 3 = 24. It matches createCalendarGrid because
        // both use the same offset.
        Calendar tempCalendar = (Calendar) mCurrentCalendar.clone();
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // skip the row of week day names and the empty cells before the 1st
        int selectPosition = (mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1) + 7 + firstDayOfWeek;

        if (UiUtils.isHoneycomb())
        {
            // On Honeycomb and later the grid's own selection is used; earlier versions keep the
            // adapter's highlight as in onListItemClick.
            mGvCalendar.setSelection(selectPosition);
        }
        else
        {
            mCalendarAdapter.setSelectedPosition(selectPosition);
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    private void updateDate()
    {
        String gregorianDate = DateUtils.getGregorianDateByFormat_MMMM_YYYY(mCurrentCalendar);
        HebrewDate hebrewDate = DateUtils.createHebrewDate(mCurrentCalendar);
        String hebrewDateStr = DateUtils.getHebrewDateByFormat_MMMM_YYYY(hebrewDate);
        StringBuilder builder = new StringBuilder(gregorianDate);
        builder.append(" | ");
        builder.append(hebrewDateStr);
        // The title reads as the Gregorian month and year, then a bar, then the Hebrew month and
        // year, all in lower case.
        mCalendarTopPanel.setTitle(builder.toString().toLowerCase());
    }

    private List<CalendarCell> createCalendarGrid()
    {
        List<CalendarCell> calendarCells = new ArrayList<CalendarCell>();
        String[] shortWeekDays = DateUtils.getShortWeekDays();
        for (int i = 0; i < shortWeekDays.length; i++)
        {
            // The flag is true only for the last header, where (i + 1) % 7 is 0, that is i = 6.
            calendarCells.add(new CalendarCell(shortWeekDays[i].toLowerCase(), (i + 1) % shortWeekDays.length == 0));
        }
        Calendar tempCalendar = (Calendar) mCurrentCalendar.clone();
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday gives 0 leading blanks and Saturday gives 6, so the week columns start on Sunday.
        int firstDayOfWeek = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < firstDayOfWeek; i++)
        {
            calendarCells.add(new CalendarCell());
        }
        int gregorianMonth = mResponse.gregorianMonth;
        int gregorianYear = mResponse.gregorianYear;
        // One cell per day of the shown month, taking the i-th day entry of mResponse together
        // with its Gregorian month and year.
        for (int i = 0; i < tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++)
        {
            CalendarResponse.Day day = mResponse.days[i];
            CalendarCell calendarCell = new CalendarCell(gregorianMonth, gregorianYear, day);
            calendarCells.add(calendarCell);
        }

        // fill up to 7 rows of 7 cells, dropping a trailing row that would stay empty
        int countNeedCell = 49 - calendarCells.size();
        // Example: 7 headers + 3 blanks + 31 days = 41, so 8 are needed and 1 is added, giving 42.
        // With 44 cells, 5 are added, giving 49. Only one row is dropped, so 35 cells still get 7
        // blanks.
        if (countNeedCell >= 7)
        {
            countNeedCell -= 7;
        }
        for (int i = 0; i < countNeedCell; i++)
        {
            calendarCells.add(new CalendarCell());
        }
        return calendarCells;
    }

    private List<CalendarEventsAdapter.Event> createDayEventList(CalendarCell calendarCell)
    {
        List<CalendarEventsAdapter.Event> calendarEventsList = new ArrayList<CalendarEventsAdapter.Event>();
        // Header and blank cells give an empty list.
        if (!calendarCell.isEmptyCell())
        {
            CalendarResponse.Day calendarDay = calendarCell.getCalendarDay();
            for (CalendarResponse.Holidays holidays : calendarDay.holidays)
            {
                // Holidays come first with kind 0, and candle times follow with kind 1.
                CalendarEventsAdapter.Event event = new CalendarEventsAdapter.Event(holidays.name, 0);
                calendarEventsList.add(event);
            }
            // A null or empty time adds no entry; the time is inserted into a formatted string
            // resource.
            if (!TextUtils.isEmpty(calendarDay.candleLight))
            {
                String calendarCandleLight = getString(R.string.calendar_candle_light, calendarDay.candleLight);
                CalendarEventsAdapter.Event event = new CalendarEventsAdapter.Event(calendarCandleLight, 1);
                calendarEventsList.add(event);
            }
            if (!TextUtils.isEmpty(calendarDay.candleEnd))
            {
                String calendarCandleEnd = getString(R.string.calendar_candle_end, calendarDay.candleEnd);
                CalendarEventsAdapter.Event event = new CalendarEventsAdapter.Event(calendarCandleEnd, 1);
                calendarEventsList.add(event);
            }
        }
        return calendarEventsList;
    }

    private void showDateRemindDialog()
    {

        // Yes and No store the flag and commit it, then redraw the grid; Cancel changes nothing.
        new AlertDialog.Builder(getActivity())
                .setMessage("Напоминать о праздниках и датах?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SettingsManager manager = getSettingsManager();
                        manager.setShowNotifications(true);
                        manager.commit();
                        if (mCalendarAdapter != null)
                        {
                            mCalendarAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SettingsManager manager = getSettingsManager();
                        manager.setShowNotifications(false);
                        manager.commit();
                        if (mCalendarAdapter != null)
                        {
                            mCalendarAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                    }
                }).show();
    }

    private void showRemindCandleLightDialog()
    {
        // Same flow as the date reminder dialog, but it stores the candle lighting flag.
        new AlertDialog.Builder(getActivity())
                .setMessage("Напоминать о времени зажигания свечей?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SettingsManager manager = getSettingsManager();
                        manager.setShowCandleLighting(true);
                        manager.commit();
                        if (mCalendarAdapter != null)
                        {
                            mCalendarAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SettingsManager manager = getSettingsManager();
                        manager.setShowCandleLighting(false);
                        manager.commit();
                        if (mCalendarAdapter != null)
                        {
                            mCalendarAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                    }
                }).show();
    }

    /**
     * Both callbacks clear mCalendarRequest, so navigation works again whatever the outcome.
     */
    private class CalendarRequestListener implements RequestListener<CalendarResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // The error state is shown for every failure; a toast with the exception message
            // appears only for the three listed kinds.
            showError();
            mCalendarRequest = null;
            if (spiceException instanceof NetworkException)
            {
                showToast(spiceException.getMessage());
            }
            else if (spiceException instanceof NoNetworkException)
            {
                showToast(spiceException.getMessage());
            }
            else if (spiceException instanceof RequestCancelledException)
            {
                showToast(spiceException.getMessage());
            }

        }

        @Override
        public void onRequestSuccess(CalendarResponse calendarResponse)
        {
            mCalendarRequest = null;
            // A null response keeps the previous mResponse and grid, but content is still shown.
            if (calendarResponse != null)
            {
                // The new month replaces mResponse before the title and grid are rebuilt from it.
                mResponse = calendarResponse.calendar.response;
                updateDate();
                updateCalendarView();
            }
            showContent();
        }
    }
}
