/*
 * Stand-in for the Google Maps Android API's LatLng (play-services-maps), which no public
 * registry serves: a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof LatLng
                && Double.compare(latitude, ((LatLng) o).latitude) == 0
                && Double.compare(longitude, ((LatLng) o).longitude) == 0);
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
