/*
 * Robolectric tests of the Settings screen. It opens either as the drawer section or as
 * SettingsActivity, started the way other screens start it: IntentUtils.openSettings with an
 * OpenFrom value and a time. The tests check that the font, reminder and summer-time choices
 * persist in SettingsManager, and which rows each opener hides. They also cover the date round
 * trip through ChangeDateActivity and auto location detection from a last-known fix, both on
 * ticking the box and at application start. The screen field holds the activity last opened, and
 * text and assertVisibleRows read from it, so a test opens a screen first. Fixes are set on the
 * shadow LocationManager before the action that reads them.
 */
package ru.bririzo.client.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.ChangeDateActivity;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.activity.preferences.SettingsActivity;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment.OpenFrom;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by Sections.open or by open(); replaced each time a screen is opened.
     */
    private Activity screen;

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void fontRemindersAndSummerTimeAreStored() {
        screen = Sections.open(R.id.menu_settings);
        // Opened from the drawer, the date row is hidden and the font shows the medium default.
        assertEquals(View.GONE, screen.findViewById(R.id.date_wrapper).getVisibility());
        assertEquals("Средний", text(R.id.tv_font_size));

        screen.findViewById(R.id.tv_font_size).performClick();
        // Item 2 of the font dialog is the large size, shown as "Крупный" and stored as "large".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        screen.findViewById(R.id.ctv_candle_light).performClick();
        screen.findViewById(R.id.ctv_holidays).performClick();
        // Each click toggles a box. The checks below show candle lighting and holiday reminders
        // ending on and summer time ending off.
        screen.findViewById(R.id.ctv_summer_time).performClick();

        assertEquals("Крупный", text(R.id.tv_font_size));
        // A new SettingsManager on the application context, so the checks read what was saved.
        SettingsManager stored = new SettingsManager(RuntimeEnvironment.getApplication());
        assertEquals("large", stored.getFontValue());
        assertTrue(stored.isShowCandleLighting());
        assertTrue(stored.isShowNotifications());
        assertFalse(stored.isZmanimSummerTime());
    }

    @Test
    public void eachOpenerHidesItsRows() {
        // Row ids in a fixed order; each opener's flags below follow the same order.
        int[] rows = {R.id.font_wrapper, R.id.date_wrapper, R.id.summper_time_wrapper, R.id.tv_jewish_date, R.id.reminder_wrapper};
        // For CALENDAR the flags read: font hidden, date shown, summer time hidden, Jewish date
        // and reminders shown.
        assertVisibleRows(OpenFrom.CALENDAR, rows, false, true, false, true, true);
        assertVisibleRows(OpenFrom.ZMANIM, rows, false, true, true, false, false);
        assertVisibleRows(OpenFrom.HOLIDAY, rows, false, false, true, true, true);
    }

    @Test
    public void theDateRowChangesTheDateThroughChangeDateActivity() {
        Calendar march5 = Calendar.getInstance();
        // Calendar.set leaves the seconds and milliseconds of now in place. That is why the same
        // march5 millis are used both to open the screen and to compare.
        march5.set(2024, Calendar.MARCH, 5, 12, 0);
        open(OpenFrom.CALENDAR, march5.getTimeInMillis());
        assertEquals("5 марта 2024", text(R.id.tv_gregorian_date));

        screen.findViewById(R.id.choose_date_wrapper).performClick();
        // Tapping the date row starts ChangeDateActivity, carrying the shown time under
        // TIME_IN_MILLIS.
        Intent changeDate = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeDateActivity.class.getName(), changeDate.getComponent().getClassName());
        assertEquals(march5.getTimeInMillis(), changeDate.getLongExtra("TIME_IN_MILLIS", 0));

        Calendar april1 = Calendar.getInstance();
        april1.set(2024, Calendar.APRIL, 1, 12, 0);
        // Answers as ChangeDateActivity would. The screen then shows April 1 and sets its own
        // RESULT_OK with the new time for its opener.
        shadowOf(screen).receiveResult(changeDate, Activity.RESULT_OK,
                new Intent().putExtra("TIME_IN_MILLIS", april1.getTimeInMillis()));
        assertEquals("1 апреля 2024", text(R.id.tv_gregorian_date));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(april1.getTimeInMillis(), shadowOf(screen).getResultIntent().getLongExtra("TIME_IN_MILLIS", 0));
    }

    @Test
    public void autoDetectMakesTheNearestCityCurrentAndOneOfMyCities() {
        screen = Sections.open(R.id.menu_settings);
        // The fix is in place before the box is ticked, which starts the lookup.
        setLastKnownLocation(locationManager(screen), 32.07, 34.79);
        screen.findViewById(R.id.ctv_location_auto).performClick();

        // The city lookup completes later, so the test polls the label.
        AppHost.waitUntil(() -> "Тель-Авив, Израиль".equals(text(R.id.tv_current_location)));
        assertTrue(new SettingsManager(screen).isAutoDefinitionLocation());
        assertEquals("Тель-Авив", JewishApplication.getSettingsManager().getCurrentCity().name);
        // The detected city also becomes row 0 of My Cities.
        assertEquals("Тель-Авив", JewishApplication.getDbHelper().getMyCities().get(0).second.name);
    }

    @Test
    public void withoutLastKnownLocationTheBoxIsStoredAndTheCityStaysUnknown() {
        screen = Sections.open(R.id.menu_settings);
        screen.findViewById(R.id.ctv_location_auto).performClick();
        // Runs whatever the tick queued, so the checks see its outcome.
        shadowOf(Looper.getMainLooper()).idle();

        // The box's state is stored even though no city was found, and My Cities stays empty.
        assertTrue(new SettingsManager(screen).isAutoDefinitionLocation());
        assertEquals("Местоположение не определено", text(R.id.tv_current_location));
        assertTrue(JewishApplication.getDbHelper().getMyCities().isEmpty());
    }

    @Test
    public void atStartAutoDetectLooksUpTheCity() {
        JewishApplication app = (JewishApplication) RuntimeEnvironment.getApplication();
        SettingsManager settings = JewishApplication.getSettingsManager();
        settings.setAutoDefinitionLocation(true);
        settings.commit();
        setLastKnownLocation(locationManager(app), 55.75, 37.62);
        // A sharper fix from hours ago, elsewhere, loses to the fresh one.
        Location stale = new Location("gps");
        stale.setLatitude(32.07);
        stale.setLongitude(34.79);
        stale.setAccuracy(10);
        // 3 * 3600 * 1000 = 10,800,000 ms, three hours before now.
        stale.setTime(System.currentTimeMillis() - 3 * 3600 * 1000);
        shadowOf(locationManager(app)).setLastKnownLocation("gps", stale);

        // Re-running onCreate takes the start-up path with the auto flag already committed.
        app.onCreate();
        AppHost.waitUntil(() -> JewishApplication.getSettingsManager().getCurrentCity() != null);
        // Moscow, from the fresh network fix, wins over the sharper but stale Tel Aviv fix.
        assertEquals("Москва", JewishApplication.getSettingsManager().getCurrentCity().name);
        assertEquals("Россия", JewishApplication.getSettingsManager().getCurrentCountry().name);
        assertEquals("Москва", JewishApplication.getDbHelper().getMyCities().get(0).second.name);
    }

    private void assertVisibleRows(OpenFrom from, int[] rows, boolean... visible) {
        // Each call builds a new screen into the field, stamped with the current time.
        open(from, System.currentTimeMillis());
        for (int i = 0; i < rows.length; i++) {
            // The message names the opener and the row index, so a failure shows which row of
            // which opener.
            assertEquals(from + " row " + i, visible[i], screen.findViewById(rows[i]).getVisibility() == View.VISIBLE);
        }
    }

    /** As the calendar, zmanim and holiday screens open the settings. */
    private void open(OpenFrom from, long time) {
        // A bare JewishBaseActivity stands as the opener; the intent it starts is built into
        // SettingsActivity.
        JewishBaseActivity opener = Robolectric.buildActivity(JewishBaseActivity.class).setup().get();
        IntentUtils.openSettings(opener, from, time);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static android.location.LocationManager locationManager(Context context) {
        return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void setLastKnownLocation(android.location.LocationManager manager, double latitude, double longitude) {
        // A fresh network fix, 50 m accurate and stamped now, stored as the network provider's
        // last-known location.
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(50);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation("network", location);
    }
}
