/*
 * Builds the ongoing notification that keeps a service in the foreground. Tapping it sends the
 * caller's intent as a broadcast instead of opening a screen. On Android O and later it first
 * makes sure the low-importance "keep_live" channel exists, because a builder bound to a channel
 * id needs that channel registered.
 */
package org.zenribex.loope.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 保活前台通知
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "keep_live";

    /**
     * 创建前台通知，点击时把 intent 作为广播发出。
     */
    public static Notification createNotification(Context context, String title, String content, int icon, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls with an equal intent share
        // one PendingIntent, and its extras are refreshed each time. FLAG_IMMUTABLE stops whoever
        // fires it from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created on the first call only; later calls find it and reuse it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "keep live", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        return builder.build();
    }
}
