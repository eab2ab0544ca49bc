/*
 * Logs screen-on, screen-off and unlock broadcasts. On the custom org.zenribex.open action it
 * drops the keyguard and briefly wakes the screen. Whatever the action, a battery status extra of
 * CHARGING clears the shared YLAPIModule.isKeepStart flag, which MyIntentService checks before
 * each poll.
 */
package org.zenribex.loope.receiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import org.zenribex.loope.YLAPIModule;

@SuppressLint({"InvalidWakeLockTag", "MissingPermission"})
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private String action = "";
    // Holds only the latest lock made by the open action; that lock is released before onReceive
    // returns.
    private WakeLock wakeLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            Log.e("screen", "开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            Log.e("screen", "锁屏");
            Log.e("screen", "brand:" + Build.BRAND + "  "
                    + Build.VERSION.RELEASE);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            Log.e("screen", "解锁");
        } else if ("org.zenribex.open".equals(action)) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the lock is
            // released at once, so nothing stays held afterwards.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            // 点亮屏幕
            wakeLock.acquire();
            // 释放
            wakeLock.release();
        }
        // Intents without a status extra get UNKNOWN, which never equals CHARGING, so only a
        // charging status changes the flag.
        int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            YLAPIModule.isKeepStart = false;
    }
}
