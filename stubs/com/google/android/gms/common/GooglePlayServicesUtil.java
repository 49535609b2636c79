/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which no public registry serves.
 * Google Play services is a host program on the device that is not rebuilt here; this stand-in
 * reports it present, so the map opens, unless a test sets sStatus to stand for a device without it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /** The code isGooglePlayServicesAvailable reports; {@link ConnectionResult#SUCCESS} is present. */
    public static int sStatus = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return sStatus;
    }

    /** No error code can be resolved by the user here. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** A plain dialog naming the error code; the request code is not used. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Сервисы Google Play недоступны (код " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
