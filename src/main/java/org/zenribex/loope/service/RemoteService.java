package org.zenribex.loope.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import org.zenribex.loope.GuardAidl;
import org.zenribex.loope.MyLoopService;
import org.zenribex.loope.config.NotificationUtils;
import org.zenribex.loope.receiver.NotificationClickReceiver;

/**
 * 保活 Service
 */
public final class RemoteService extends Service {

    private MyBilder mBilder;
    @Override
    public IBinder onBind(Intent intent) {
        return mBilder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mBilder == null)
            mBilder = new MyBilder();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


    private final class MyBilder extends GuardAidl.Stub {

        @Override
        public void wakeUp(String title, String description, int iconRes) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
                intent.setAction("CLICK_NOTIFICATION");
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
            Intent intent = new Intent(RemoteService.this, MyLoopService.class);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            powerManager.isScreenOn();

        }
    };

}
