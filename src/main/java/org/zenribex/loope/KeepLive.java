/*
 * Stores the notification, callback and run mode in static fields and then starts MyLoopService;
 * each field stays null until startWork has run.
 */
package org.zenribex.loope;

import android.content.Context;
import android.content.Intent;

import org.zenribex.loope.config.ForegroundNotification;
import org.zenribex.loope.config.KeepLiveService;

/**
 * 保活：前台通知、保活回调和运行模式，MyLoopService 与 RemoteService 从这里读取。
 */
public final class KeepLive {

    /**
     * 运行模式：静音循环播放结束后，ENERGY 等 5 秒再播，ROGUE 立即再播。
     */
    public enum RunMode {
        ENERGY,
        ROGUE
    }

    public static ForegroundNotification foregroundNotification = null;
    public static KeepLiveService keepLiveService = null;
    public static RunMode runMode = null;

    private KeepLive() {
    }

    /**
     * 启动保活：记下配置并启动 MyLoopService（它绑定 RemoteService，发前台通知并轮询）。
     */
    public static void startWork(Context context, RunMode runMode, ForegroundNotification foregroundNotification,
                                 KeepLiveService keepLiveService) {
        // The fields are set before startService, so the service finds them filled when it starts.
        KeepLive.runMode = runMode;
        KeepLive.foregroundNotification = foregroundNotification;
        KeepLive.keepLiveService = keepLiveService;
        context.startService(new Intent(context, MyLoopService.class));
    }
}
