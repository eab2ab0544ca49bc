// Stand-in for the push channel (Aliyun push SDK and its Agoo channel, with the push server's
// delivery; served by no registry): one device registration for the process, the account bound to
// it, the vendor channels, and delivery of a server's push to the app's intent services.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.taobao.agoo.TaobaoBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushChannel implements CloudPushService {

    private static final String TAG = "PushChannel";

    public static final String ACTION_NOTIFICATION = "push.channel.NOTIFICATION";
    public static final String ACTION_MESSAGE = "push.channel.MESSAGE";
    public static final String ACTION_OPENED = "push.channel.OPENED";
    public static final String ACTION_REMOVED = "push.channel.REMOVED";
    public static final String ACTION_AGOO_MESSAGE = "push.channel.AGOO_MESSAGE";
    public static final String ACTION_AGOO_REGISTERED = "push.channel.AGOO_REGISTERED";
    public static final String ACTION_AGOO_ERROR = "push.channel.AGOO_ERROR";

    private static final PushChannel INSTANCE = new PushChannel();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appKey;
    private String deviceId;
    private String account;
    private int logLevel;
    private Class<? extends AliyunMessageIntentService> intentService;
    private final List<String> vendorChannels = new ArrayList<>();
    /** Messages delivered to this device by id, and what the user did with them. */
    private final Map<String, String> messages = new LinkedHashMap<>();
    private int nextMessage = 1;

    private PushChannel() {
    }

    public static PushChannel get() {
        return INSTANCE;
    }

    /** PushServiceFactory.init: a new application starts with a new registration. */
    public synchronized void init(Context appContext, String appKey) {
        if (context != appContext) {
            deviceId = null;
            account = null;
            intentService = null;
            vendorChannels.clear();
            messages.clear();
            nextMessage = 1;
        }
        context = appContext;
        this.appKey = appKey;
    }

    @Override
    public void setLogLevel(int level) {
        // The level is only stored and logged here, and nothing in this stub reads it. The push
        // SDK, by contrast, uses it to set how much it logs.
        logLevel = level;
        Log.i(TAG, "log level " + level);
    }

    @Override
    public synchronized void register(Context ctx, CommonCallback callback) {
        if (appKey == null) {
            answer(callback, null, "10001", "push service not initialized: call PushServiceFactory.init first");
            agoo(ACTION_AGOO_ERROR, "not initialized", null);
            return;
        }
        String seed = appKey + "/" + context.getPackageName();
        // The id is a name-based UUID of the app key and package, so every device running the same
        // app gets the same id here. The push service, unlike this stub, gives each device its own
        // id.
        deviceId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Log.i(TAG, "device registered: " + deviceId);
        answer(callback, deviceId, null, null);
        agoo(ACTION_AGOO_REGISTERED, deviceId, null);
    }

    @Override
    public synchronized void bindAccount(String account, CommonCallback callback) {
        if (deviceId == null) {
            answer(callback, null, "10002", "device not registered");
        } else if (TextUtils.isEmpty(account)) {
            answer(callback, null, "10003", "account is empty");
        } else {
            this.account = account;
            Log.i(TAG, "account " + account + " bound to device " + deviceId);
            answer(callback, account, null, null);
        }
    }

    @Override
    public synchronized void unbindAccount(CommonCallback callback) {
        if (account == null) {
            answer(callback, null, "10004", "no account bound");
        } else {
            Log.i(TAG, "account " + account + " unbound from device " + deviceId);
            account = null;
            answer(callback, "", null, null);
        }
    }

    @Override
    public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
        intentService = serviceClass;
    }

    public synchronized String account() {
        return account;
    }

    /** A vendor channel registers only on that vendor's phones. */
    public synchronized boolean registerVendor(String vendor, String... manufacturers) {
        for (String m : manufacturers) {
            if (m.equalsIgnoreCase(Build.MANUFACTURER)) {
                vendorChannels.add(vendor);
                Log.i(TAG, vendor + " channel registered");
                return true;
            }
        }
        Log.i(TAG, vendor + " channel skipped: manufacturer is " + Build.MANUFACTURER);
        return false;
    }

    /** TaobaoRegister: what the user did with a delivered message. */
    public synchronized void report(String messageId, String what) {
        if (messageId == null || !messages.containsKey(messageId)) {
            Log.e(TAG, "report " + what + ": unknown message " + messageId);
            return;
        }
        messages.put(messageId, what);
        Log.i(TAG, "message " + messageId + " " + what);
    }

    /**
     * The push server sends json to this device: {"type":"notification"|"message"|"agoo", "account":
     * optional target, "id", "title", "summary"/"content", "extras":{...}, "channel": notification
     * channel, "style": custom notification id, "body": the Agoo message}. Returns what was done.
     */
    public synchronized String deliver(String json) throws JSONException {
        JSONObject push = new JSONObject(json);
        if (deviceId == null) {
            return dropped("device not registered");
        }
        String target = push.optString("account", null);
        if (target != null && !target.equals(account)) {
            return dropped("account " + target + " is not bound to this device");
        }
        String id = push.optString("id", "m" + nextMessage++);
        messages.put(id, "delivered");
        String type = push.optString("type", "notification");
        switch (type) {
            case "notification":
                return notification(id, push);
            case "message":
                if (intentService == null) {
                    return dropped("no push intent service");
                }
                Intent message = new Intent(context, intentService).setAction(ACTION_MESSAGE)
                        .putExtra("id", id)
                        .putExtra("title", push.optString("title"))
                        .putExtra("content", push.optString("content"));
                context.startService(message);
                return "message " + id + " to " + intentService.getSimpleName();
            case "agoo":
                Object body = push.opt("body");
                int services = agoo(ACTION_AGOO_MESSAGE, body == null ? null : body.toString(), id);
                return services == 0 ? dropped("no Agoo intent service") : "agoo message " + id;
            default:
                return dropped("unknown type " + type);
        }
    }

    private String notification(String id, JSONObject push) {
        if (intentService == null) {
            return dropped("no push intent service");
        }
        String title = push.optString("title");
        String summary = push.optString("summary");
        JSONObject extras = push.optJSONObject("extras");
        String extrasJson = extras == null ? "{}" : extras.toString();
        HashMap<String, String> extraMap = new HashMap<>();
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extraMap.put(key, extras.optString(key));
            }
        }
        String shown = "not shown";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = push.optString("channel", null);
        if (Build.VERSION.SDK_INT >= 26 && (channel == null || nm.getNotificationChannel(channel) == null)) {
            Log.e(TAG, "notification " + id + " not shown: no notification channel " + channel);
        } else {
            int notifyId = id.hashCode();
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channel) : new Notification.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(title)
                    .setContentText(summary)
                    .setAutoCancel(true)
                    .setContentIntent(toService(notifyId, ACTION_OPENED, id, title, summary, extrasJson))
                    .setDeleteIntent(toService(notifyId + 1, ACTION_REMOVED, id, title, summary, extrasJson));
            AdvancedCustomPushNotification custom = CustomNotificationBuilder.getInstance().get(push.optInt("style", -1));
            if (custom != null) {
                RemoteViews views = new RemoteViews(context.getPackageName(), custom.getLayout());
                views.setImageViewResource(custom.getIconView(), custom.getIcon() != 0 ? custom.getIcon() : android.R.drawable.stat_notify_chat);
                views.setTextViewText(custom.getTitleView(), title);
                views.setTextViewText(custom.getTextView(), summary);
                builder.setCustomContentView(views);
            }
            nm.notify(notifyId, builder.build());
            shown = "shown";
        }
        Intent intent = new Intent(context, intentService).setAction(ACTION_NOTIFICATION)
                .putExtra("id", id).putExtra("title", title).putExtra("summary", summary)
                .putExtra("extras", extraMap);
        context.startService(intent);
        return "notification " + id + " " + shown + ", to " + intentService.getSimpleName();
    }

    private PendingIntent toService(int requestCode, String action, String id, String title, String summary, String extras) {
        Intent intent = new Intent(context, intentService).setAction(action)
                .putExtra("id", id).putExtra("title", title).putExtra("summary", summary).putExtra("extras", extras);
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts each of the app's Agoo intent services (its declared TaobaoBaseIntentService subclasses). */
    private int agoo(String action, String value, String id) {
        int count = 0;
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "agoo services: " + e);
            return 0;
        }
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Class<?> type;
            try {
                type = Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (TaobaoBaseIntentService.class.isAssignableFrom(type)) {
                Intent intent = new Intent(context, type).setAction(action)
                        .putExtra("id", id).putExtra("body", value).putExtra("message_source", "agoo")
                        .putExtra("value", value);
                context.startService(intent);
                count++;
            }
        }
        return count;
    }

    private String dropped(String why) {
        Log.e(TAG, "push dropped: " + why);
        return "dropped: " + why;
    }

    /** Answers as the service does: later, on the main thread. */
    private void answer(CommonCallback callback, String response, String errorCode, String errorMessage) {
        if (callback == null) {
            return;
        }
        main.post(() -> {
            if (errorCode == null) {
                callback.onSuccess(response);
            } else {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }
}
