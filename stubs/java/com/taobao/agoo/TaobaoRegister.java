// Stand-in for the Agoo channel's reports (served by no registry): tells the push server that the
// user clicked or dismissed a delivered message.
package com.taobao.agoo;

import android.content.Context;

import com.alibaba.sdk.android.push.PushChannel;

public final class TaobaoRegister {

    private TaobaoRegister() {
    }

    public static void clickMessage(Context context, String messageId, String extData) {
        PushChannel.get().report(messageId, "clicked");
    }

    public static void dismissMessage(Context context, String messageId, String extData) {
        PushChannel.get().report(messageId, "dismissed");
    }
}
