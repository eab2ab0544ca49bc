/*
 * Holds static state shared across the app: the name of the topmost Activity and a single keyguard
 * lock reused between calls.
 */
package org.zenribex.loope;

import android.app.KeyguardManager;

public class GlobalConfig {

    /* 当前处于最顶部的Activity名称 */
    private static String topActivityName = "";

    public static String getTopActivityName() {
        return topActivityName;
    }

    public static void setTopActivityName(String topActivityName) {
        GlobalConfig.topActivityName = topActivityName;
    }

    /* 来电时解除锁屏共用的锁，来电页面关闭时由它恢复锁屏 */
    private static KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Created once under the class lock, and any manager passed on later calls is ignored.
     */
    public static synchronized KeyguardManager.KeyguardLock getKeyguardLock(KeyguardManager keyguardManager) {
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("call");
        }
        return keyguardLock;
    }

    /** 页面离开时清空名称，仅当名称仍是该页面的 */
    public static void clearTopActivityName(String name) {
        // Because this calls name.equals, a null argument throws NullPointerException.
        if (name.equals(topActivityName)) {
            topActivityName = "";
        }
    }
}
