/*
 * Tests the reminder alarms that JewishService sets and what each alarm does when it fires. Each
 * test first picks a GMT offset where the current wall time fits, makes Jerusalem the user's city
 * in that zone and commits the settings. It then caches a month of calendar days, runs
 * JewishService once and inspects the alarms left in Robolectric's AlarmManager. The holiday test
 * goes on to feed the alarm's saved intent to NotificationService and opens MainActivity from the
 * posted notification. liveWhere changes the device's default zone, so setUp saves it and tearDown
 * puts it back after every test.
 */
package ru.bririzo.client.calendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.function.Predicate;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.http.request.CalendarRequest;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.services.JewishService;
import ru.bririzo.client.services.NotificationService;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.fragment.CalendarTabsFragment;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, reminders, and the rule that moves a candle reminder off Shabbat and yom tov. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Shared application settings. Each test changes them and calls commit() before any service
     * runs.
     */
    private final SettingsManager settings = JewishApplication.getSettingsManager();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Zone saved in setUp. Without the restore in tearDown, later tests in the same JVM would keep
     * the shifted zone that liveWhere set.
     */
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        AppHost.start();
        defaultZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * The service reads the real clock in the user's city's zone. So that a job's moment is now on
     * any day, the city (Jerusalem's place, winter time) gets the first whole-hour offset from GMT
     * where the time there passes; the device's zone is set to it too.
     */
    private Calendar liveWhere(Predicate<Calendar> wanted) {
        // Offsets are tried from -23 upwards and the first match wins. For example, at 14:00 GMT
        // with the predicate "hour below 11, not Saturday", GMT-23 through GMT-15 give 15:00 to
        // 23:00 of the previous day. GMT-14 then gives 00:00 today, which is chosen unless today
        // there is a Saturday.
        for (int hours = -23; hours <= 23; hours++) {
            // %+d always prints a sign, so the IDs run GMT-23 … GMT+0 … GMT+23, all valid custom
            // zone IDs.
            TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+d", hours));
            if (wanted.test(Calendar.getInstance(zone))) {
                // The city's winter offset is set to the same number of hours and summer time is
                // turned off. The service's view of "now" then matches the Calendar tested here.
                Screens.liveInJerusalem(hours);
                settings.setZmanimSummerTime(false);
                settings.commit();
                TimeZone.setDefault(zone);
                return Calendar.getInstance(zone);
            }
        }
        // Reached only when the predicate fails at every offset for the current instant.
        throw new AssertionError("no zone has such a time now");
    }

    /** Caches the month of today as the portal gives it: plain days, and a yom tov on holidayDay. */
    private void cacheMonth(Calendar today, int holidayDay) {
        // Gson parses leniently, so the unquoted keys and single-quoted strings below are
        // accepted. One day entry is built per day of today's month, e.g. 31 for March.
        StringJoiner days = new StringJoiner(", ");
        for (int day = 1; day <= today.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // Days start at 1, so holidayDay 0 marks no day as a yom tov.
            days.add("{gregorianDay: " + day + (day == holidayDay
                    ? ", holidays: [{name: 'Шавуот', holidayType: 'holiday'}], candleEnd: '23:30'}" : ", holidays: []}"));
        }
        // Calendar.MONTH is 0-based, so 1 is added to store the month as 1–12 under the same
        // country and city names that liveInJerusalem sets.
        settings.saveCalendar("Израиль", "Иерусалим", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                new Gson().fromJson("{days: [" + days + "]}", CalendarResponse.Response.class));
    }

    /**
     * Works on a clone so the caller's day is left as is. Milliseconds are not cleared, which is
     * why callers compare times in whole seconds.
     */
    private static Calendar at(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time;
    }

    /**
     * Reads the fields in the Calendar's own zone, so dates are the city's dates, not the UTC
     * date.
     */
    private static LocalDate dateOf(Calendar calendar) {
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Runs JewishService and gives the one alarm it set to start NotificationService. */
    private ScheduledAlarm reminderAlarm() {
        // handleIntent runs the service's work synchronously, so every alarm it sets is scheduled
        // before the scan below.
        Robolectric.buildIntentService(JewishService.class, new Intent(app, JewishService.class))
                .create().handleIntent();
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            if (NotificationService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                // Fails if a second NotificationService alarm shows up. Alarms aimed at other
                // components, such as JewishService itself, are skipped.
                assertNull(found);
                found = alarm;
            }
        }
        assertTrue("no alarm to NotificationService", found != null);
        return found;
    }

    /**
     * An hour before 11 leaves noon today still ahead of the clock.
     */
    @Test
    public void holidayReminderIsPostedAtNoonAndOpensTheCalendar() throws Exception {
        // Holiday reminders come at noon of a day that is neither Shabbat nor yom tov.
        Calendar today = liveWhere(now -> now.get(Calendar.HOUR_OF_DAY) < 11
                && now.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        // Day 0 matches no entry, so the cached month has no yom tov.
        cacheMonth(today, 0);

        // A holiday to come, reminded of as many days before it as make today the day.
        JewishHoliday holiday = null;
        // Takes the first holiday in list order that starts after today.
        for (JewishHoliday each : Utils.getJewishHolidaysByCurrentLocation(app, today)) {
            if (holiday == null && dateOf(each.gregorianDateStart).isAfter(dateOf(today))) {
                holiday = each;
            }
        }
        settings.setShowNotifications(true);
        settings.setRemindMeAboutHolidayByName(holiday.holidayName, true);
        // The lead time is the distance to that start, e.g. today the 10th and the holiday the
        // 25th gives 15 days, so the reminder falls due today.
        settings.setNumDaysBeforeHoliday(holiday.holidayName,
                (int) ChronoUnit.DAYS.between(dateOf(today), dateOf(holiday.gregorianDateStart)));
        settings.commit();

        ScheduledAlarm alarm = reminderAlarm();
        // Compared in seconds because at() keeps the current time's milliseconds.
        assertEquals(at(today, 12, 0).getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);

        // Fires the alarm by hand by running NotificationService with the very intent the alarm
        // holds.
        Robolectric.buildIntentService(NotificationService.class, shadowOf(alarm.operation).getSavedIntent())
                .create().handleIntent();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The expected text begins with the holiday's localized name, looked up through the same
        // resource map by holidayName.
        String name = app.getString(Constants.Holidays.HOLIDAYS_RESOURCES_MAP.get(holiday.holidayName));
        assertTrue(text, text.startsWith(name));

        // A tap on it opens the app on the calendar, which shows the portal's month.
        new CalendarRequest(settings.getCurrentCity(), settings.getCurrentCountry(),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)).loadDataFromNetwork();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup().get();
        assertEquals(CalendarTabsFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void withNoMonthCachedTheServiceStillRunsAgainTomorrow() {
        // No cacheMonth call here, so the service runs with no calendar data for the month.
        Screens.liveInJerusalem(2);
        settings.setShowCandleLighting(true);
        settings.commit();

        Robolectric.buildIntentService(JewishService.class, new Intent(app, JewishService.class))
                .create().handleIntent();
        // The next alarm must restart JewishService itself rather than be missing.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(JewishService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void candleEndOfYomTovOrShabbatIsRemindedOnThePlainDayBeforeAnHourEarlier() {
        // Today a weekday before 21:00, tomorrow in the same month.
        Calendar today = liveWhere(now -> now.get(Calendar.HOUR_OF_DAY) < 21
                && now.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                && now.get(Calendar.DAY_OF_MONTH) < now.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The cached month: tomorrow a yom tov that ends at 23:30, no other times.
        cacheMonth(today, today.get(Calendar.DAY_OF_MONTH) + 1);
        settings.setShowCandleLighting(true);
        settings.commit();

        ScheduledAlarm alarm = reminderAlarm();
        // Tomorrow's candleEnd is 23:30, and the alarm lands today at 22:30: the day before, one
        // hour earlier.
        assertEquals(at(today, 22, 30).getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(JewishService.CANDLE_LIGHT_ACTION, reminder.getAction());
        assertTrue(reminder.getStringExtra(Constants.HolidaysNotification.REMINDER_MESSAGE)
                .startsWith("Исход субботы/праздника "));
    }
}
