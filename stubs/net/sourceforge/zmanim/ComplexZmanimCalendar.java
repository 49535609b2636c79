// Stand-in for the old net.sourceforge.zmanim ComplexZmanimCalendar, which no registry serves: a
// thin subclass of the served com.kosherjava.zmanim ComplexZmanimCalendar, which has every zman
// getter the app calls.
package net.sourceforge.zmanim;

import net.sourceforge.zmanim.util.GeoLocation;

/**
 * Zmanim for one place; the day is set with setCalendar.
 */
public class ComplexZmanimCalendar extends com.kosherjava.zmanim.ComplexZmanimCalendar {

    public ComplexZmanimCalendar(GeoLocation location) {
        super(location);
    }
}
