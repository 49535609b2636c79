/*
 * Static helpers for checking the running platform version and hiding the on-screen keyboard; the
 * private constructor keeps the class from being instantiated.
 */
package ru.bririzo.client.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import org.jetbrains.annotations.NotNull;

public class UiUtils {

    private UiUtils() {}

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isHoneycomb() {
        return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static void hideSoftKeyboard(@NotNull Context ctx, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard for the window the token names, however it was shown.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
}
