package org.zenribex.loope;

public class GlobalConfig {

    /* 当前处于最顶部的Activity名称 */
    private static String topActivityName = "";

    /**
     * Empty string until a setter call; null only if null was set.
     */
    public static String getTopActivityName() {
        return topActivityName;
    }

    public static void setTopActivityName(String topActivityName) {
        GlobalConfig.topActivityName = topActivityName;
    }

    /** 页面离开时清空名称，仅当名称仍是该页面的 */
    public static void clearTopActivityName(String name) {
        if (name.equals(topActivityName)) {
            topActivityName = "";
        }
    }
}
