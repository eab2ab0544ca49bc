// Stand-in for the push service's result callback (Aliyun push SDK, served by no registry).
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
