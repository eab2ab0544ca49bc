package org.zenribex.loope;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.zenribex.loope.entity.LoopEntity;
import org.zenribex.loope.service.ServicesUtils;

public class MyLoopServiceNoKeepLive extends Service {
    private static final String TAG = "MyLoopServiceNoKeepLive";

    /**
     * ***************轮询相关开始*********************
     */
    HandlerThread handlerThread;
    Handler loopHandler;
    String appParam;

    String loopStatus = "0";

    /**
     * ***************轮询相关结束*********************
     */

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮询
        if (loopHandler != null) {
            loopHandler.removeMessages(0);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            if (intent != null) {
                appParam = intent.getStringExtra("appParam");
            }
            init();
            loopHandler.sendEmptyMessage(0);
        ServicesUtils.setService(this);
        return super.onStartCommand(intent, flags, startId);
    }




    /**
     * 轮询查询open状态
     */
    private void startLoop() {
        Log.d(TAG, "startLoop: statue;" + loopStatus + ";stringExtra;" + appParam);
        if (TextUtils.isEmpty(appParam)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", appParam);
        map.put("statue", loopStatus);
        String result = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), map);
        oneNetSuccess(result);
    }

    /**
     * 请求结束
     */
    private void oneNetSuccess(String result) {
        try {
            LoopEntity loopEntity = new LoopEntity(result);
            Log.d(TAG, "onSuccess: " + loopEntity);
            check(loopEntity);
        } catch (Exception e) {
            Log.d(TAG, "oneNetSuccess: " + e);
        }
    }

    /**
     * 响应回调
     *
     * @param loopEntity
     */
    private void check(LoopEntity loopEntity) {
        Intent updateIntent = new Intent();//创建Intent对象
        updateIntent.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        updateIntent.putExtra("isCall", loopEntity.getIscall());
        sendBroadcast(updateIntent);//发送无序广播

        if (GlobalConfig.getTopActivityName() == null
                || !GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName())) {
            if ("1".equals(loopEntity.getIscall())
                    && loopEntity.getCallSession() != null
                    && !"null".equals(loopEntity.getCallSession())
                    && !"".equals(loopEntity.getCallSession().trim())) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock keyguardLock = GlobalConfig.getKeyguardLock(keyguardManager);
                keyguardLock.disableKeyguard();//解锁
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e(TAG, "sdk >  8.0");
                    //创建通知渠道
                    String channelId = "110";
                    String channelName = "bob";
                    //通知中心的重要级：优先级设置为4，将在SystemUI任何地方显示，并可能使用发出声音
                    int importanceDefault = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importanceDefault);

                    //创建通知管理器
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    //创建通知渠道
                    notificationManager.createNotificationChannel(notificationChannel);
                    Notification.Builder mBuilder = new Notification.Builder(this);
                    mBuilder.setChannelId(channelId);
                    mBuilder.setShowWhen(true);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    //              设置通知自动消失
                    mBuilder.setAutoCancel(true);
//                启动YLCallOutActivity
                    Intent intent = new Intent(MyLoopServiceNoKeepLive.this, YLCallOutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("loopEntity", loopEntity);
                    intent.putExtra("needResult", true);
                    intent.putExtra("Upset", 0);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "SDK < 8.0");
                    Notification.Builder mBuilder = new Notification.Builder(getApplication());
                    mBuilder.setShowWhen(true);
                    mBuilder.setWhen(System.currentTimeMillis());
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    //              设置通知自动消失
                    mBuilder.setAutoCancel(true);
                    //启动YLCallOutActivity
                    Intent intent = new Intent(MyLoopServiceNoKeepLive.this, YLCallOutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("loopEntity", loopEntity);
                    intent.putExtra("needResult", true);
                    intent.putExtra("Upset", 0);
                    startActivity(intent);
                }
            }
        }
    }

    private void init() {
        Log.d(TAG, "init: ");
        EmasInit emas = EmasInit.getInstance();
        Log.e("emas", "emas.initPush");
        emas.initCloudChannel();
        emas.bindAccount(SPUtil.getInstance(getApplicationContext()).getUserId("userid"));


        loopStatus = "1";
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("MyLoopServiceNoKeepLive");
        handlerThread.start();
        loopHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                startLoop();
                loopHandler.sendEmptyMessageDelayed(0, SPUtil.getInstance(getApplicationContext()).getTime("time") * 1000);
                Log.d(TAG, "handleMessage: ");
            }
        };
    }




}
