/*
 * Stand-in for the Google Maps Android API's Marker (play-services-maps), which no public
 * registry serves: a marker GoogleMap.addMarker put on the map, compared by identity.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** Stand-in only: the icon the marker is drawn with (null for the default pin). */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
