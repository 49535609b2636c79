/*
 * Stand-in for the Google Maps Android API's UiSettings (play-services-maps), which no public
 * registry serves: it keeps the switches the app sets; the stand-in draws no controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
