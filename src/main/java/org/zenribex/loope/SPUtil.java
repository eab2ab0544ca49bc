/*
 * Wraps the app's private "loope_config" SharedPreferences with string and int getters and setters
 * keyed by the caller; each setter writes with commit, so the value is stored when it returns.
 */
package org.zenribex.loope;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存页面传来的配置（userid、url、time、usertoken 等），服务和来电页面从这里读取
 */
public class SPUtil {
    private static final String NAME = "loope_config";
    /** 轮询间隔的默认值（秒），与 YLAPIModule.time 的默认值一致 */
    private static final int DEFAULT_TIME = 10;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        // The application context is used, so the wrapper holds no Activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 系统已缓存同名的 SharedPreferences，这里每次只包一层 */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public void setUserId(String key, String userId) {
        sp.edit().putString(key, userId).commit();
    }

    public String getUserId(String key) {
        // A missing key gives an empty string here and in getUrl; getTime gives 10 instead.
        return sp.getString(key, "");
    }

    public void setUrl(String key, String url) {
        sp.edit().putString(key, url).commit();
    }

    public String getUrl(String key) {
        return sp.getString(key, "");
    }

    public void setTime(String key, int time) {
        sp.edit().putInt(key, time).commit();
    }

    public int getTime(String key) {
        return sp.getInt(key, DEFAULT_TIME);
    }
}
