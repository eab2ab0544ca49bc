/*
 * Sets up cloud push for the app through one lazily created, process-wide instance. setApplication
 * stores the Application that every later step reads. initCloudChannel then ensures the
 * notification channel exists, initializes and registers the push service, names the service that
 * receives notification clicks, registers the vendor push channels and installs a custom
 * notification layout. bindAccount and unbindAccount attach or detach an account on the same push
 * service, and their results are only logged.
 */
package org.zenribex.loope;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

/**
 * Process-wide singleton for push setup. setApplication must be called before any other instance
 * method.
 */
public class EmasInit {

    private static final String TAG = "EmasInit";

    private Context mContext;
    private Application mApplication;


    public static EmasInit getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily
        // and, under the JVM's class-initialization rules, exactly once even across threads.
        return CreateInstance.instance;
    }

    private static class CreateInstance {
        private static EmasInit instance = new EmasInit();
    }

    private EmasInit() {
    }

    /**
     * Returns this to allow chaining. Each call overwrites both fields, so the latest Application
     * is the one later steps use.
     */
    public EmasInit setApplication(Application application, Context context) {
        this.mApplication = application;
        this.mContext = context;
        return this;
    }

    public void initCloudChannel() {

        // The channel is created before any push step below runs, so on API 26 and above channel
        // "10605" already exists when notifications are built.
        Log.i("emas", "init cloudchannel ");


        // 初始化消息渠道
        createNotificationChannel();
        // An init failure is only logged, and execution still goes on to fetch and register the
        // push service.
        try {
            /**
             * 初始化推送服务
             */
            PushServiceFactory.init(mApplication, "YOUR_APP_KEY", "YOUR_APP_SECRET");
            Log.i(TAG, "init PushServiceFactory success");
        } catch (Exception initException) {
            Log.i(TAG, "init PushServiceFactory fail", initException);
        }
        // 获取CloudPushService
        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.setLogLevel(2);
        // 注册

        pushService.register(mApplication, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The steps after register do not depend on this callback. The outcome only
                // reaches the log and setConsoleText.
                Log.i(TAG, "init cloudchannel success");
                setConsoleText("init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // The error code and message are passed through as the SDK supplies them, in both
                // the log line and the console text.
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                setConsoleText("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // 点击了通知栏的通知项后，回调此intentservice中，您可以自定义此service的名字
        pushService.setPushIntentService(MyMessageIntentService.class);

        // 小米PUSH通道注册
        MiPushRegister.register(mApplication, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");

        // 华为PUSH通道注册
        HuaWeiRegister.register(mApplication);

        // vivo通道注册
        VivoRegister.register(mApplication);

        // OPPO通道注册
        OppoRegister.register(mApplication, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        /**
         * 初始化自定样式通知
         */
        AdvancedCustomPushNotification notification = new AdvancedCustomPushNotification(R.layout.notification_cus_notif, R.id.m_icon, R.id.m_title, R.id.m_text);
        // 通知样式自定义（自定义通知展开布局，设置与通知栏交互方式）
        notification.setServerOptionFirst(true);
        notification.setBuildWhenAppInForeground(false);
        notification.setIcon(R.drawable.icon_108);
        // 使用自定义样式通知
        CustomNotificationBuilder.getInstance().setCustomNotification(2, notification);


    }

    /**
     * Ties the given account to the push service obtained from PushServiceFactory, so
     * initCloudChannel should have run first. Success or failure is only logged and callers get no
     * result. The account is passed straight to the SDK, including null.
     */
    public void bindAccount(String account) {

        Log.i(TAG, "bindAccount = " + account);

        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "bindAccount success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i(TAG, "bindAccount failed" + errorCode + "[and]" + errorMessage);
            }
        });

    }

    /**
     * Detaches whatever account is currently bound, the reverse of bindAccount. Failures are
     * logged at info level and never reported to the caller.
     */
    public void unbindAccount() {
        Log.i(TAG, "unbindAccount");
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "unbindAccount success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i(TAG, "unbindAccount failed" + errorCode + "[and]" + errorMessage);
            }
        });
    }


    /**
     * 创建推送通知渠道（不存在时）
     */
    private void createNotificationChannel() {
        // Channels exist only from API 26, so older versions skip this step entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "10605";
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // Creates the channel only when it is absent, so repeated initCloudChannel calls leave
            // an existing channel as it is.
            if (notificationChannel == null) {
                String channelName = "xLife notification channel";
                // High importance allows notifications on this channel to make sound and appear as
                // heads-up alerts.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription("notification channel for xLife");
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public static void setConsoleText(String console) {
    }



}
