// Stand-in for the Agoo channel's intent service base (served by no registry): turns what
// PushChannel delivers into the calls that the app's subclass overrides.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.PushChannel;

public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case PushChannel.ACTION_AGOO_MESSAGE:
                onMessage(this, intent);
                break;
            case PushChannel.ACTION_AGOO_REGISTERED:
                onRegistered(this, intent.getStringExtra("value"));
                break;
            case PushChannel.ACTION_AGOO_ERROR:
                onError(this, intent.getStringExtra("value"));
                break;
            default:
                break;
        }
    }

    protected abstract void onError(Context context, String errorMessage);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
