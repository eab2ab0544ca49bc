/*
 * Receives push messages through the push base service and turns them into either an incoming-call
 * screen or a system notification. onMessage first loads the stored user token and URL prefix into
 * fields. If the JSON body has an "ext" object, onMessage builds a LoopEntity marked as a call and
 * passes it to check, which wakes the device and starts YLCallOutActivity. Bodies of type 1 are
 * queued, and a single background thread drains the queue into the main-thread handler, which
 * calls showMsg to post a notification. Taps and dismissals of those notifications return through
 * NotificationClickReceiver, which reports the event and opens the target.
 */
package org.zenribex.loope;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.zenribex.loope.entity.LoopEntity;

public class DemoAgooService extends TaobaoBaseIntentService {
    private static final String TAG = "DEMO.DemoAgooService";
    /**
     * onMessage creates this lazily for the first type 1 message and keeps it for the life of the
     * service instance.
     */
    private Thread consumerThread;
    /**
     * check copies these into the call screen's intent. onMessage refreshes them from SPUtil
     * before each message is handled.
     */
    private String localUserToken = null;
    private String localUrlPrefix = null;

    /**
     * checkNew cancels and clears this when a call flag of "0" or "2" arrives. A null timer is
     * skipped.
     */
    private Timer timer = null;

    private long baseTimer = 0;

    /**
     * Always broadcasts the entity's call flag so a listening UI can update. The call screen is
     * started only in two cases: the top activity name is null, or it matches none of the three
     * call screens. In either case the entity must also be a call ("1") with a session key that is
     * non-null, not the text "null" and not blank after trimming.
     */
    private void check(LoopEntity loopEntity) {
        Intent intentUpdateIsCall = new Intent();
        intentUpdateIsCall.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        intentUpdateIsCall.putExtra("isCall", loopEntity.getIscall());

        Log.e(TAG, "mls-check: " + loopEntity.toString());
        sendBroadcast(intentUpdateIsCall);
        Log.e(TAG, "mls-check more 1: " + GlobalConfig.getTopActivityName());
        Log.e(TAG, "mls-check more 2: " + YLCallOutActivity.class.getSimpleName());
        //正在接打电话的情况下不再启动我们的页面
        if (GlobalConfig.getTopActivityName() == null || !GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName())
                && !GlobalConfig.getTopActivityName().equals(VideoChatViewActivity.class.getSimpleName())
                && !GlobalConfig.getTopActivityName().equals(VoiceChatViewActivity.class.getSimpleName())) {
            boolean isCall = "1".equals(loopEntity.getIscall());

            if (isCall && null != loopEntity.getCallSession() && !"null".equals(loopEntity.getCallSession()) && !"".equals(loopEntity.getCallSession().trim())) {
                // The screen is woken and the keyguard disabled before startActivity so the call
                // screen can appear over a locked device. wakeUpAndUnlock already calls
                // disableKeyguard, and it is called again here on the lock GlobalConfig returns.
                wakeUpAndUnlock(getApplicationContext());
                //点亮屏幕后立马解锁
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = GlobalConfig.getKeyguardLock(km);
                kl.disableKeyguard();

                // On O and later, a high-importance channel with id "110" is created first.
                // showMsg also forces that id. Both branches start YLCallOutActivity directly with
                // the same extras: the entity, the stored token and URL prefix, and "Upset" set to
                // 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
                    Log.e(TAG, "sdk >  8.0");
                    String id = "110";//与下面NotificationChannel()中的id保持一致。只对8.0以上有用
                    CharSequence name = "bob";//只有SDK版本大于8才有效果
                    //创建系统通知

                    NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                    ((NotificationManager) (this.getSystemService(Context.NOTIFICATION_SERVICE))).createNotificationChannel(mChannel);
                    //创建Notification
                    Notification.Builder builder = new Notification.Builder(this);
                    builder.setChannelId(id);
                    builder.setShowWhen(true);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);//点击Notifacation后通知消失
                    Intent notifyIntent = new Intent(this, YLCallOutActivity.class);
                    // A service is not an activity, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK. EXCLUDE_FROM_RECENTS keeps the call screen out of
                    // the recents list.
                    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    notifyIntent.putExtra("loopEntity", loopEntity);
                    notifyIntent.putExtra("needResult", true);
                    notifyIntent.putExtra(YLCallOutActivity.USER_TOKEN_KEY,localUserToken);
                    notifyIntent.putExtra(YLCallOutActivity.URL_PREFIX_KEY,localUrlPrefix);
                    notifyIntent.putExtra("Upset",0);
                    startActivity(notifyIntent);
                } else {
                    Log.e(TAG, "SDK < 8.0");
                    Notification.Builder builder = new Notification.Builder(this.getApplication());
                    builder.setShowWhen(true);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);//点击Notifacation后通知消失
                    Intent notifyIntent = new Intent(this, YLCallOutActivity.class);
                    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    notifyIntent.putExtra("loopEntity", loopEntity);
                    notifyIntent.putExtra("needResult", true);
                    notifyIntent.putExtra(YLCallOutActivity.USER_TOKEN_KEY,localUserToken);
                    notifyIntent.putExtra(YLCallOutActivity.URL_PREFIX_KEY,localUrlPrefix);
                    notifyIntent.putExtra("Upset",0);
                    startActivity(notifyIntent);

                }

            }
        }
    }

    /**
     * Sends the same call-flag broadcast as check but never opens a screen. A flag of "0" or "2"
     * ends the timer, and a null flag leaves it running.
     */
    private void checkNew(LoopEntity loopEntity) {
        Intent intentUpdateIsCall = new Intent();
        intentUpdateIsCall.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        intentUpdateIsCall.putExtra("isCall", loopEntity.getIscall());
        Log.e(TAG, "YLCOA-checkNew: " + loopEntity.toString());

        sendBroadcast(intentUpdateIsCall);

        if (loopEntity.getIscall() != null && ("0".equals(loopEntity.getIscall())||"2".equals(loopEntity.getIscall()))) {
            Log.e(TAG, "stop timer: " + loopEntity.toString());
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

        }

    }
    /**
     * Parses a raw result string into a LoopEntity and passes it to checkNew. Any exception from
     * parsing or checking is logged and swallowed, so a malformed result changes nothing.
     */
    private  void  oneNetSuccess(String result){
        try {
            LoopEntity loopEntity = new LoopEntity(result);
            Log.d(TAG, "onSuccess: " + loopEntity);
            Log.e(TAG, "mls-oneNetSuccess:" + loopEntity.toString());
            checkNew(loopEntity);
        } catch (Exception e) {
            Log.e(TAG, "oneNetSuccess: " + e);
        }
    }


    /**
     * The handler is built with no looper argument, so it binds to the thread that constructs the
     * service. For a Service that is the main thread, and showMsg's notification work runs there.
     * Only what 100 leads to showMsg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Intent intent = (Intent) msg.obj;
                    showMsg(intent);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Holds at most 20 pending intents. onMessage uses offer, which returns false instead of
     * blocking when the queue is full, so a 21st waiting message is logged and not queued.
     */
    private BlockingQueue<Intent> messageQueue = new LinkedBlockingQueue<>(20);

    @Override
    protected void onError(Context context, String errorMessage) {
        Log.i(TAG, "onError " + errorMessage);
    }

    /**
     * Runs once per push message. Call handling through "ext" and queuing by "type" are
     * independent, so a single body can trigger both.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        /**
         * 在这里处理消息
         */
        String id = intent.getStringExtra("id");
        String body = intent.getStringExtra("body");
        String source = intent.getStringExtra("message_source");
        Log.i(TAG, "onMessage!!![" + id + "][" + body + "][" + source + "]");

        try {
            // If reading preferences fails, the exception is printed and the previous token and
            // prefix stay in the fields.
            localUserToken = SPUtil.getInstance(this.getApplicationContext()).getUrl("usertoken");
            Log.e(TAG, "get: usertoken loaded = " + (localUserToken != null));
            localUrlPrefix = SPUtil.getInstance(this.getApplicationContext()).getUrl("url");
            Log.e(TAG, "get: url = " + localUrlPrefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject bodyJson = JSON.parseObject(body);
        // An "ext" object marks an incoming call. For example,
        // {"ext":{"sessionKey":"s1","from":"u2"}} gives iscall "1", session "s1" and message "u2",
        // which passes check's session test.
        if (bodyJson != null && bodyJson.getJSONObject("ext") != null) {

            JSONObject ext = bodyJson.getJSONObject("ext");
            final String sessionKey = ext.getString("sessionKey");
            final String from = ext.getString("from");

            LoopEntity ylCallInEntity = new LoopEntity();
            ylCallInEntity.setIscall("1");
            ylCallInEntity.setCallMessage(from);
            ylCallInEntity.setCallSession(sessionKey);
            ylCallInEntity.setCallUserIcon("");

            //这部分启动拨打电话
            check(ylCallInEntity);
        }

        if (bodyJson != null) {
            // getIntValue yields the primitive 0 when "type" is absent, so such bodies take
            // neither branch below.
            int type = bodyJson.getIntValue("type");
            if(1 == type){
                if(!messageQueue.offer(intent)){
                    Log.i(TAG, "onMessage队列元素数量超过了" + messageQueue.size());
                }

                // The consumer loops forever. Each take blocks until an intent arrives, then the
                // thread sleeps 1500 ms before handing it over, so a burst of type 1 messages
                // becomes notifications no faster than one every 1.5 seconds. An interrupt is
                // printed and the loop carries on.
                if(consumerThread == null){
                    consumerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    Intent intent = messageQueue.take();
                                    Thread.sleep(1500);

                                    Message message = Message.obtain();
                                    message.what = 100;
                                    message.obj = intent;
                                    handler.sendMessage(message);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    consumerThread.start();
                }
            }else if(2 == type){
                // Type 2 bodies bypass the queue and the delay and go straight to the handler with
                // what 200 and the raw body string.
                Message message = Message.obtain();
                message.what = 200;
                message.obj = body;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "onRegistered " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "onUnregistered " + registrationId);
    }

    /**
     * Each showMsg call overwrites this, so it holds the title of the last notification built, or
     * null if that body had no title.
     */
    String messageTitle = "message title";
    /**
     * The REMIND_* values select the alert style from the body's "remind". The OPEN_* values
     * select what a tap launches in NotificationClickReceiver.
     */
    private static final int REMIND_NONE = 0;
    private static final int REMIND_VIBRATION = 1;
    private static final int REMIND_SOUND = 2;
    private static final int REMIND_BOTH = 3;
    private static final int OPEN_APP = 1;
    private static final int OPEN_ACTIVITY = 2;
    private static final int OPEN_URL = 3;

    private static final String DEFAULT_ACTIVITY = "com.taobao.demo.agoo.NotifyActivity";
    private static final String DEFAULT_NOTIFICATION_CHANNEL = "vibration_sound";

    private static final String ACTIVITY = "activity";
    private static final String URL = "url";
    private static final String OPEN = "open";

    String defaultCallState="0";

    /**
     * Builds and posts one notification from a queued intent's JSON body. Missing content,
     * activity or url fall back to defaults. notifyId is the current time in seconds, so two
     * notifications posted within the same second share an id and the later one replaces the
     * earlier. That id is also the request code for both PendingIntents, which differ only by
     * action.
     */
    private void showMsg(Intent intent) {
        String id = intent.getStringExtra("id");
        String body = intent.getStringExtra("body");
        String source = intent.getStringExtra("message_source");
        Log.i(TAG, "showMsg[" + id + "][" + body + "][" + source + "]");

        JSONObject bodyJson = JSON.parseObject(body);
        if (bodyJson != null) {
            messageTitle = bodyJson.getString("title");


            String text = bodyJson.getString("content");
            if (TextUtils.isEmpty(text)) {
                text = "message content";
            }
            // The body must carry numeric "remind" and "open": getInteger returns an Integer, and
            // it is unboxed into an int here.
            int remind = bodyJson.getInteger("remind");
            int open = bodyJson.getInteger("open");
            String activity = bodyJson.getString(ACTIVITY);
            if (TextUtils.isEmpty(activity)) {
                activity = DEFAULT_ACTIVITY;
            }
            String url = bodyJson.getString(URL);
            if (TextUtils.isEmpty(url)) {
                url = "http://m.taobao.com";
            }

            // The body's notification_channel is read and logged only. channelId is then set to
            // "110" regardless of its value.
            String channelId = bodyJson.getString("notification_channel");
            if (TextUtils.isEmpty(channelId)) {
                channelId = DEFAULT_NOTIFICATION_CHANNEL;
            }

            Log.i(TAG, "showMsg notification_channel[" + channelId + "]");

            //版本兼容时默认id
            channelId = "110";
            Log.i(TAG, "showMsg notification_channel new[" + channelId + "]");

            String sound = bodyJson.getString("sound");
            String icon = bodyJson.getString("icon");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channel "110" is created only when it does not exist yet, so a channel already
                // made by check is reused with its existing settings.
                if (nm.getNotificationChannel(channelId) == null) {
                    nm.createNotificationChannel(new NotificationChannel(channelId, "bob", NotificationManager.IMPORTANCE_HIGH));
                }
                Notification.Builder builder = new Notification.Builder(this);
                int notifyId = (int) (System.currentTimeMillis() / 1000);
                // Tapping or swiping the notification broadcasts to NotificationClickReceiver. The
                // click intent carries open, url and activity so the receiver can choose what to
                // launch. The dismiss intent carries only the body and the message id.
                Intent clickIntent = new Intent(this, NotificationClickReceiver.class); //点击通知之后激活的组件
                clickIntent.setAction(NotificationClickReceiver.CLICKED_ACTION);
                clickIntent.putExtra("body", body);
                clickIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, id);
                clickIntent.putExtra(OPEN, open);
                clickIntent.putExtra(URL, url);
                clickIntent.putExtra(ACTIVITY, activity);
                clickIntent.putExtra("message_source", source);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
                // The dismiss intent uses FLAG_ONE_SHOT, so it can be sent only once.
                PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent dismissIntent = new Intent(this, NotificationClickReceiver.class);//点击删除后激活的组件
                dismissIntent.setAction(NotificationClickReceiver.DISMISS_ACTION);
                dismissIntent.putExtra("body", body);
                dismissIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, id);
                PendingIntent pendingIntentDismiss = PendingIntent.getBroadcast(this, notifyId, dismissIntent, PendingIntent.FLAG_ONE_SHOT);
                builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(messageTitle)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntentClick)
                        .setDeleteIntent(pendingIntentDismiss);
                // Any non-empty "icon" value only switches on a bundled large icon. The value
                // itself is never loaded as an image.
                if (!TextUtils.isEmpty(icon)) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_two_selected));
                }

                // The app's target SDK decides who controls alerts. Below O, remind picks the
                // defaults: for example, remind 3 with a non-empty "sound" plays the bundled
                // push_hongbao clip with default vibration, and with no sound it uses default
                // sound and vibration. At O or above, alerts come from the channel and only
                // setChannelId is applied.
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                if (targetSdkVersion < Build.VERSION_CODES.O) {
                    switch (remind) {
                        case REMIND_NONE:
                            break;
                        case REMIND_VIBRATION:
                            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                            break;
                        case REMIND_SOUND:
                            if (!TextUtils.isEmpty(sound)) {
                                builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao));
                            } else {
                                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                            }
                            break;
                        case REMIND_BOTH:
                            if (!TextUtils.isEmpty(sound)) {
                                builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao));
                                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                            } else {
                                builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    builder.setChannelId(channelId);
                }
                nm.notify(notifyId, builder.build());
            }
            else {
                // Devices older than O have no channels, so NotificationCompat.Builder is used and
                // remind always applies through the same switch. The large icon is a different
                // bundled drawable.
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                int notifyId = (int) (System.currentTimeMillis() / 1000);
                Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
                clickIntent.setAction(NotificationClickReceiver.CLICKED_ACTION);
                clickIntent.putExtra("body", body);
                clickIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, id);
                clickIntent.putExtra(OPEN, open);
                clickIntent.putExtra(URL, url);
                clickIntent.putExtra(ACTIVITY, activity);
                clickIntent.putExtra("message_source", source);
                PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent dismissIntent = new Intent(this, NotificationClickReceiver.class);
                dismissIntent.setAction(NotificationClickReceiver.DISMISS_ACTION);
                dismissIntent.putExtra("body", body);
                dismissIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, id);
                PendingIntent pendingIntentDismiss = PendingIntent.getBroadcast(this, notifyId, dismissIntent, PendingIntent.FLAG_ONE_SHOT);
                builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(messageTitle)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntentClick)
                        .setDeleteIntent(pendingIntentDismiss);
                if (!TextUtils.isEmpty(icon)) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.splash_logo));
                }

                switch (remind) {
                    case REMIND_NONE:
                        break;
                    case REMIND_VIBRATION:
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                        break;
                    case REMIND_SOUND:
                        if (!TextUtils.isEmpty(sound)) {
                            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao));
                        } else {

                            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);

                        }
                        break;
                    case REMIND_BOTH:

                        if (!TextUtils.isEmpty(sound)) {
                            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_hongbao));
                            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                        } else

                        {
                            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
                        }
                        break;
                    default:
                        break;
                }

                nm.notify(notifyId, builder.build());


            }

        }
    }

    /**
     * Static, so the system can create it for a fired PendingIntent without a service instance.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {

        public static final String CLICKED_ACTION = "notification_clicked";
        public static final String DISMISS_ACTION = "notification_dismiss";
        public static final String MESSAGE_ID = "message_id";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra(MESSAGE_ID);
            if (action.equals(NotificationClickReceiver.CLICKED_ACTION)) {
                TaobaoRegister.clickMessage(context, id, null);

                // open defaults to OPEN_ACTIVITY when the extra is missing. For example, 3 views
                // the url and 1 uses the app's own launch intent. Any other value leaves
                // openIntent null and shows the toast instead.
                int open = intent.getIntExtra(OPEN, OPEN_ACTIVITY);
                Intent openIntent = null;
                String url = intent.getStringExtra(URL);
                String activity = intent.getStringExtra(ACTIVITY);
                if (open == OPEN_ACTIVITY) {

                    openIntent = new Intent();

                    // activity is a class name resolved against this package. showMsg substitutes
                    // DEFAULT_ACTIVITY when the body named none.
                    openIntent.setClassName(context, activity);

                }

                if (open == OPEN_URL) {
                    openIntent = new Intent();

                    openIntent.setAction(Intent.ACTION_VIEW);

                    openIntent.setData(Uri.parse(url));

                }
                if (open == OPEN_APP) {

                    openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());


                }

                if (openIntent != null) {

                    String body = intent.getStringExtra("body");
                    openIntent.putExtra("body", body);

                    String source = intent.getStringExtra("message_source");
                    openIntent.putExtra("message_source", source);

                    // A receiver's context is not an activity, so starting from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(openIntent);
                } else {
                    Toast.makeText(context, "open type error, open none", Toast.LENGTH_LONG).show();
                }

            } else if (action.equals(NotificationClickReceiver.DISMISS_ACTION)) {
                TaobaoRegister.dismissMessage(context, id, null);
            } else if (action.equals("com.u12530610.kkw.intent.action.COMMAND")) {
                Log.d(TAG, "com.u12530610.kkw.intent.action.COMMAND" + id);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Log.d(TAG, "PACKAGE_REMOVED" + id);
            }

        }
    }


    /**
     * 唤醒屏幕
     */
    public void wakeUpAndUnlock(Context context) {
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on. The lock is released
        // right away, so it is not held after this method returns.
        KeyguardManager.KeyguardLock kl = GlobalConfig.getKeyguardLock((KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE));
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
        PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }
}
