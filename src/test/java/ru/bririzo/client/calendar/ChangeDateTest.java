/*
 * Opens ChangeDateActivity with a starting time in TIME_IN_MILLIS, turns its wheels one step at a
 * time through Screens.next, presses OK and reads the time it returns. resultOf() checks that the
 * activity finished with RESULT_OK before reading the picked time from the result intent. The
 * Gregorian case checks how the day follows a shorter month; the Hebrew case checks the leap-year
 * Adar months and that the page keeps its calendar after its view is made again.
 */
package ru.bririzo.client.calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import net.sf.hebcal.HebrewDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.ChangeDateActivity;
import ru.bririzo.client.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: ChangeDateActivity's Gregorian and Hebrew pages return the picked date. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDateTest {

    /**
     * Runs before each test, so the activity starts with the portal and app set up.
     */
    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume; the looper is
     * then run so posted work sets the wheels.
     */
    private static Activity open(Calendar start) {
        Intent intent = new Intent().putExtra("TIME_IN_MILLIS", start.getTimeInMillis());
        ActivityController<ChangeDateActivity> controller =
                Robolectric.buildActivity(ChangeDateActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Calendar resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Calendar picked = Calendar.getInstance();
        // If the extra were missing, the default -1 would give a time just before the epoch and
        // fail the date checks.
        picked.setTimeInMillis(shadowOf(activity).getResultIntent().getLongExtra("TIME_IN_MILLIS", -1));
        return picked;
    }

    private static void next(Activity activity, int wheelId) {
        Screens.next((WheelView) activity.findViewById(wheelId));
    }

    @Test
    public void gregorianPageReturnsTheDayPickedOnTheWheels() {
        Activity activity = open(DateUtils.createCalendar(2024, Calendar.JANUARY, 31));
        // The day wheel is 0-based, so 28 is the 29th: 31 January moved to February 2024 drops to
        // its last day.
        next(activity, R.id.month);
        // 31 January moved to February of a leap year ends on its last day, the 29th.
        assertEquals(28, ((WheelView) activity.findViewById(R.id.day)).getCurrentItem());
        // Moving to 2025, whose February has 28 days, brings the day down once more, to the 28th.
        next(activity, R.id.year);
        activity.findViewById(R.id.btn_ok).performClick();

        Calendar picked = resultOf(activity);
        assertEquals(2025, picked.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, picked.get(Calendar.MONTH));
        assertEquals(28, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void hebrewPageReturnsTheGregorianDayOfTheHebrewDatePicked() throws Exception {
        // 1 Adar I 5784 (a leap year): the next month on the wheel is Adar II.
        Activity activity = open(DateUtils.createCalendar(2024, Calendar.FEBRUARY, 10));
        activity.findViewById(R.id.jewish).performClick();
        ShadowLooper.idleMainLooper();
        // The page's view made anew still shows the Hebrew tab's calendar.
        AppHost.recreateView(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container));
        next(activity, R.id.month);
        next(activity, R.id.day);
        activity.findViewById(R.id.btn_ok).performClick();

        HebrewDate picked = DateUtils.createHebrewDate(resultOf(activity));
        assertEquals(13, picked.getHebrewMonth());
        assertEquals(2, picked.getHebrewDate());
        assertEquals(5784, picked.getHebrewYear());
    }
}
