// Stand-in for the push SDK's OPPO channel (served by no registry): registers on OPPO phones only.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushChannel;

public final class OppoRegister {

    private OppoRegister() {
    }

    public static boolean register(Application application, String appKey, String appSecret) {
        return PushChannel.get().registerVendor("OPPO", "OPPO", "realme", "OnePlus");
    }
}
