/*
 * Hooks app startup for the hosting framework. On application creation it clears posted
 * notifications once per delegate instance, wires the EmasInit singleton to the application,
 * starts push and binds the stored user id as the push account. setKeepNotify separately posts an
 * ongoing notification on the channel that EmasInit creates.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {

    /**
     * Set on the first onApplicationCreate, so cancelAll runs at most once for this delegate
     * instance.
     */
    private boolean notifyFlag = false;

    /**
     * Cancels every notification this app has posted, not only those on one channel.
     */
    public void delNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        Log.i("apicloud", "app onApplicationCreate");

        if (!notifyFlag) {
            notifyFlag = true;
            delNotification(context);
        }

        // setApplication must come first, because initCloudChannel and its channel creation read
        // the stored Application.
        EmasInit.getInstance()
                .setApplication((Application) context.getApplicationContext(), context);
        Log.e("emas", "onApplicationCreate.initPush");
        EmasInit.getInstance().initCloudChannel();
        // Runs after initCloudChannel so the push service is already set up. The account is
        // whatever SPUtil's getUserId returns for "userid", and the outcome is only logged.
        EmasInit.getInstance().bindAccount(SPUtil.getInstance(context.getApplicationContext()).getUserId("userid"));

    }

    public void setKeepNotify(Context context) {
        Log.e("Agora", "setKeepNotify");
        // On API 26 and above a notification needs a channel, so this posts only if channel
        // "10605" already exists, as created by EmasInit.createNotificationChannel. Otherwise
        // nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = mNotificationManager.getNotificationChannel("10605");
            if (mNotificationChannel != null) {
                // The id is seconds since the epoch: 1,700,000,000,123 ms gives 1,700,000,000,
                // which is within int range. Two calls in the same second reuse the id, so the
                // later notification replaces the earlier one.
                int id = (int) (System.currentTimeMillis() / 1000);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context, "10605");
                mBuilder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle("智优社区")
                        .setContentText("后台服务已启动!")
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis());
                Notification notification = mBuilder.build();
                // The assignment replaces every flag the builder set, leaving only
                // FLAG_ONGOING_EVENT.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                mNotificationManager.notify(id, notification);
            }
        } else {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 26 no channel exists, so the builder is made without a channel id.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            int id = (int) (System.currentTimeMillis() / 1000);
            mBuilder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle("智优社区")
                    .setContentText("后台服务已启动!")
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(id, notification);
        }
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo info) {

    }

    @Override
    public void onActivityPause(Activity activity, AppInfo info) {

    }

    @Override
    public void onActivityResume(Activity activity, AppInfo info) {

    }

    @Override
    public boolean supportMulti() {
        return true;
    }
}
