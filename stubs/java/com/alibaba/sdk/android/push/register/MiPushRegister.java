// Stand-in for the push SDK's Xiaomi channel (served by no registry): registers on Xiaomi phones only.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushChannel;

public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static boolean register(Application application, String appId, String appKey) {
        return PushChannel.get().registerVendor("Xiaomi", "Xiaomi");
    }
}
