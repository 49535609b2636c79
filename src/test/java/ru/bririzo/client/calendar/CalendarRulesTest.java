/*
 * Checks the calendar rules one at a time, mostly below the screens: the portal month request and
 * its cache, the month grid's cell types and remind boxes, Hebrew date naming and conversion,
 * holiday dates from assets, the holiday table row, the shaa zmanit format and the reminder time
 * zone. Several tests write to the one SettingsManager and commit, so settings one test leaves may
 * still be there in the next, and each test sets up the settings it reads. Tests that go to the
 * portal call AppHost.start() first.
 */
package ru.bririzo.client.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import net.sf.hebcal.HebrewDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.http.request.CalendarRequest;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.CalendarCell;
import ru.bririzo.client.models.CalendarCellType;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.models.ZmanimHolder;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.adapters.CalendarAdapter;
import ru.bririzo.client.ui.adapters.ZmanimAdapter;
import ru.bririzo.client.ui.widget.HolidayTableRow;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the calendar jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /**
     * The shared settings the app itself reads; every write here takes effect only after commit().
     */
    private final SettingsManager SETTINGS = JewishApplication.getSettingsManager();

    /**
     * Moscow as the user's city, used with russia() both for the stored settings and for the
     * portal request, so both name the same place.
     */
    private static City moscow() {
        return Screens.city("Москва", "MOW", 55.7558, 37.6173, 3, 4);
    }

    private static Country russia() {
        return Screens.country("Россия", "RU");
    }

    /**
     * Looks a holiday up by its key, not by its shown name, and fails with the whole array in the
     * message so a missing key shows what was loaded.
     */
    private static JewishHoliday byName(JewishHoliday[] holidays, String name) {
        for (JewishHoliday holiday : holidays) {
            if (name.equals(holiday.holidayName)) {
                return holiday;
            }
        }
        throw new AssertionError("no " + name + " in " + Arrays.toString(holidays));
    }

    @Test
    public void monthGridMarksHolidaysOfTheMonthsFirstDaysAndItsRemindBoxStoresDaysBefore() throws Exception {
        // The portal has to be up before the city is stored and the request is made.
        AppHost.start();
        SETTINGS.setCurrentCity(moscow());
        SETTINGS.setCurrentCountry(russia());
        SETTINGS.setShowNotifications(true);
        SETTINGS.commit();
        // March 2025 from the portal; the request caches it and the eleven months after it.
        CalendarResponse.Response month =
                new CalendarRequest(moscow(), russia(), 3, 2025).loadDataFromNetwork().calendar.response;
        // One request fills the cache for twelve months: March 2025 plus the eleven after it
        // reaches February 2026, here month 2, the same 1-based numbering as the 3 passed for
        // March.
        assertNotNull(SETTINGS.getCalendar("Россия", "Москва", 2026, 2));

        // The grid's cells in adapter order: the seven short weekday names first, as header cells,
        // then one cell per day the portal returned.
        List<CalendarCell> cells = new ArrayList<CalendarCell>();
        for (String weekDay : DateUtils.getShortWeekDays()) {
            cells.add(new CalendarCell(weekDay, false));
        }
        for (CalendarResponse.Day day : month.days) {
            cells.add(new CalendarCell(3, 2025, day));
        }
        // 31 March is already in Nisan; Purim (14 March) is in Adar, the month's first Hebrew month.
        JewishBaseActivity activity = Robolectric.buildActivity(JewishBaseActivity.class).setup().get();
        // The last argument, 31 March, is the day the adapter takes as its reference, while Purim
        // falls in the month's earlier Hebrew month, so the box must still know it.
        CalendarAdapter adapter = new CalendarAdapter(activity, cells, DateUtils.createCalendar(2025, Calendar.MARCH, 31));
        // Position 7 + 13 skips the seven weekday cells and takes the fourteenth day entry, which
        // the checks below expect to be Purim on 14 March.
        View remind = adapter.getView(7 + 13, null, new FrameLayout(activity)).findViewById(R.id.cb_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals("purim", remind.getTag());

        // Clicking the box opens a list of how many days before to remind; item 1 stores 2 days,
        // so the item index is one less than the day count (item 2 gives 3 in the tabs test).
        remind.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertTrue(SETTINGS.isRemindMeAboutHolidayByName("purim"));
        assertEquals(2, SETTINGS.getNumDaysBeforeHoliday("purim"));
        // The reminder keeps the day cell it was set from, so the stored Gregorian day is Purim's
        // 14.
        assertEquals(14, (int) SETTINGS.getCalendarDay("purim").gregorianDay);
    }

    @Test
    public void calendarRequestRetriedOnTheSameObjectLoadsTheRequestedMonthAgain() throws Exception {
        AppHost.start();
        // A retried request must send the same month again; the second call on one object still
        // has to return 2025, not a month it moved on to while caching.
        CalendarRequest request = new CalendarRequest(moscow(), russia(), 3, 2025);
        request.loadDataFromNetwork();
        assertEquals(2025, (int) request.loadDataFromNetwork().calendar.response.gregorianYear);
    }

    @Test
    public void remindersSwitchedTogetherBeforeOneCommitAreAllStored() {
        // Three switches before one commit: Purim on, Pesah on, Purim off again, so only the last
        // value per key may be stored.
        SETTINGS.setRemindMeAboutHolidayByName("purim", true);
        SETTINGS.setRemindMeAboutHolidayByName("pesah", true);
        SETTINGS.setRemindMeAboutHolidayByName("purim", false);
        SETTINGS.commit();
        assertEquals(Arrays.asList("pesah"), SETTINGS.getRemindfulHolidaysKeys());
    }

    @Test
    public void cellTypeGoesHolidayThenShabbatThenEventsAndKeepsToday() {
        // The JSON below uses unquoted names and single quotes, which Gson's default lenient
        // reading accepts.
        Gson gson = new Gson();
        CalendarResponse.Day holiday = gson.fromJson(
                "{gregorianDay: 2, holidays: [{name: 'Песах', holidayType: 'holiday'}]}", CalendarResponse.Day.class);
        CalendarResponse.Day halfHoliday = gson.fromJson(
                "{gregorianDay: 2, holidays: [{name: 'Рош Ходеш', holidayType: 'halfholiday'}]}", CalendarResponse.Day.class);
        CalendarResponse.Day plain = gson.fromJson("{gregorianDay: 2, holidays: []}", CalendarResponse.Day.class);
        // 2 March 2024 is a Saturday and 1 March a Friday, so each pair below varies only the
        // day's holidays or its weekday.
        Calendar saturday = DateUtils.createCalendar(2024, Calendar.MARCH, 2);
        Calendar friday = DateUtils.createCalendar(2024, Calendar.MARCH, 1);

        // A full holiday outranks Shabbat on the same Saturday.
        assertEquals(CalendarCellType.HOLIDAY, CalendarCell.defineCalendarCellType(holiday, saturday));
        // A half holiday does not: on a Saturday the cell is SHABBAT, on a Friday it is INFO.
        assertEquals(CalendarCellType.SHABBAT, CalendarCell.defineCalendarCellType(halfHoliday, saturday));
        assertEquals(CalendarCellType.INFO, CalendarCell.defineCalendarCellType(halfHoliday, friday));
        assertEquals(CalendarCellType.SIMPLE, CalendarCell.defineCalendarCellType(plain, friday));
        // A day with no holidays field at all, so the list is null, must be treated like an empty
        // list.
        CalendarResponse.Day noList = gson.fromJson("{gregorianDay: 1}", CalendarResponse.Day.class);
        assertEquals(CalendarCellType.SIMPLE, CalendarCell.defineCalendarCellType(noList, friday));
        // The same holiday on the current date gets the _TODAY variant of its type.
        assertEquals(CalendarCellType.HOLIDAY_TODAY, CalendarCell.defineCalendarCellType(holiday, Calendar.getInstance()));
    }

    @Test
    public void hebrewDateAndItsGenitiveAcrossALeapYear() throws Exception {
        // 24 March 2024 is Purim in the leap year 5784, so the month is named Adar II; 13 March
        // 2025 is in the plain year 5785, so it is just Adar.
        HebrewDate purim = DateUtils.createHebrewDate(DateUtils.createCalendar(2024, Calendar.MARCH, 24));
        assertEquals("14 адара II 5784", DateUtils.getHebrewDate(purim));
        assertEquals("13 адара 5785", DateUtils.getHebrewDate(DateUtils.createHebrewDate(
                DateUtils.createCalendar(2025, Calendar.MARCH, 13))));
        // createHebrewDate takes month, day, year; month 1 is Nisan, and 1 Nisan 5785 is 30 March
        // 2025, written with the genitive month name.
        Calendar nisan = DateUtils.convertHebrewToGregorianDate(DateUtils.createHebrewDate(1, 1, 5785));
        assertEquals("30 марта 2025", DateUtils.getDateByRuFormat(nisan.getTime()));
    }

    @Test
    public void holidayUnderWayKeepsThisYearAndRollsStartAndEndTogetherOnceOver() throws Exception {
        // Works in whatever Hebrew year today falls in, so the three cases stay valid in any year.
        int year = DateUtils.createHebrewDate(Calendar.getInstance()).getHebrewYear();
        JewishHoliday pesah = new Gson().fromJson(
                "{holidayName: 'pesah', monthStart: 1, dayStart: 15, monthEnd: 1, dayEnd: 22}", JewishHoliday.class);

        // 14 Nisan, a day before Pesah starts on the 15th: both dates stay in this year.
        pesah.initDate(DateUtils.createHebrewDate(1, 14, year));
        assertEquals(year, pesah.hebrewDateStart.getHebrewYear());
        assertEquals(year, pesah.hebrewDateEnd.getHebrewYear());

        // 16 Nisan, Pesah under way: start and end still this year, and the end stays after the
        // start rather than only the end moving on.
        pesah.initDate(DateUtils.createHebrewDate(1, 16, year));
        assertEquals(year, pesah.hebrewDateStart.getHebrewYear());
        assertEquals(year, pesah.hebrewDateEnd.getHebrewYear());
        assertTrue(pesah.gregorianDateEnd.after(pesah.gregorianDateStart));

        // 23 Nisan, a day after Pesah ends on the 22nd: start and end both roll into the next year
        // together.
        pesah.initDate(DateUtils.createHebrewDate(1, 23, year));
        assertEquals(year + 1, pesah.hebrewDateStart.getHebrewYear());
        assertEquals(year + 1, pesah.hebrewDateEnd.getHebrewYear());
    }

    @Test
    public void holidaysFromAssetsFollowKislevLeapYearAndJerusalem() {
        // The holidays here come from the app's assets through Utils, with no portal involved.
        Context context = RuntimeEnvironment.getApplication();
        // 5787: leap year with a full Kislev, in Jerusalem.
        JewishHoliday[] jerusalem = Utils.getJewishHolidays(context, DateUtils.createCalendar(2027, Calendar.JANUARY, 1), true, true);
        // With a full 30-day Kislev, Hanukkah's eight days from 25 Kislev end on 2 Tevet.
        assertEquals(2, byName(jerusalem, "hanuka").dayEnd);
        JewishHoliday shushanPurim = byName(jerusalem, "shushan_purim");
        // In a leap year, Shushan Purim is on 15 of month 13, Adar II.
        assertEquals(13, shushanPurim.monthStart);
        assertEquals(15, shushanPurim.dayStart);
        // 5784: short Kislev, outside Israel.
        JewishHoliday[] abroad = Utils.getJewishHolidays(context, DateUtils.createCalendar(2024, Calendar.JANUARY, 1), false, false);
        // With a 29-day Kislev the same eight days end on 3 Tevet, and Pesah outside Israel ends
        // on 22 Nisan.
        assertEquals(3, byName(abroad, "hanuka").dayEnd);
        assertEquals(22, byName(abroad, "pesah").dayEnd);
    }

    @Test
    public void holidayRowShowsNameDatesAndStoredReminder() {
        // The box shows the stored reminder only with notifications on, so both are set and
        // committed before the row is made.
        SETTINGS.setShowNotifications(true);
        SETTINGS.setRemindMeAboutHolidayByName("hanuka", true);
        SETTINGS.commit();
        JewishHoliday hanuka = new JewishHoliday();
        hanuka.holidayName = "hanuka";
        hanuka.gregorianDateStart = DateUtils.createCalendar(2024, Calendar.DECEMBER, 26);
        hanuka.gregorianDateEnd = DateUtils.createCalendar(2025, Calendar.JANUARY, 2);

        HolidayTableRow row = new HolidayTableRow(RuntimeEnvironment.getApplication());
        // The row takes its name from the holiday key and its dates from the two Gregorian
        // calendars.
        row.initView(hanuka, null);
        assertEquals("Ханука", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Both months are named (their case follows the host's date format) and the end's year.
        assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().toString().matches("26 \\S+ - 2 \\S+ 2025"));
        assertTrue(((CheckBoxHolo) row.findViewById(R.id.cb_remind)).isChecked());
    }

    @Test
    public void shaaZmanitShowsPaddedSeconds() {
        // The default zone is switched to GMT, and restored in finally so later tests keep the
        // host's zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            ArrayList<ZmanimHolder> zmanim = new ArrayList<ZmanimHolder>();
            zmanim.add(new ZmanimHolder("Хацот", new Date(0)));
            // 62 minutes 5 seconds is 3725000 ms from the epoch; the expected "62:05" shows
            // minutes are not wrapped into hours and seconds are padded to two digits.
            zmanim.add(new ZmanimHolder("Шаа зманит", new Date((62 * 60 + 5) * 1000L)));
            Context context = RuntimeEnvironment.getApplication();
            // Position 1 is the shaa zmanit row, the second entry added.
            View row = new ZmanimAdapter(context, zmanim, zone).getView(1, null, new FrameLayout(context));
            assertEquals("62:05", ((TextView) row.findViewById(R.id.tv_zmanim_time)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reminderTimeZoneFollowsTheSummerTimeSetting() {
        SETTINGS.setCurrentCity(moscow());
        SETTINGS.setCurrentCountry(russia());
        SETTINGS.setZmanimSummerTime(false);
        SETTINGS.commit();
        // Without summer time the calendar's zone has a raw offset of 3 hours for Moscow; with it,
        // 4.
        assertEquals(3 * 3600000, DateUtils.createCalendarIncludeTimeZone().getTimeZone().getRawOffset());
        SETTINGS.setZmanimSummerTime(true);
        SETTINGS.commit();
        assertEquals(4 * 3600000, DateUtils.createCalendarIncludeTimeZone().getTimeZone().getRawOffset());
    }
}
