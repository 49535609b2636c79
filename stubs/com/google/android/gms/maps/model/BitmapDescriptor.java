/*
 * Stand-in for the Google Maps Android API's BitmapDescriptor (play-services-maps), which no
 * public registry serves: it names the drawable a marker is drawn with.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource, so what the map shows can be read back. */
    public int getResourceId() {
        return resourceId;
    }
}
