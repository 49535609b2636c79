/*
 * Stand-in for the Google Maps Android API's CameraUpdate (play-services-maps), which no public
 * registry serves: a camera move that GoogleMap applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    /** NaN keeps the current zoom. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
