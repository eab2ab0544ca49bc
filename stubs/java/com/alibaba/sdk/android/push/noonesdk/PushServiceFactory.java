// Stand-in for the push SDK's entry point (Aliyun push SDK, served by no registry): init with the
// app's key and secret, then one CloudPushService for the process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushChannel;

public final class PushServiceFactory {

    private PushServiceFactory() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("push init: appKey and appSecret are required");
        }
        PushChannel.get().init(context.getApplicationContext(), appKey);
    }

    public static CloudPushService getCloudPushService() {
        return PushChannel.get();
    }
}
