/*
 * Stand-in for the Google Maps Android API's BitmapDescriptorFactory (play-services-maps), which
 * no public registry serves.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
