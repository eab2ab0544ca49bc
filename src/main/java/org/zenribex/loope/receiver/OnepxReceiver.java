/*
 * Relays the system's screen-off and screen-on broadcasts as the app-local "_ACTION_SCREEN_OFF"
 * and "_ACTION_SCREEN_ON" broadcasts.
 */
package org.zenribex.loope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听熄屏/亮屏，转成 MyLoopService 等待的 "_ACTION_SCREEN_OFF" / "_ACTION_SCREEN_ON"。
 */
public final class OnepxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // setPackage keeps the relayed broadcast inside this app, so only its own receivers
            // get it.
            context.sendBroadcast(new Intent("_ACTION_SCREEN_OFF").setPackage(context.getPackageName()));
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("_ACTION_SCREEN_ON").setPackage(context.getPackageName()));
        }
    }
}
