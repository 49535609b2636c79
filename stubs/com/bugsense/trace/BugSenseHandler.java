/*
 * Stand-in for BugSense's crash reporting SDK, which no registry serves. A crash-reporting
 * service is not rebuilt here: this keeps the session call the app makes and sends nothing.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

    private static String sApiKey;

    /** Remembers the key of the session; no report is ever sent. */
    public static void initAndStartSession(Context context, String apiKey) {
        sApiKey = apiKey;
    }
}
