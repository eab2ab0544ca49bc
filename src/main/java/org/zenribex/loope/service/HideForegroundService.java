/*
 * Runs as a foreground service for a short time. Each start posts the KeepLive notification under
 * a fixed id. Two seconds later the service leaves the foreground state, removes that notification
 * and stops itself. The handler is made on the first start and reused afterwards, and every start
 * schedules its own delayed stop.
 */
package org.zenribex.loope.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import org.zenribex.loope.KeepLive;
import org.zenribex.loope.config.NotificationUtils;
import org.zenribex.loope.receiver.NotificationClickReceiver;

/**
 * 隐藏前台服务通知：用同一 id 发前台通知，随后连同通知一起停止。
 */
public class HideForegroundService extends Service {
    private Handler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If no notification is configured, nothing is posted, and the service only waits for its
        // scheduled stop.
        startForeground();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing true removes the notification together with the foreground state.
                stopForeground(true);
                stopSelf();
            }
        }, 2000);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // run this again.
        return START_NOT_STICKY;
    }

    private void startForeground() {
        if (KeepLive.foregroundNotification != null) {
            Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            Notification notification = NotificationUtils.createNotification(this,
                    KeepLive.foregroundNotification.getTitle(),
                    KeepLive.foregroundNotification.getDescription(),
                    KeepLive.foregroundNotification.getIconRes(),
                    intent);
            startForeground(13687, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
