/*
 * Turns push notifications from the Aliyun push SDK into incoming-call handling. onNotification
 * and onNotificationReceivedInApp pass their extra map to handleCustomParams. When that map has
 * both sessionKey and from, it builds a LoopEntity and hands it to check. check broadcasts the
 * call state, wakes and unlocks the device, starts AudioService, opens YLCallOutActivity, and
 * polls the server on a Timer. Each reply goes through oneNetSuccess to checkNew, which stops the
 * audio and the timer once the call has ended; an updateIntent broadcast or onDestroy also stops
 * the timer. showMsg builds a notification from a JSON body for an Intent handed to the handler
 * with what 100.
 */
package org.zenribex.loope;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.zenribex.loope.entity.LoopEntity;

/**
 * 阿里云消息服务
 */
public class MyMessageIntentService extends AliyunMessageIntentService {
    /**
     * Action that UpdateIntentBroadcastReceiver listens for. A broadcast with this action and the
     * extra isEnd set to "1" stops the polling timer.
     */
    public static final String ACTION_UPDATEINTENT = "updateIntent";
    private static final String TAG = "accs_receiver_intent";


    /**
     * These keys name the JSON fields showMsg reads and the extras it puts on the click intent.
     */
    private static final String ACTIVITY = "activity";
    private static final String URL = "url";
    private static final String OPEN = "open";
    /**
     * Values of the JSON field remind, matched by the switch in showMsg. Any other value adds no
     * sound or vibration setting.
     */
    private static final int REMIND_NONE = 0;
    private static final int REMIND_VIBRATION = 1;
    private static final int REMIND_SOUND = 2;
    private static final int REMIND_BOTH = 3;
    /**
     * Values of the JSON field open. showMsg only passes the value on in the click intent;
     * OPEN_APP is the fallback.
     */
    private static final int OPEN_APP = 1;
    private static final int OPEN_ACTIVITY = 2;
    private static final int OPEN_URL = 3;
    /**
     * Fallback used by showMsg when the body has no non-empty activity field.
     */
    private static final String DEFAULT_ACTIVITY = "com.taobao.demo.agoo.NotifyActivity";
    /**
     * Fallback channel id. showMsg only logs the resolved value; its notifications use channel
     * "110".
     */
    private static final String DEFAULT_NOTIFICATION_CHANNEL = "vibration_sound";
    /**
     * Both are loaded from SPUtil in handleCustomParams just before check runs, and are forwarded
     * as extras to YLCallOutActivity. They keep their previous values if loading throws.
     */
    private String localUserToken = null;
    private String localUrlPrefix = null;

    /**
     * Non-null exactly while polling runs. check creates a timer only when this is null, so
     * repeated call pushes never start a second one. checkNew, the receiver and onDestroy each
     * cancel it and set it back to null.
     */
    private Timer timer = null;
    /**
     * Counts polling ticks. It is reset to 0 each time a new timer is created.
     */
    private long baseTimer = 0;

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * service. A message with what 100 must carry the push Intent in obj, which is passed to
     * showMsg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                Intent intent = (Intent) msg.obj;
                showMsg(intent);
            }
        }
    };
    private BlockingQueue<Intent> messageQueue = new LinkedBlockingQueue<Intent>(20);
    private Thread consumerThread;
    /**
     * Registered lazily by the first check call and unregistered in onDestroy. A null value means
     * it is not registered.
     */
    UpdateIntentBroadcastReceiver updateIntentReceiver = null;


    /**
     * When bound to AudioService, starts playback as soon as the binder arrives and drops the
     * reference when the connection is lost.
     */
    private class MusicConnector implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds for a binder returned by AudioService.
            audioService = ((AudioService.MyAudioServiceBinder) service).getService();
            audioService.startPlayMusic();
            Log.d("myAudioService", "1 binding is success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
            Log.d("myAudioService", "1 binding is fail");
        }
    }

    private MusicConnector conn = null;

    private AudioService audioService = null;

    /**
     * Sent as the statue parameter with every poll. Nothing in this class changes it from "0".
     */
    String statue = "0";
    /**
     * A field rather than a local, so it keeps the title of the last message showMsg parsed.
     */
    String messageTitle = "message title";

    private void check(LoopEntity loopEntity){

        // 发广播给界面或者通知
        Intent updateIntent = new Intent();
        // The broadcast goes out before the top-activity test, so a call screen already in front
        // still gets the isCall update.
        updateIntent.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        updateIntent.putExtra("isCall", loopEntity.getIscall()); // "1"
        Log.e(TAG, "mls-check: " +loopEntity.toString());
        sendBroadcast(updateIntent);

        // The null check keeps the receiver from being registered twice when several call pushes
        // arrive.
        if (updateIntentReceiver == null) {
            updateIntentReceiver = new UpdateIntentBroadcastReceiver();
            IntentFilter receiverFilter = new IntentFilter();
            receiverFilter.addAction(ACTION_UPDATEINTENT);
            registerReceiver(updateIntentReceiver, receiverFilter);
        }


        // 如果当前activity不是通话界面，则拉起通话界面
        // 判断顶部的activity是否是指定的
        Log.e(TAG, "mls-check more 1: " +GlobalConfig.getTopActivityName());
        Log.e(TAG, "mls-check more 2: " +YLCallOutActivity.class.getSimpleName());

        // 通话界面已在顶部时不再拉起
        if (GlobalConfig.getTopActivityName()!=null &&
                ( GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName()) || GlobalConfig.getTopActivityName().equals(VideoChatViewActivity.class.getSimpleName()) || GlobalConfig.getTopActivityName().equals(VoiceChatViewActivity.class.getSimpleName()) )
        ){

            // The names are compared as simple class names. If the call, video or voice screen is
            // already on top, the method stops here: no wake-up, ringtone, poll or timer.
            return;
        }

        // All four conditions must hold: iscall is "1", and the session is not null, not the
        // literal "null", and not blank. For example, a sessionKey of " " passes the length test
        // in handleCustomParams but trims to "" here, so nothing happens.
        if ("1".equals(loopEntity.getIscall()) && loopEntity.getCallSession() != null && !"null".equals(loopEntity.getCallSession()) && !"".equals(loopEntity.getCallSession().trim())) {

            // 点亮屏幕
            wakeUpAndUnlock(
                    getApplicationContext()
            );

            // 解锁键盘
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // wakeUpAndUnlock has just disabled the keyguard through the same GlobalConfig helper;
            // this disables it again.
            KeyguardManager.KeyguardLock keyguardLock = GlobalConfig.getKeyguardLock(keyguardManager);
            keyguardLock.disableKeyguard();

            // 启动铃声服务
            Intent service = new Intent();
            service.setClass(this, AudioService.class);
            // The ringtone service keeps running until checkNew stops it on an end-of-call reply.
            startService(service);

            /************************************定时轮询**************************************************/
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
            params.put("statue", statue);

            // One poll is made right away, before the timer starts. If this reply already has
            // iscall "0" or "2", checkNew stops the ringtone that was just started.
            String res = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), params);

            Log.e(TAG,"请求的requestPost:" + res);
            oneNetSuccess(res);
            /************************************定时轮询**************************************************/

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e(TAG, "sdk >  8.0");
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = "110";
                String channelName = "bob";
                // The channel is created only when the lookup finds none. showMsg also posts to
                // this id and does not create it itself.
                if (manager.getNotificationChannel(channelId) == null) {

                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setShowWhen(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);

                Intent intent = new Intent(this, YLCallOutActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
                // context. EXCLUDE_FROM_RECENTS keeps the call screen out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // This putExtra compiles only because LoopEntity is Parcelable or Serializable.
                intent.putExtra("loopEntity", loopEntity);
                intent.putExtra("needResult", true);
                intent.putExtra(YLCallOutActivity.USER_TOKEN_KEY,localUserToken);
                intent.putExtra(YLCallOutActivity.URL_PREFIX_KEY,localUrlPrefix);
                intent.putExtra("Upset",0);

                startActivity(intent);
            } else {
                Log.e(TAG, "SDK < 8.0");

                Notification.Builder builder = new Notification.Builder(this.getApplication());
                builder.setShowWhen(true);
                builder.setWhen(System.currentTimeMillis());
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);

                Intent intent = new Intent(this, YLCallOutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("loopEntity", loopEntity);
                intent.putExtra("needResult", true);
                intent.putExtra(YLCallOutActivity.USER_TOKEN_KEY,localUserToken);
                intent.putExtra(YLCallOutActivity.URL_PREFIX_KEY,localUrlPrefix);
                intent.putExtra("Upset",0);

                startActivity(intent);
            }
            // Guards against a second timer. A new call push while polling runs reuses the
            // existing schedule.
            if (timer == null) {
                timer = new Timer();
                Log.e(TAG, "new Timer");
                baseTimer = 0;
                // The first run has no delay and the period is the stored seconds times 1000. For
                // example, a stored value of 5 polls every 5000 ms. The long multiply avoids int
                // overflow, and a value of 0 or less makes Timer.schedule throw
                // IllegalArgumentException.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread, not the main thread.
                        baseTimer++;

                        /************************************定时轮询**************************************************/
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
                        params.put("statue", statue);

                        String res = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), params);

                        Log.e(TAG,"YLCOA-请求的requestPost:" + res);
                        // checkNew may cancel this same timer from inside its task. The current
                        // run then finishes, and no later runs happen.
                        oneNetSuccess(res);
                        /************************************定时轮询**************************************************/
                    }
                }, 0, SPUtil.getInstance(getApplicationContext()).getTime("time")*1000L);
            }
        }
    }

    /**
     * 我的网络请求回调（校验是否接通）
     */
    private void oneNetSuccess(String res){
        // Any exception is logged and swallowed, including a null or unparsable reply or a failure
        // inside checkNew. A bad reply therefore leaves the timer and ringtone running for the
        // next tick.
        try {
            LoopEntity loopEntity = new LoopEntity(res);
            Log.d(TAG, "onSuccess: " + loopEntity);
            Log.e(TAG, "mls-oneNetSuccess:"+loopEntity.toString());

            checkNew(loopEntity);


        } catch (Exception e) {
            Log.e(TAG, "oneNetSuccess: " + e);
        }
    }

    /***
     * 检测是否结束呼叫
     * @param loopEntity
     */
    private void checkNew(LoopEntity loopEntity){


        // 检测是否要结束Audio服务
        if (loopEntity.getIscall() != null && ("0".equals(loopEntity.getIscall()) || "2".equals(loopEntity.getIscall()))) {
            // Only iscall "0" or "2" ends the call. Any other value, or a null one, leaves
            // AudioService and polling running.
            Intent service = new Intent();
            service.setClass(this, AudioService.class);
            stopService(service);
            Log.e(TAG, "stop timer: " + loopEntity.toString());
            // The timer may already be null if the receiver or onDestroy stopped it first.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }

    /**
     * 展示消息的代码：兼容系统8.0以上
     * @param intent
     */
    private void showMsg(Intent intent) {
        // These defaults apply only where the JSON body lacks the field. Title, sound and icon are
        // overwritten even when missing.
        String content = "message content";
        int remind = REMIND_BOTH;
        int open = OPEN_APP;
        String activity = DEFAULT_ACTIVITY;
        String url = "http://m.taobao.com";
        String sound = "default";
        String icon = null;


        String msgId = intent.getStringExtra("id");
        String body = intent.getStringExtra("body");
        String messageSource = intent.getStringExtra("message_source");
        Log.i(TAG, "showMsg[" + msgId + "][" + body + "][" + messageSource + "]");
        // When the body does not parse to an object, msg is null and no notification is shown.
        JSONObject msg = JSON.parseObject(body);
        if (msg != null) {
            messageTitle = msg.getString("title");
            content = msg.getString("content");
            if(TextUtils.isEmpty(content)){
                content = "message content";
            }
            // Both fields must be present. getInteger returns null for a missing key, and unboxing
            // it into an int throws NullPointerException.
            remind = msg.getInteger("remind");
            open = msg.getInteger("open");
            String bodyActivity = msg.getString(ACTIVITY);
            if (!TextUtils.isEmpty(bodyActivity)) {
                activity = bodyActivity;
            }
            String bodyUrl = msg.getString(URL);
            if (!TextUtils.isEmpty(bodyUrl)) {
                url = bodyUrl;
            }
            // The resolved channel is only logged; the notification below is posted to channel
            // "110".
            String channelId = msg.getString("notification_channel");

            if (TextUtils.isEmpty(channelId)) {
                channelId = DEFAULT_NOTIFICATION_CHANNEL;
            }
            Log.i(TAG, "showMsg notification_channel[" + channelId + "]");

            Log.i(TAG, "showMsg notification_channel new[" + "110" + "]");

            // Only whether sound and icon are empty matters later. The sound used is always
            // R.raw.push_hongbao, and the icon is a fixed drawable.
            sound = msg.getString("sound");
            icon = msg.getString("icon");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this);
                // Seconds since the epoch, cast to int, serve as both the notification id and the
                // PendingIntent request code. For example, 12,345,678 ms gives 12,345. Two
                // messages within the same second share an id, so the second replaces the first.
                int id = (int) (System.currentTimeMillis() / 1000);
                Intent clickIntent = new Intent(this, DemoAgooService.NotificationClickReceiver.class);
                clickIntent.setAction(DemoAgooService.NotificationClickReceiver.CLICKED_ACTION);
                clickIntent.putExtra("body", body);
                clickIntent.putExtra(DemoAgooService.NotificationClickReceiver.MESSAGE_ID, msgId);
                clickIntent.putExtra(OPEN,open);
                clickIntent.putExtra(URL,url);
                clickIntent.putExtra(ACTIVITY,activity);
                clickIntent.putExtra("message_source", messageSource);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code and action.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id,
                        clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent dismissIntent = new Intent(this, DemoAgooService.NotificationClickReceiver.class);
                dismissIntent.setAction(DemoAgooService.NotificationClickReceiver.DISMISS_ACTION);
                dismissIntent.putExtra("body", body);
                dismissIntent.putExtra(DemoAgooService.NotificationClickReceiver.MESSAGE_ID, msgId);

                // It uses the same request code as the click intent, but a different action, so it
                // is a separate PendingIntent. FLAG_ONE_SHOT lets it fire only once.
                PendingIntent deleteIntent = PendingIntent.getBroadcast(this, id, dismissIntent, PendingIntent.FLAG_ONE_SHOT);

                builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(messageTitle)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deleteIntent);

                // The icon string itself is not used; any non-empty value adds this same large
                // icon.
                if (!TextUtils.isEmpty(icon)) {
                    Resources resources = getResources();
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_two_selected);
                    builder.setLargeIcon(bitmap);
                }

                // Per-notification sound and vibration apply only when the app targets below API
                // 26. Otherwise channel "110" decides them, and remind is ignored.
                if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
                    switch (remind) {
                        case REMIND_NONE:

                            break;
                        case REMIND_VIBRATION:
                            builder.setDefaults(Notification.DEFAULT_VIBRATE);
                            break;
                        case REMIND_SOUND:
                            if (!TextUtils.isEmpty(sound)) {
                                // Builds a resource URI from the package name and the raw resource
                                // id.
                                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao);
                                builder.setSound(uri);
                            } else {
                                builder.setDefaults(Notification.DEFAULT_SOUND);
                            }

                            break;
                        case REMIND_BOTH:
                            if (!TextUtils.isEmpty(sound)) {
                                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao);
                                builder.setSound(uri);
                                // DEFAULT_VIBRATE alone leaves out DEFAULT_SOUND, so the custom
                                // sound set just above is kept.
                                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                            } else {
                                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                            }
                            break;
                    }
                } else {
                    builder.setChannelId("110");
                }
                nm.notify(id, builder.build());
            }else{
                // On devices below API 26, the remind switch always applies, whatever the target
                // SDK.
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                int id = (int) (System.currentTimeMillis() / 1000);
                Intent clickIntent = new Intent(this, DemoAgooService.NotificationClickReceiver.class);
                clickIntent.setAction(DemoAgooService.NotificationClickReceiver.CLICKED_ACTION);
                clickIntent.putExtra("body", body);
                clickIntent.putExtra(DemoAgooService.NotificationClickReceiver.MESSAGE_ID, msgId);
                clickIntent.putExtra(OPEN,open);
                clickIntent.putExtra(URL,url);
                clickIntent.putExtra(ACTIVITY,activity);
                clickIntent.putExtra("message_source",messageSource);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent dismissIntent = new Intent(this, DemoAgooService.NotificationClickReceiver.class);
                dismissIntent.setAction(DemoAgooService.NotificationClickReceiver.DISMISS_ACTION);
                dismissIntent.putExtra("body", body);
                dismissIntent.putExtra(DemoAgooService.NotificationClickReceiver.MESSAGE_ID, msgId);

                PendingIntent deleteIntent = PendingIntent.getBroadcast(this, id, dismissIntent, PendingIntent.FLAG_ONE_SHOT);
                builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(messageTitle)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent).setDeleteIntent(deleteIntent);

                if (!TextUtils.isEmpty(icon)) {
                    Resources resources = getResources();
                    // This path uses a different large-icon drawable from the API 26 path.
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.splash_logo);
                    builder.setLargeIcon(bitmap);
                }

                switch (remind) {
                    case REMIND_NONE:

                        break;
                    case REMIND_VIBRATION:
                        builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        break;
                    case REMIND_SOUND:
                        if (!TextUtils.isEmpty(sound)) {
                            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao);
                            builder.setSound(uri);
                        } else {
                            builder.setDefaults(Notification.DEFAULT_SOUND);
                        }

                        break;
                    case REMIND_BOTH:
                        if (!TextUtils.isEmpty(sound)) {
                            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao);
                            builder.setSound(uri);
                            builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        } else {
                            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                        }
                        break;
                }
                nm.notify(id, builder.build());
            }
        }

    }

    /**
     * Custom messages are only logged; they never start a call.
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * Both this callback and onNotificationReceivedInApp forward the extras, so either one can
     * start the call flow.
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        handleCustomParams(extraMap);
    }

    /**
     * Only logs; clicking the notification starts no call handling here.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        handleCustomParams(extraMap);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    public void onDestroy() {
        // Stops polling and unregisters the receiver. AudioService is not stopped here.
        super.onDestroy();
        // 服务结束时停止定时轮询，注销结束通话的广播
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (updateIntentReceiver != null) {
            unregisterReceiver(updateIntentReceiver);
            updateIntentReceiver = null;
        }
    }

    /**
     * 唤醒屏幕并解锁
     */
    public void wakeUpAndUnlock(Context context) {
        // 解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Uses the same GlobalConfig keyguard helper as check.
        KeyguardManager.KeyguardLock kl = GlobalConfig.getKeyguardLock(km);
        kl.disableKeyguard();
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With ACQUIRE_CAUSES_WAKEUP, acquiring turns the screen on at that moment. The lock is
        // released right away, so nothing here keeps the screen on afterward.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        // 点亮屏幕
        wl.acquire();
        // 释放
        wl.release();
    }

    /**
     * 处理自定义消息
     *
     * @param extraMap
     */
    void handleCustomParams(Map<String, String> extraMap) {
        // Both start empty, so the call flow runs only if the map has both keys with non-empty
        // values.
        String sessionKey = "";
        String from = "";

        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());


                // Keys must match exactly, case included; all other keys are only logged.
                if (entry.getKey().equals("sessionKey")) {
                    sessionKey = entry.getValue();
                } else if (entry.getKey().equals("from")) {
                    from = entry.getValue();
                }
            }
        } else {
            Log.i(TAG, "@收到通知 && 自定义消息为空");
        }

        try {
            // The stored values are loaded before check, which forwards them. If SPUtil throws,
            // the stack trace is printed and the old values stay.
            localUserToken = SPUtil.getInstance(getApplicationContext()).getUrl("usertoken");
            Log.e(TAG, "get: usertoken loaded = " + (localUserToken != null));
            localUrlPrefix = SPUtil.getInstance(getApplicationContext()).getUrl("url");
            Log.e(TAG, "get: url = " + localUrlPrefix);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, extras {sessionKey: "abc", from: "u1"} give iscall "1", callMessage "u1"
        // and callSession "abc". A null map or a missing key skips the call.
        if (sessionKey.length() > 0 && from.length() > 0) {
            LoopEntity loopEntity = new LoopEntity();
            loopEntity.setIscall("1");
            loopEntity.setCallMessage(from);
            loopEntity.setCallSession(sessionKey);
            loopEntity.setCallUserIcon("");

            check(loopEntity);
        }


    }


    /**
     * 接收结束通话的广播，停止定时轮询
     */
    private class UpdateIntentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly. Registration filters on ACTION_UPDATEINTENT,
            // so it is set here.
            if (intent.getAction().equals(ACTION_UPDATEINTENT)) {
                Log.d(TAG, "onReceive:IsEnd=>" + intent.getExtras().getString("isEnd"));
                // The broadcast must carry extras, since getExtras() is dereferenced. Only isEnd
                // "1" stops the timer; AudioService keeps running.
                if(intent.getExtras().getString("isEnd")!=null && "1".equals(intent.getExtras().getString("isEnd"))){
                    // 停止定时器轮询
                    Log.e(TAG, "stop timer: ");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                }
            }
        }
    }

}
