// Stand-in for the push service's client interface (Aliyun push SDK, served by no registry): the
// members the app calls. PushChannel is the one implementation.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass);
}
