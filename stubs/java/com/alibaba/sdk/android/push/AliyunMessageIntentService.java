// Stand-in for the push SDK's intent service base (Aliyun push SDK, served by no registry): turns
// what PushChannel delivers into the calls that the app's subclass overrides.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        // This stub dispatches only these four actions and never calls
        // onNotificationClickedWithNoAction or onNotificationReceivedInApp, which the Aliyun push
        // SDK does call in some cases.
        switch (intent.getAction()) {
            case PushChannel.ACTION_NOTIFICATION:
                onNotification(this, title, summary, (Map<String, String>) intent.getSerializableExtra("extras"));
                break;
            case PushChannel.ACTION_MESSAGE:
                onMessage(this, new CPushMessage(id, title, intent.getStringExtra("content")));
                break;
            case PushChannel.ACTION_OPENED:
                PushChannel.get().report(id, "opened");
                onNotificationOpened(this, title, summary, intent.getStringExtra("extras"));
                break;
            case PushChannel.ACTION_REMOVED:
                PushChannel.get().report(id, "removed");
                onNotificationRemoved(this, id);
                break;
            default:
                break;
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
