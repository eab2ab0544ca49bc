/*
 * Receives the broadcast sent by a tap on the keep-alive notification. It passes that broadcast,
 * with its context and intent, to the click listener held in KeepLive's static
 * foregroundNotification.
 */
package org.zenribex.loope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.zenribex.loope.KeepLive;

/**
 * 保活前台通知的点击：交给 ForegroundNotification 的点击监听。
 */
public final class NotificationClickReceiver extends BroadcastReceiver {
    public final static String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so only the notification's own intent reaches the listener.
        if (CLICK_NOTIFICATION.equals(intent.getAction())) {
            // Either the notification config or its listener may be unset, and a tap then does
            // nothing.
            if (KeepLive.foregroundNotification != null
                    && KeepLive.foregroundNotification.getForegroundNotificationClickListener() != null) {
                KeepLive.foregroundNotification.getForegroundNotificationClickListener().foregroundNotificationClick(context, intent);
            }
        }
    }
}
