package ru.bririzo.client.services;

import android.app.IntentService;
import android.content.Intent;

import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.NotificationUtils;

/**
 * Started by the candle-lighting and holiday alarms that JewishService sets: posts the reminder
 * the alarm carries in its REMINDER_TITLE and REMINDER_MESSAGE extras.
 */
public class NotificationService extends IntentService {

    private static final String TAG = NotificationService.class.getSimpleName();

    public NotificationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogHelper.i(TAG, "onHandleIntent: " + intent.getAction());
        NotificationUtils.sendNotification(this,
                intent.getStringExtra(Constants.HolidaysNotification.REMINDER_TITLE),
                intent.getStringExtra(Constants.HolidaysNotification.REMINDER_MESSAGE));
    }
}
