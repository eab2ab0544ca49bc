/*
 * Sends the UDP module's debug and error lines to the Android log under one tag.
 */
package com.dorrobex.udpsocket.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "UDPSocket";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
