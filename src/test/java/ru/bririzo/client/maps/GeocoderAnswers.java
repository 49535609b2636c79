package ru.bririzo.client.maps;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder for the tests. Robolectric's ShadowGeocoder keeps its answer per instance,
 * and the app makes its Geocoder inside a task, so the answers are set here for every instance:
 * one address for any point, and addresses by name (an unknown name finds nothing). With no
 * service behind it, a device's geocoder answers null, as unavailable makes it do.
 */
@Implements(Geocoder.class)
public class GeocoderAnswers {
    static Address atAnyPoint;
    static final Map<String, Address> byName = new HashMap<>();
    static boolean unavailable;

    static Address address(double latitude, double longitude, String... countryCityStreetHouse) {
        Address address = new Address(new Locale("ru"));
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName(countryCityStreetHouse[0]);
        address.setLocality(countryCityStreetHouse[1]);
        address.setThoroughfare(countryCityStreetHouse[2]);
        address.setSubThoroughfare(countryCityStreetHouse[3]);
        return address;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (unavailable) {
            return null;
        }
        List<Address> result = new ArrayList<>();
        if (atAnyPoint != null) {
            result.add(atAnyPoint);
        }
        return result;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        if (unavailable) {
            return null;
        }
        List<Address> result = new ArrayList<>();
        if (byName.containsKey(name)) {
            result.add(byName.get(name));
        }
        return result;
    }

    @Resetter
    public static void reset() {
        atAnyPoint = null;
        byName.clear();
        unavailable = false;
    }
}
