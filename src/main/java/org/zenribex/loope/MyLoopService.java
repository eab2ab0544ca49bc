package org.zenribex.loope;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.zenribex.loope.config.NotificationUtils;
import org.zenribex.loope.entity.LoopEntity;
import org.zenribex.loope.receiver.NotificationClickReceiver;
import org.zenribex.loope.receiver.OnepxReceiver;
import org.zenribex.loope.receiver.ScreenBroadcastReceiver;
import org.zenribex.loope.service.HideForegroundService;
import org.zenribex.loope.service.RemoteService;
import org.zenribex.loope.service.ServicesUtils;

public class MyLoopService extends Service {
    private static final String TAG = "MyLoopService";

    private MyBinder mBinder;
    private Handler handler;
    private boolean isPause = true;

    private MediaPlayer mediaPlayer;
    private OnepxReceiver mOnepxReceiver;
    ScreenBroadcastReceiver  screenReceiver;
    PowerManager.WakeLock wakeLock=null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * ***************轮询相关开始*********************
     */
    HandlerThread handlerThread;
    Handler loopHandler;
    String appParam;
    private ScreenStateReceiver screenStateReceiver;
    String loopStatus = "0";

    /**
     * ***************轮询相关结束*********************
     */

    //守护进程之间的通信
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                if (mBinder != null && KeepLive.foregroundNotification != null) {
                    GuardAidl.Stub.asInterface(service).wakeUp(KeepLive.foregroundNotification.getTitle(),
                            KeepLive.foregroundNotification.getDescription(), KeepLive.foregroundNotification.getIconRes());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (loopHandler != null){
                loopHandler.removeMessages(0);
            }
            if (myHandler != null){
                myHandler.removeMessages(0);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("zx", "onCreate: localService");
        if (this.mBinder == null) {
            this.mBinder = new MyBinder();
        }
        isPause = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenActionFilter = new IntentFilter();
        screenActionFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenActionFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenActionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(screenReceiver, screenActionFilter);
        //熄屏/亮屏转成 _ACTION_SCREEN_OFF / _ACTION_SCREEN_ON
        mOnepxReceiver = new OnepxReceiver();
        IntentFilter onepxFilter = new IntentFilter();
        onepxFilter.addAction(Intent.ACTION_SCREEN_OFF);
        onepxFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mOnepxReceiver, onepxFilter);
        acquire();
    }

    private void acquire(){
        if (wakeLock == null){
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock  = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,TAG);
            if (wakeLock != null){
                wakeLock.acquire();
            }
        }
    }
    private void release(){
        if (wakeLock != null){
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loopHandler != null){
            loopHandler.removeMessages(0);
        }
        if (myHandler != null){
            myHandler.removeMessages(0);
        }
        if (screenReceiver != null){
            unregisterReceiver(screenReceiver);
        }
        if (mOnepxReceiver != null){
            unregisterReceiver(mOnepxReceiver);
        }
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            unbindService(connection);
        } catch (Exception e) {
        }
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onStop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            appParam = intent.getStringExtra("appParam");
        }
        Log.e("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
        if (loopHandler != null) {
            loopHandler.removeMessages(0);
        }
        if (myHandler != null){
            myHandler.removeMessages(0);
        }
        if (mediaPlayer == null) {
            //静音循环播放，熄屏时保持进程活跃
            mediaPlayer = MediaPlayer.create(this, R.raw.novioce);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isPause) {
                        if (KeepLive.runMode == KeepLive.RunMode.ROGUE) {
                            play();
                        } else {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        play();
                                    }
                                }, 5000);
                            }
                        }
                    }
                }
            });
            play();
        }
        //注册熄屏/亮屏广播，控制静音播放
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("_ACTION_SCREEN_OFF");
        intentFilter.addAction("_ACTION_SCREEN_ON");
        registerReceiver(screenStateReceiver, intentFilter);

        /*如果配置灰色保活*/
        if (KeepLive.foregroundNotification != null) {
            //发送Notification
            Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            clickIntent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            Notification notification = NotificationUtils.createNotification(this,
                    KeepLive.foregroundNotification.getTitle(),
                    KeepLive.foregroundNotification.getDescription(),
                    KeepLive.foregroundNotification.getIconRes(),
                    clickIntent);
            startForeground(13687, notification);

        }

        //绑定守护进程
        try {
            Intent remoteIntent = new Intent(this, RemoteService.class);
            bindService(remoteIntent, connection, BIND_ABOVE_CLIENT);
        } catch (Exception e) {
        }

        /*隐藏前台服务通知*/
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                startService(new Intent(this, HideForegroundService.class));
            }
        } catch (Exception e) {
        }

        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onWorking();
        }

        init();

        myHandler = new MyHandler(this);
        myHandler.sendEmptyMessage(0);
        ServicesUtils.setService(this);
        return START_STICKY;
    }

    private final class MyBinder extends GuardAidl.Stub {

        @Override
        public void wakeUp(String title, String description, int iconRes) {
        }
    }

    private void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("_ACTION_SCREEN_OFF")) {
                isPause = false;
                play();
            } else if (intent.getAction().equals("_ACTION_SCREEN_ON")) {
                isPause = true;
                pause();

            }
        }
    }

    MyHandler myHandler;
    private class MyHandler extends Handler {
        private WeakReference<MyLoopService> reference;

        public MyHandler(MyLoopService server) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
                appendLogs("时间：" + time + "   轮询");
                startLoop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                myHandler.sendEmptyMessageDelayed(0, SPUtil.getInstance(getApplicationContext()).getTime("time") * 1000);
            }
        }
    }
    private void init() {
        Log.d(TAG, "init: ");
        if (TextUtils.isEmpty(SPUtil.getInstance(getApplicationContext()).getUrl("url"))) {
            Log.e("程序退出", "导致url为空！");
            if (loopHandler != null) {
                loopHandler.removeMessages(0);
            }
            if (myHandler != null) {
                myHandler.removeMessages(0);
            }
        }

        loopStatus = "1";
    }

    public void wakeUpAndUnlock(Context context){
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = GlobalConfig.getKeyguardLock(km);
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    /**
     * 轮询查询open状态
     */
    private void startLoop() {
        Log.e("Agora", "mls-startLoop");
        Log.d(TAG, "startLoop: statue;" + loopStatus + ";stringExtra;" + YLAPIModule.userId);
        if (TextUtils.isEmpty(SPUtil.getInstance(getApplicationContext()).getUserId("userid"))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
        map.put("statue", loopStatus);
        String result = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), map);
        Log.e("Agora", "请求的requestPost:" + result);
        oneNetSuccess(result);
    }

    /**
     * 请求结束
     */
    private void oneNetSuccess(String result) {
        try {
            LoopEntity loopEntity = new LoopEntity(result);
            Log.d(TAG, "onSuccess: " + loopEntity);
            Log.e("Agora", "mls-oneNetSuccess:" + loopEntity.toString());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String currentTime =
                    dateFormat.format(new Date(System.currentTimeMillis()));
            String callStatus = "时间：" + currentTime + "   isCall:" + loopEntity.getIscall();
            appendLog(callStatus);
            check(loopEntity);
        } catch (Exception e) {
            Log.e(TAG, "oneNetSuccess: " + e);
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
        Log.e("Agora", "mls-check: "+loopEntity.toString());
        sendBroadcast(updateIntent);//发送无序广播
        //判断是否需要弹出提示框：
        if (!GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName())) {
            //若不是自己的Activity：
            if ("1".equals(loopEntity.getIscall())
                    && loopEntity.getCallSession() != null
                    && !"null".equals(loopEntity.getCallSession())
                    && !"".equals(loopEntity.getCallSession().trim())) {
                wakeUpAndUnlock(getApplicationContext());
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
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
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    //创建通知渠道
                    notificationManager.createNotificationChannel(notificationChannel);
                    Notification.Builder mBuilder = new Notification.Builder(this);
                    mBuilder.setChannelId(channelId);
                    mBuilder.setShowWhen(true);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    //              设置通知自动消失
                    mBuilder.setAutoCancel(true);
//                启动YLCallOutActivity

                    Intent intent = new Intent(MyLoopService.this,
                            YLCallOutActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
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
                    Intent intent = new Intent(MyLoopService.this,
                            YLCallOutActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("loopEntity", loopEntity);
                    intent.putExtra("needResult", true);
                    intent.putExtra("Upset", 0);
                    startActivity(intent);
                }
            }
        }
    }

    private boolean checkPasswordToUnLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);

            return keyguardManager.isKeyguardSecure();
        } else {
            return isSecured();
        }
    }

    /**
     * 反射手段，判断是否添加密码保护
     *
     * @return 返回是否添加密码锁
     */
    private boolean isSecured() {
        boolean ret = false;

        Class<?> lockPatternUtilsCls;
        try {
            lockPatternUtilsCls = Class
                    .forName("com.android.internal.widget.LockPatternUtils");

            Constructor<?> lockPatternUtilsCon = lockPatternUtilsCls
                    .getConstructor(Context.class);
            Object lockPatternUtils = lockPatternUtilsCon
                    .newInstance(getApplicationContext());

            Method method = lockPatternUtilsCls.getMethod("isSecure");
            ret = (Boolean) method.invoke(lockPatternUtils);

        } catch (Exception e) {
        }

        return ret;
    }

    public static boolean isScreenOff(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();//锁屏为true非锁屏为false
    }

    private void appendLog(String text) {
        File logFile = new File("sdcard/Looplog.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void appendLogs(String text) {
        File logFile = new File("sdcard/LoopReLoadlog.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
