/*
 * Hosts DateConvertFragment in a JewishBaseActivity and converts a date through its two buttons,
 * each opening a wheel dialog whose OK writes both dates back to the buttons. The after-sunset box
 * moves the Hebrew date on a day; picking a Hebrew date converts it back to Gregorian and clears
 * the box.
 */
package ru.bririzo.client.calendar;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.fragment.DateConvertFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 4: the date converter, both ways, and "after sunset". */
@RunWith(RobolectricTestRunner.class)
public class DateConvertTest {

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    @Test
    public void convertsBothWaysAndMovesTheHebrewDateAfterSunset() {
        JewishBaseActivity activity = Screens.host(new DateConvertFragment());
        Button gregorian = (Button) activity.findViewById(R.id.gregorianDate);
        Button hebrew = (Button) activity.findViewById(R.id.hebrewDate);
        CheckBox afterSunset = (CheckBox) activity.findViewById(R.id.afterSunset);

        // Gregorian -> Hebrew: 29 February 2024, in Adar I of the leap year 5784.
        gregorian.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The year wheel is set by offset from the current year, which this index takes to sit at
        // item 100.
        wheel(dialog, R.id.year).setCurrentItem(100 + 2024 - Calendar.getInstance().get(Calendar.YEAR));
        // Month and day wheels are 0-based: Calendar.FEBRUARY is 1, and item 28 is the 29th.
        wheel(dialog, R.id.month).setCurrentItem(Calendar.FEBRUARY);
        wheel(dialog, R.id.day).setCurrentItem(28);
        dialog.findViewById(R.id.date_wheel_ok).performClick();
        assertEquals("29 февраля 2024", gregorian.getText().toString());
        assertEquals("20 адара I 5784", hebrew.getText().toString());

        // After sunset the Hebrew day is the next one, 20 to 21 Adar I, while the Gregorian date
        // stays.
        afterSunset.performClick();
        assertEquals("21 адара I 5784", hebrew.getText().toString());

        // The Hebrew date shown, picked again, stays as it is.
        hebrew.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_wheel_ok).performClick();
        assertEquals("21 адара I 5784", hebrew.getText().toString());

        // Hebrew -> Gregorian: one day on from the Hebrew date shown.
        hebrew.performClick();
        dialog = ShadowDialog.getLatestDialog();
        Screens.next(wheel(dialog, R.id.day));
        dialog.findViewById(R.id.date_wheel_ok).performClick();
        assertEquals("2 марта 2024", gregorian.getText().toString());
        assertEquals("22 адара I 5784", hebrew.getText().toString());
        assertFalse(afterSunset.isChecked());
    }
}
