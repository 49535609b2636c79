// Stand-in for the old net.sourceforge.zmanim JewishCalendar, which no registry serves: a thin
// subclass of the served com.kosherjava.zmanim JewishCalendar (isJewishLeapYear, isKislevShort).
package net.sourceforge.zmanim.hebrewcalendar;

import java.util.Calendar;

/**
 * The Jewish date of the given Gregorian day.
 */
public class JewishCalendar extends com.kosherjava.zmanim.hebrewcalendar.JewishCalendar {

    public JewishCalendar(Calendar calendar) {
        super(calendar);
    }
}
