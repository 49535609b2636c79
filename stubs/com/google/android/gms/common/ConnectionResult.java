/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base), which no public
 * registry serves: only the status code the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    /** Google Play services is present and usable. */
    public static final int SUCCESS = 0;
}
