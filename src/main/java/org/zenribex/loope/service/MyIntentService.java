/*
 * Polls a server in a loop on the IntentService worker thread and turns each reply into a
 * LoopEntity. Each reply is logged to a file and broadcast to YLCallOutActivity as an isCall
 * update. When a reply marks a call (iscall "1") and that activity is not on top, the device is
 * woken, the keyguard is dropped and the activity is started with the entity. The loop runs while
 * YLAPIModule.isHW is true and posts only while YLAPIModule.isKeepStart is true, so flags set
 * outside this class control it.
 */
package org.zenribex.loope.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.zenribex.loope.GlobalConfig;
import org.zenribex.loope.HttpUtil;
import org.zenribex.loope.SPUtil;
import org.zenribex.loope.YLAPIModule;
import org.zenribex.loope.YLCallOutActivity;
import org.zenribex.loope.entity.LoopEntity;

public class MyIntentService extends IntentService {
    /**
     * Sent as the statue field of each post; nothing in this class changes it from "0".
     */
    String status = "0";

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * Opens the file in append mode, so each call adds one line; a failed create is only printed,
     * and the write is still tried.
     */
    private void appendLog(String content) {//写入日志到SD卡
        File file = new File("sdcard/Looplog.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            @SuppressWarnings("resource")
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(content);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The update broadcast goes out for every reply, including no-call replies; only the call case
     * goes on to wake the device.
     */
    private void check(LoopEntity entity) {
        Intent updateIntent = new Intent();
        updateIntent.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        updateIntent.putExtra("isCall", entity.getIscall());
        sendBroadcast(updateIntent);
        //如果消息类型是来电状态并且当前所在页面不是YLCallOutActivity，开启来电页面
        if (entity.getIscall().equals("1") && !GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName())) {
            wakeUpAndUnlock(getApplicationContext());
            KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = GlobalConfig.getKeyguardLock(keyguardManager);
            keyguardLock.disableKeyguard();
            // Android 8.0 and later need a notification channel, so channel "110" is created with
            // high importance; creating an existing id again does not make a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("ContentValues", "sdk >  8.0" );
                String channelId = "110";
                CharSequence name = "bob";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                Notification.Builder builder = new Notification.Builder(this);
                builder.setChannelId(channelId);
                builder.setShowWhen(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context;
                // the entity goes along as a Parcelable under loopEntity.
                Intent page = new Intent(this, YLCallOutActivity.class);
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                page.putExtra("loopEntity", entity);
                page.putExtra("needResult", true);
                page.putExtra("Upset", 0);
                startActivity(page);

            }
            //当sdk版本小于8.0时
            else {
                Log.e("ContentValues", "SDK < 8.0");
                Notification.Builder builder = new Notification.Builder(getApplication());
                builder.setShowWhen(true);
                builder.setWhen(System.currentTimeMillis());
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);
                Intent page = new Intent(this, YLCallOutActivity.class);
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                page.putExtra("loopEntity", entity);
                page.putExtra("needResult", true);
                page.putExtra("Upset", 0);
                startActivity(page);

            }


        }


    }

    /**
     * Any exception from parsing or from check, for example a null iscall reaching equals, is
     * caught and logged, so one bad reply does not end the poll loop.
     */
    private void oneNetSuccess(String result) {
        try {
            LoopEntity loopEntity = new LoopEntity(result);
            Log.d("ContentValues", "onSuccess: " + loopEntity);
            appendLog("时间：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                    .format(new Date(System.currentTimeMillis())) + "   isCall:" + loopEntity.getIscall());
            check(loopEntity);
        } catch (Exception e) {
            Log.e("ContentValues", "oneNetSuccess: " + e);
        }
    }

    /**
     * Skips the request while no user id is stored. Otherwise it posts userid and statue to the
     * URL kept in SPUtil and hands the reply on for parsing.
     */
    private void startLoop() {
        if (TextUtils.isEmpty(SPUtil.getInstance(getApplicationContext()).getUserId("userid"))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
        map.put("statue", status);
        String result = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), map);
        Log.e("请求的requestPost", result);
        oneNetSuccess(result);
    }

    /**
     * Drops the keyguard, then acquires and immediately releases a wake lock whose
     * ACQUIRE_CAUSES_WAKEUP flag turns the screen on.
     */
    public void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = GlobalConfig.getKeyguardLock(km);
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles one intent at a time, so this loop occupies the worker thread, and
        // later start intents wait until isHW turns false.
        while (YLAPIModule.isHW) {
            try {
                // The stored time is in seconds, so a value of 5 gives a 5000 ms sleep before each
                // poll; an interrupt is only printed, and the loop goes on.
                Thread.sleep(SPUtil.getInstance(getApplicationContext()).getTime("time") * 1000);
                if (YLAPIModule.isKeepStart)
                    startLoop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
