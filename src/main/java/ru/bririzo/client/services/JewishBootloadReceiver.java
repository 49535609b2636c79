/*
 * Starts JewishService for any broadcast it receives, without checking the intent's action, so the
 * service runs once the registered events arrive.
 */
package ru.bririzo.client.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.bririzo.client.utils.LogHelper;

/**
 * Receiver of boot events for running Jewish service
 */
public class JewishBootloadReceiver extends BroadcastReceiver {
    private static final String TAG = JewishBootloadReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d(TAG,  TAG + ": onReceive()");

        context.startService(new Intent(context, JewishService.class));
    }
}
