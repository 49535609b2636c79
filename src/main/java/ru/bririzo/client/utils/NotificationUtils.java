/*
 * Posts a status-bar notification with the given title and text that, when tapped, opens
 * MainActivity with the calendar menu item id as an extra. The one static method configures the
 * builder, wraps the launch intent in a pending intent, builds the notification and hands it to
 * the system notification service.
 */
package ru.bririzo.client.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.UUID;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.MainActivity;

public class NotificationUtils {

    public static void sendNotification(Context ctx, String title, String text) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);

        notificationBuilder.setTicker(title);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(ctx, MainActivity.class);
        notifyIntent.putExtra(Constants.EXTRA.EXTRA_OPEN_MENU_ID, R.id.menu_calendar);

        // Creates the PendingIntent
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(ctx, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, whose extras are overwritten by the latest call.
        notificationBuilder.setContentIntent(notifyPendingIntent);

        Notification notif = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fresh random id per call keeps earlier notifications on screen instead of replacing
        // them.
        notificationManager.notify(UUID.randomUUID().hashCode(), notif);
    }

}
