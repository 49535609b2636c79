/*
 * Drives the calendar section's month, holidays and zmanim tabs through Screens, with the user
 * placed in Jerusalem, and checks what each tab shows and which dialogs, activities and service
 * its controls start. The month tab waits for the portal's month to fill the grid before looking
 * at it; answers to dialogs go through yes(), which also runs the main looper so the work the
 * answer posts is done before the checks. Started activities are read from the shadow of the
 * opening activity, and results are fed back to it the way ChangeDateActivity would return them.
 */
package ru.bririzo.client.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.CalendarCell;
import ru.bririzo.client.services.JewishService;
import ru.bririzo.client.ui.activity.ChangeDateActivity;
import ru.bririzo.client.ui.activity.LocalWebBrowserActivity;
import ru.bririzo.client.ui.activity.preferences.SettingsActivity;
import ru.bririzo.client.ui.adapters.CalendarEventsAdapter;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 5: the calendar section's month, a day's events, holidays and zmanim tabs. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabsTest {

    private final SettingsManager settings = JewishApplication.getSettingsManager();

    /**
     * The section's title, which starts with the Gregorian month and year followed by " | ".
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.date)).getText().toString();
    }

    /** "март 2025 | ", the Gregorian half of the month's title. */
    private static String monthTitle(Calendar calendar) {
        // Calendar months start at 0 and java.time months at 1, hence the + 1; the standalone form
        // gives the nominative "март", not "марта".
        return Month.of(calendar.get(Calendar.MONTH) + 1).getDisplayName(TextStyle.FULL_STANDALONE,
                new Locale("ru")) + " " + calendar.get(Calendar.YEAR) + " | ";
    }

    /**
     * Presses the positive button of the newest dialog and runs the main looper so the work it
     * posts is done; the dialog is returned for checks on its text.
     */
    private static AlertDialog yes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void assertStarted(Class<?> activityClass, Intent intent) {
        // Compares only the target class name of the started intent.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    }

    /** The calendar section on the tab, for a user in Jerusalem. */
    private static Activity openInJerusalem(int tab) {
        Screens.liveInJerusalem(2);
        Activity activity = Screens.openCalendar();
        Screens.tab(activity, tab);
        return activity;
    }

    /** The month tab once the month has come from the portal. */
    private static Activity openMonthInJerusalem() {
        Activity activity = openInJerusalem(0);
        // The grid has no adapter until the month has been loaded, so this waits for it.
        AppHost.waitUntil(() -> ((GridView) activity.findViewById(R.id.calendar)).getAdapter() != null);
        return activity;
    }

    @Test
    public void withoutACityTheMonthLeadsToSettings() {
        // No city is set here, so opening the calendar asks to go to settings instead of loading a
        // month.
        Activity activity = Screens.openCalendar();
        AlertDialog dialog = yes();
        assertEquals(activity.getString(R.string.ask_location_not_defined_goto_settings),
                shadowOf(dialog).getMessage().toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertStarted(SettingsActivity.class, started);
        // "MENU" tells the settings screen where it was opened from; the bottom panel's link later
        // passes "CALENDAR".
        assertEquals("MENU", started.getStringExtra("EXTRA_OPEN_FROM"));
    }

    /** The grid's cell at position is laid out within the grid's visible bounds. */
    private static void assertShown(GridView grid, int position) {
        // A GridView has children only for visible positions, so the child index is the position
        // minus the first visible one; null means the cell was not laid out.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertTrue("cell " + position, cell != null && cell.getTop() >= 0 && cell.getBottom() <= grid.getHeight());
    }

    /**
     * The qualifiers set a 480x800 dp screen, big enough for the whole month to fit.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void monthGridFromThePortalMarksTodayAndShabbatAndTurnsMonths() {
        Activity activity = openMonthInJerusalem();
        GridView grid = (GridView) activity.findViewById(R.id.calendar);

        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        assertTrue(title(activity).startsWith(monthTitle(day)));
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The grid has Sunday first: Calendar.SUNDAY is 1, so a month starting on Sunday has its
        // 1st at index 7, and March 2025, starting on Saturday (7), at index 13.
        int first = 7 + day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The calendar moves on with the date, so its weekday always belongs to the cell being
        // checked.
        for (int date = 1; date <= days; date++, day.add(Calendar.DATE, 1)) {
            CalendarCell cell = (CalendarCell) grid.getAdapter().getItem(first + date - 1);
            assertEquals(date, (int) cell.getCalendarDay().gregorianDay);
            String type = cell.getCalendarCellType().name();
            // Only today's cell may carry the _TODAY suffix, and it must.
            assertEquals(type, date == today, type.endsWith("_TODAY"));
            // A holiday is checked before Shabbat, as holiday types outrank Shabbat on a Saturday.
            if (cell.getCalendarDay().isHoliday()) {
                assertTrue(type, type.startsWith("HOLIDAY"));
            } else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                assertTrue(type, type.startsWith("SHABBAT"));
            }
        }
        // At 480x800 the whole month shows: the weekday row, the 1st and the last day.
        ShadowLooper.idleMainLooper();
        assertShown(grid, 0);
        assertShown(grid, first);
        assertShown(grid, first + days - 1);

        // The next month came with the first request (twelve are cached), so it shows at once.
        day = Calendar.getInstance();
        activity.findViewById(R.id.next).performClick();
        day.add(Calendar.MONTH, 1);
        assertTrue(title(activity).startsWith(monthTitle(day)));
        // Two back: the month before this one is asked of the portal.
        activity.findViewById(R.id.previous).performClick();
        activity.findViewById(R.id.previous).performClick();
        day.add(Calendar.MONTH, -2);
        String previous = monthTitle(day);
        // The title changes only once the portal answers, so this waits rather than checking at
        // once; previous is a separate local for the lambda.
        AppHost.waitUntil(() -> title(activity).startsWith(previous));
    }

    @Test
    public void aTappedDayListsItsEventsAndTheBottomPanelWorks() {
        Activity activity = openMonthInJerusalem();
        GridView grid = (GridView) activity.findViewById(R.id.calendar);

        activity.findViewById(R.id.tv_choose_date).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertStarted(ChangeDateActivity.class, choose);
        // 23 September 2025 is 1 Tishrei, the first day of Rosh Hashana.
        Calendar roshHashana = DateUtils.createCalendar(2025, Calendar.SEPTEMBER, 23);
        // Feeds back the result ChangeDateActivity would give, the picked time in TIME_IN_MILLIS.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("TIME_IN_MILLIS", roshHashana.getTimeInMillis()));
        AppHost.waitUntil(() -> title(activity).startsWith("сентябрь 2025 | "));

        // Tuesday 23 September 2025, 1 Tishrei: the second day of Rosh Hashana follows.
        grid.performItemClick(null, 7 + 1 + 22, 0);
        ListAdapter events = ((ListView) activity.findViewById(R.id.lv_calendar_events)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < events.getCount(); i++) {
            names.add(((CalendarEventsAdapter.Event) events.getItem(i)).eventName);
        }
        // Three events in order: the holiday, then candle lighting and the end of Shabbat or
        // holiday, each with an HH:mm time.
        assertEquals(3, names.size());
        assertEquals("Рош а-Шана", names.get(0));
        assertTrue(names.toString(), names.get(1).matches("Зажигание свечей: \\d\\d:\\d\\d"));
        assertTrue(names.toString(), names.get(2).matches("Исход субботы/праздника: \\d\\d:\\d\\d"));

        activity.findViewById(R.id.tv_change_location).performClick();
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertStarted(SettingsActivity.class, location);
        assertEquals("CALENDAR", location.getStringExtra("EXTRA_OPEN_FROM"));

        activity.findViewById(R.id.tv_date_remind).performClick();
        // Each of the two controls asks first; answering yes turns on notifications and candle
        // lighting.
        yes();
        activity.findViewById(R.id.tv_remind_candle_light).performClick();
        yes();
        assertTrue(settings.isShowNotifications());
        assertTrue(settings.isShowCandleLighting());

        // October 2025 runs from 9 Tishrei into Heshvan: Yom Kippur's box reminds of it, and
        // 1 Heshvan (Rosh Chodesh) is not taken for 1 Tishrei's Rosh Hashana but goes by its date.
        activity.findViewById(R.id.next).performClick();
        AppHost.waitUntil(() -> title(activity).startsWith("октябрь 2025 | "));
        // 1 October 2025 is a Wednesday, so day 1 sits at 7 + 3; the 2nd is Yom Kippur and its box
        // is tagged with its key.
        assertEquals("youm_kipur", reminder(grid, 7 + 3 + 1));
        // The 23rd, 1 Heshvan, is tagged "08.01" rather than with Rosh Hashana's key, which would
        // mean a match on day 1 of the month alone.
        assertEquals("08.01", reminder(grid, 7 + 3 + 22));
    }

    /** What the remind box of the day cell at position is for. */
    private static Object reminder(GridView grid, int position) {
        // Builds a fresh cell view from the adapter rather than reading a laid-out child, so
        // positions off screen work too.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.cb_remind).getTag();
    }

    @Test
    public void holidaysTabRemindsOfAHolidayDaysBeforeAndLeavingItReschedules() {
        Activity activity = openInJerusalem(1);
        TableLayout table = (TableLayout) activity.findViewById(R.id.tl_holiday);
        // The holidays tab lists eleven holidays.
        assertEquals(11, table.getChildCount());

        // Notifications are off: the box first asks to turn them on, then how many days before.
        table.getChildAt(0).findViewById(R.id.cb_remind).performClick();
        yes();
        // Item 2 stores 3 days before, one more than the item index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        List<String> keys = settings.getRemindfulHolidaysKeys();
        assertEquals(1, keys.size());
        // The stored key, mapped to its string resource, must name the row that was clicked, so
        // the key belongs to that row.
        assertEquals(activity.getString(Constants.Holidays.HOLIDAYS_RESOURCES_MAP.get(keys.get(0))),
                ((TextView) table.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, settings.getNumDaysBeforeHoliday(keys.get(0)));
        assertTrue(settings.isShowNotifications());

        // The days dialog left with Back stores nothing and unchecks the box.
        CheckBoxHolo second = (CheckBoxHolo) table.getChildAt(1).findViewById(R.id.cb_remind);
        second.performClick();
        // Cancelling is what Back does to the days dialog.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isChecked());
        assertEquals(1, settings.getRemindfulHolidaysKeys().size());

        // Clears earlier service starts so the next one read is the one made on leaving the tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Screens.tab(activity, 2);
        assertEquals(JewishService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void zmanimTabListsTheDaysTimesFollowsSummerTimeAndExplainsThem() {
        // Tab 3 is zmanim.
        Activity activity = openInJerusalem(3);
        ListView list = (ListView) activity.findViewById(R.id.lv_zmanim);
        String[] summer = times(list);
        assertTrue(Arrays.toString(summer), summer[0].matches("\\d\\d:\\d\\d"));
        // The last row, shaa zmanit, is a length of time: minutes and seconds.
        assertTrue(Arrays.toString(summer), summer[summer.length - 1].matches("\\d+:\\d\\d"));

        // Summer time is on at first; off, the times are an hour earlier.
        activity.findViewById(R.id.chb_summer_time).performClick();
        assertFalse(settings.isZmanimSummerTime());
        // Turning summer time off must move the first time back by one hour and leave the minutes
        // as they were.
        int hour = Integer.parseInt(summer[0].substring(0, 2));
        assertEquals(String.format("%02d", hour - 1) + summer[0].substring(2), times(list)[0]);

        activity.findViewById(R.id.tv_zmanim_what_is_this).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertStarted(LocalWebBrowserActivity.class, started);
        assertEquals("file:///android_asset/zmanimDescription.html", started.getStringExtra("EXTRA_URL"));
    }

    private static String[] times(ListView list) {
        // Runs the main looper first so a change just made reaches the list before its rows are
        // read.
        ShadowLooper.idleMainLooper();
        ListAdapter adapter = list.getAdapter();
        String[] times = new String[adapter.getCount()];
        for (int i = 0; i < times.length; i++) {
            // Each row is built fresh from the adapter, so rows off screen are read too.
            times[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_zmanim_time))
                    .getText().toString();
        }
        return times;
    }
}
