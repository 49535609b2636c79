/*
 * Builds the day's reminders and wakes itself again just after next midnight. On each run it
 * either cancels everything, when both notification settings are off, or clears the old schedule
 * and rebuilds it from the cached month calendar of the chosen country and city. Candle-lighting
 * events are grouped onto the day they should be announced; holiday reminders are turned into a
 * Gregorian date minus a per-holiday offset. Both kinds become alarms that deliver an action
 * intent with message extras to NotificationService. mSettingsManager and mDateFormat are set in
 * onCreate and read by every later step.
 */
package ru.bririzo.client.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hebcal.HebrewDate;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.http.response.CalendarResponse.Day;
import ru.bririzo.client.http.response.CalendarResponse.Holidays;
import ru.bririzo.client.http.response.CalendarResponse.Response;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.Utils;

public class JewishService extends IntentService {

    private static final String TAG = JewishService.class.getSimpleName();
    public static final String CANDLE_LIGHT_ACTION = "candle_light_action";
    public static final String HOLIDAY_ACTION = "holiday_action";
    /**
     * Holiday reminders fire at 12:00, and the same hour is used when comparing a reminder day
     * with the current time.
     */
    private static final int HOUR_OF_REMIND = 12;
    private static final int MINUTE_OF_REMIND = 0;

    private SettingsManager mSettingsManager;
    /**
     * Parses the "HH:mm" times stored on calendar days; getCalendar needs it, so onCreate must run
     * before any scheduling.
     */
    private DateTimeFormatter mDateFormat;

    public JewishService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSettingsManager = JewishApplication.getSettingsManager();
        mDateFormat = DateTimeFormat.forPattern("HH:mm");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogHelper.i(TAG, "onHandleIntent");
        // The clear branch does not queue a next-day run, so the service stays idle until
        // something starts it again.
        if (!mSettingsManager.isShowNotifications() && !mSettingsManager.isShowCandleLighting()) {
            LogHelper.i(TAG, "onHandleIntent:clearSchedule");
            clearCurrentSchedule();
        } else {
            LogHelper.i(TAG, "onHandleIntent:makeSchedule");
            makeSchedule();
        }
    }

    /**
     * Wakes this service at 00:00:01 of the next day, for example at 00:00:01 on the 11th when run
     * on the 10th; add() rolls the 31st over into the next month. Request code 0 with
     * FLAG_UPDATE_CURRENT means a later call replaces this alarm rather than adding a second one.
     */
    private void restartServiceViaInterval() {
        Intent intent = new Intent(this, JewishService.class);
        PendingIntent pendingIntent = PendingIntent
                .getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = DateUtils.createCalendarIncludeTimeZone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Removes every notification the app shows, then cancels the alarms for both actions.
     * AlarmManager.cancel matches by action and component and ignores extras, so the alarms made
     * in createNotificationByTime with message extras are matched here.
     */
    private void clearCurrentSchedule() {

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(HOLIDAY_ACTION);

        PendingIntent pendingIntent;

        pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);

        intent = new Intent(this, NotificationService.class);
        intent.setAction(CANDLE_LIGHT_ACTION);
        pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    private void makeSchedule() {
        LogHelper.i(TAG, "Start make schedule");
        // Clearing first keeps a reminder from an earlier run, built with older settings, from
        // firing alongside the new one.
        clearCurrentSchedule();
        Calendar today = DateUtils.createCalendarIncludeTimeZone();
        Country country = mSettingsManager.getCurrentCountry();
        City city = mSettingsManager.getCurrentCity();
        // This early return also skips restartServiceViaInterval, so no next-day run is queued.
        if (country == null || city == null) {
            return;
        }

        // Calendar.MONTH is zero-based, so adding one gives the month number 1 to 12 that the
        // cached calendar is keyed by.
        Response response = mSettingsManager.getCalendar(country.name, city.name,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        if (response == null) {
            // No month cached today: try again tomorrow.
            restartServiceViaInterval();
            return;
        }

        if (mSettingsManager.isShowCandleLighting()) {
            SparseArray<ArrayList<Day>> candleLights = new SparseArray<>();
            // Collects future candle events into lists keyed by the day of the month on which they
            // are announced; a day counts if it has either time, and candleLight is preferred over
            // candleEnd for the "still ahead" check.
            for (Day day : response.days) {
                if (TextUtils.isEmpty(day.candleLight) && TextUtils.isEmpty(day.candleEnd)) {
                    continue;
                }
                String hourWithMin;
                if (TextUtils.isEmpty(day.candleLight)) {
                    hourWithMin = day.candleEnd;
                } else {
                    hourWithMin = day.candleLight;
                }

                Calendar dayCalendar = getCalendar(day, hourWithMin);
                if (!dayCalendar.after(today)) {
                    continue;
                }
                // An event on a holiday or Saturday is announced on the nearest earlier day that
                // is neither. Index gregorianDay - 2 is the previous day, since days[i] holds day
                // i + 1. Example: Saturday the 14th starts at days[12], the 13th. A normal
                // Friday's own lighting also lands on the 13th, so that list holds both events. If
                // no such earlier day exists in this month, the event gets no reminder.
                if (day.isHoliday() || DateUtils.isSaturday(dayCalendar)) {
                    for (int i = day.gregorianDay - 2; i >= 0 ; i--) {
                        Day remindDay = response.days[i];
                        Calendar remindDayCalendar = getCalendar(remindDay, null);
                        if (!remindDay.isHoliday() && !DateUtils.isSaturday(remindDayCalendar)) {
                            // remind on the nearest earlier day that is neither a holiday nor Saturday
                            ArrayList<Day> list = candleLights
                                    .get(remindDay.gregorianDay, new ArrayList<Day>());
                            list.add(day);
                            candleLights.put(remindDay.gregorianDay, list);
                            break;
                        }
                    }
                } else {
                    ArrayList<Day> list = candleLights
                            .get(day.gregorianDay, new ArrayList<Day>());
                    list.add(day);
                    candleLights.put(day.gregorianDay, list);
                }
            }
            // Only the list for today is used; the others are dropped because the service runs
            // again every day.
            int gDay = today.get(Calendar.DAY_OF_MONTH);
            ArrayList<Day> candleLightsDays = candleLights.get(gDay, null);
            if (candleLightsDays != null) {
                createCandleLightsNotifications(gDay, candleLightsDays);
            }
        }

        if (mSettingsManager.isShowNotifications()) {
            JewishHoliday[] jewishHolidays = Utils.getJewishHolidaysByCurrentLocation(this, today);
            Map<String, JewishHoliday> jewishHolidaysMap = getJewishHolidaysMap(jewishHolidays);
            List<String> remindfulHolidaysKeys = mSettingsManager.getRemindfulHolidaysKeys();
            if (!remindfulHolidaysKeys.isEmpty()) {
                StringBuilder message = new StringBuilder();
                for (String holidayName : remindfulHolidaysKeys) {
                    int beforeDays = mSettingsManager.getNumDaysBeforeHoliday(holidayName);
                    HebrewDate originalHebrewHolidayDate;
                    JewishHoliday notifyableJewishHoliday = null;
                    // A key either names a holiday from the location's holiday list, whose Hebrew
                    // start date is used, or is itself a Hebrew date text parsed by DateUtils.
                    if (jewishHolidaysMap.containsKey(holidayName)) {
                        notifyableJewishHoliday = jewishHolidaysMap.get(holidayName);
                        originalHebrewHolidayDate = notifyableJewishHoliday.hebrewDateStart;
                    } else {
                        originalHebrewHolidayDate = DateUtils.parseHebrewDateBySimpleFormat(holidayName);
                    }
                    Calendar holidayRemindCalendar = DateUtils
                            .convertHebrewToGregorianDate(originalHebrewHolidayDate);
                    // Example: a holiday on the 20th with beforeDays 3 gives a reminder on the
                    // 17th at 12:00.
                    holidayRemindCalendar.add(Calendar.DAY_OF_YEAR, -beforeDays);// we should subtract at the day(s)
                    holidayRemindCalendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_REMIND);
                    holidayRemindCalendar.set(Calendar.MINUTE, MINUTE_OF_REMIND);

                    // compare months of today and the reminder date
                    boolean equalMonth = DateUtils.equalMonth(today, holidayRemindCalendar);
                    if (equalMonth) {
                        // Walks back from the reminder day to the nearest day that is neither a
                        // holiday nor Saturday, as the candle code does, and stops at the first
                        // such day whether or not a reminder is added.
                        int remindDayIndex = holidayRemindCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                        for (int i = remindDayIndex; i >= 0; i--) {// running backward at days of month
                            Day remindDay = response.days[i];// get gregorian day
                            Calendar remindDayCalendar = getCalendar(remindDay, null);
                            if (!remindDay.isHoliday() && !DateUtils.isSaturday(remindDayCalendar)) {
                                remindDayCalendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_REMIND);
                                remindDayCalendar.set(Calendar.MINUTE, MINUTE_OF_REMIND);
                                boolean beforeCurrentTime;
                                beforeCurrentTime = today.before(remindDayCalendar);
                                // Added only when that day is today and noon has not passed.
                                // Example: a reminder on Saturday the 17th moves to Friday the
                                // 16th; run on the 16th at 10:00 it is added, at 13:00 it is not.
                                if (beforeCurrentTime && DateUtils.isToday(remindDayCalendar)) {
                                    String reminder = createHolidayReminder(holidayName,
                                            notifyableJewishHoliday, response);
                                    message.append(reminder).append("\n");
                                }
                                break;
                            }
                        }
                    }
                }
                // set calendar to noon of today
                if (message.length() > 0) {
                    Calendar calendar = DateUtils.createCalendarIncludeTimeZone();
                    calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_REMIND);
                    calendar.set(Calendar.MINUTE, MINUTE_OF_REMIND);
                    calendar.set(Calendar.SECOND, 0);
                    createNotificationByTime(HOLIDAY_ACTION, "", message.toString(), calendar);
                }
            }
        }
        // Reached whenever a cached calendar exists, so the service runs again after midnight.
        restartServiceViaInterval();
        LogHelper.i(TAG, "Stop make schedule");
    }

    /**
     * Prefers a calendar day stored in settings under the key and lists each of its holiday events
     * with the date built from the response's year and month. Otherwise it uses the holiday from
     * the location's list, named by its string resource when mapped or by the key itself. It
     * returns "" and logs a warning when neither source knows the key.
     */
    private String createHolidayReminder(String holidayName,
                                         JewishHoliday notifyableJewishHoliday, Response response) {
        StringBuilder stringBuilder = new StringBuilder();
        if (mSettingsManager.containsCalendarDay(holidayName)) {
            Day jewishCalendarDay = mSettingsManager.getCalendarDay(holidayName);
            Calendar calendar = DateUtils.createCalendarIncludeTimeZone();
            calendar.set(Calendar.YEAR, response.gregorianYear.intValue());
            // gregorianMonth is 1-based while Calendar.MONTH counts from 0.
            calendar.set(Calendar.MONTH, response.gregorianMonth - 1);// 0 - Jan, 1 - Feb, ...
            calendar.set(Calendar.DAY_OF_MONTH, jewishCalendarDay.gregorianDay);
            Date date = new Date(calendar.getTimeInMillis());
            if (jewishCalendarDay.hasEvents()) {
                for (Holidays jewishHolidayEvent : jewishCalendarDay.holidays) {
                    stringBuilder.append(jewishHolidayEvent.name)
                            .append(" - ").append(DateUtils.getHolidayDateInMixFormat(date));
                }
            }
        } else {
            if (notifyableJewishHoliday == null) {
                LogHelper.w(TAG, String.format("Something wrong with reminder of holiday %s " +
                        "(from assets)", holidayName));
                return "";
            }
            Date date = new Date(notifyableJewishHoliday.gregorianDateStart.getTimeInMillis());
            if (Constants.Holidays.HOLIDAYS_RESOURCES_MAP.containsKey(holidayName)) {
                stringBuilder.append(getString(Constants.Holidays.HOLIDAYS_RESOURCES_MAP.get(holidayName)))
                        .append(DateUtils.getHolidayDateInMixFormat(date));
            } else {
                stringBuilder.append(holidayName).append(DateUtils.getHolidayDateInMixFormat(date));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a date in the current month and year with only the day replaced, so it is correct
     * only for days of the current month. With a time, hour and minute come from it; without one,
     * the current time of day is kept. Example: day 14 with "19:42" gives the 14th at 19:42,
     * seconds as of now.
     */
    private Calendar getCalendar(Day day, String hourAndMinutes) {
        Calendar calendar = DateUtils.createCalendarIncludeTimeZone();
        calendar.set(Calendar.DAY_OF_MONTH, day.gregorianDay);

        if (!TextUtils.isEmpty(hourAndMinutes)) {
            DateTime date = mDateFormat.parseDateTime(hourAndMinutes);
            calendar.set(Calendar.HOUR_OF_DAY, date.getHourOfDay());
            calendar.set(Calendar.MINUTE, date.getMinuteOfHour());
        }
        return calendar;
    }

    /**
     * Takes the first event's time, here preferring candleEnd, moves it onto the announcement day
     * and subtracts an hour. Example: Friday's list of Friday lighting at 18:30 and Saturday's end
     * at 19:40 gives 17:30 on Friday. The alarm is set only if that time is still later today.
     */
    private void createCandleLightsNotifications(int gDay, ArrayList<Day> candleLightsDays) {
        Day firstDay = candleLightsDays.get(0);
        LogHelper.i(TAG, "createCandleLightsNotifications day["+firstDay.toString()+"]");
        Calendar calendarReminder = getCalendar(firstDay, TextUtils.isEmpty(firstDay.candleEnd) ?
                firstDay.candleLight : firstDay.candleEnd);
        LogHelper.i(TAG, "START Candle light calendar reminder: " + calendarReminder.toString());

        calendarReminder.set(Calendar.DAY_OF_MONTH, gDay);
        // A time before 01:00 rolls back into the previous day, and the same-date check below then
        // drops the reminder.
        calendarReminder.add(Calendar.HOUR_OF_DAY, -1);// remind one hour earlier
        calendarReminder.set(Calendar.SECOND, 0);
        Calendar today = DateUtils.createCalendarIncludeTimeZone();
        boolean equalDateCalendars = DateUtils.equalDateCalendars(today, calendarReminder);
        if (equalDateCalendars && calendarReminder.after(today)) {
            // Creating message
            StringBuilder message = new StringBuilder();
            for (Day candleLight : candleLightsDays) {
                String candleLightDate;
                Calendar tempCalendar;
                // The label follows candleEnd: a day with any end time is described as the end of
                // Sabbath or holiday, otherwise as candle lighting.
                if (TextUtils.isEmpty(candleLight.candleEnd)) {
                    tempCalendar = getCalendar(candleLight, candleLight.candleLight);
                    message.append("Зажигание свечей ");
                } else {
                    tempCalendar = getCalendar(candleLight, candleLight.candleEnd);
                    message.append("Исход субботы/праздника ");
                }
                Date date = new Date(tempCalendar.getTimeInMillis());
                candleLightDate = DateUtils.getCandleLightDate(date);
                message.append(candleLightDate).append("\n");
            }

            LogHelper.i(TAG, "candle light remind time: " + calendarReminder.toString());
            createNotificationByTime(CANDLE_LIGHT_ACTION, "", message.toString(), calendarReminder);
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT keeps one pending alarm per action. A second call
     * with the same action replaces both the time and the extras, so each kind of reminder has at
     * most one alarm at a time.
     */
    private void createNotificationByTime(String action, String title, String message,
                                          Calendar calendarReminder) {
        LogHelper.i(TAG, "action: " + action + "; title: " + title + "; message: " + message +
                "; calendarReminder: " + calendarReminder.toString());
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction(action);
        intent.putExtra(Constants.HolidaysNotification.REMINDER_KEY, true);
        intent.putExtra(Constants.HolidaysNotification.REMINDER_TITLE, title);
        intent.putExtra(Constants.HolidaysNotification.REMINDER_MESSAGE, message);

        PendingIntent pendingIntent = PendingIntent
                .getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendarReminder.getTimeInMillis(), pendingIntent);
    }

    /**
     * Keys by holidayName; if two holidays share a name, the later one in the array wins.
     */
    private Map<String, JewishHoliday> getJewishHolidaysMap(JewishHoliday[] jewishHolidays) {
        Map<String, JewishHoliday> mapJewishHolidays = new HashMap<>();
        for (JewishHoliday jewishHoliday : jewishHolidays) {
            mapJewishHolidays.put(jewishHoliday.holidayName, jewishHoliday);
        }
        return mapJewishHolidays;
    }
}
