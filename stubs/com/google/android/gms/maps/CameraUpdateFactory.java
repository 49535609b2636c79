/*
 * Stand-in for the Google Maps Android API's CameraUpdateFactory (play-services-maps), which no
 * public registry serves. A bounds update centres the camera on the bounds and keeps the zoom,
 * since the stand-in draws no tiles to fit.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter(), Float.NaN);
    }
}
