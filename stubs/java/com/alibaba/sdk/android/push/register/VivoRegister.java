// Stand-in for the push SDK's vivo channel (served by no registry): registers on vivo phones only.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

import com.alibaba.sdk.android.push.PushChannel;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static boolean register(Application application) {
        return PushChannel.get().registerVendor("vivo", "vivo");
    }
}
