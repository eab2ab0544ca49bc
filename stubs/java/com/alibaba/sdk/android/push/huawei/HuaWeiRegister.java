// Stand-in for the push SDK's Huawei channel (served by no registry): registers on Huawei phones only.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

import com.alibaba.sdk.android.push.PushChannel;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static boolean register(Application application) {
        return PushChannel.get().registerVendor("Huawei", "HUAWEI", "HONOR");
    }
}
