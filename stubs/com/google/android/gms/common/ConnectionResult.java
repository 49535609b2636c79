/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base), which no public
 * registry serves: the status code the app compares against, and one failure code.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    /** Google Play services is present and usable. */
    public static final int SUCCESS = 0;

    /** Google Play services is missing on the device. */
    public static final int SERVICE_MISSING = 1;
}
