/*
 * Stand-in for Flurry's analytics SDK, which no registry serves. An analytics service is not
 * rebuilt here: this keeps the session calls the app makes, counts open sessions and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    private static int sOpenSessions;

    public static void onStartSession(Context context, String apiKey) {
        sOpenSessions++;
    }

    public static void onEndSession(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
    }
}
