// Stand-in for the old net.sourceforge.zmanim GeoLocation, which no registry serves: a thin
// subclass of the served com.kosherjava.zmanim GeoLocation.
package net.sourceforge.zmanim.util;

import java.util.TimeZone;

/**
 * A named place with latitude and longitude in degrees and its time zone.
 */
public class GeoLocation extends com.kosherjava.zmanim.util.GeoLocation {

    public GeoLocation(String name, double latitude, double longitude, TimeZone timeZone) {
        super(name, latitude, longitude, timeZone);
    }
}
