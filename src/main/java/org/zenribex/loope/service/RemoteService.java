/*
 * A sticky bound service that hands clients a GuardAidl binder. Through wakeUp, a client can put
 * the service in the foreground with a notification built from the given text and icon.
 */
package org.zenribex.loope.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import org.zenribex.loope.GuardAidl;
import org.zenribex.loope.config.NotificationUtils;
import org.zenribex.loope.receiver.NotificationClickReceiver;

/**
 * 保活 Service
 */
public final class RemoteService extends Service {

    /**
     * Created once in onCreate and returned to every bind.
     */
    private MyBinder mBinder;
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mBinder == null)
            mBinder = new MyBinder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    private final class MyBinder extends GuardAidl.Stub {

        @Override
        public void wakeUp(String title, String description, int iconRes) {
            // Only below Android 7.1 (API 25) does the call build a notification and go foreground
            // under id 13687; on newer versions it does nothing. The notification is built around
            // an intent aimed at NotificationClickReceiver with the CLICK_NOTIFICATION action.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
                intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
                Notification notification = NotificationUtils.createNotification(RemoteService.this, title, description, iconRes, intent);
                startForeground(13687, notification);
            }
        }
    }


    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
