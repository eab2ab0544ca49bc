package org.zenribex.loope;

/**
 * 通知命令类型
 */
class NotifyCmdTypes {
    /**
     * 加入
     */
    public static String JOIN = "join";
    /**
     * 已加入
     */
    public static String JOINED = "joined";
    /**
     * 已接听
     */
    public static String ACCEPT = "accept";
    /**
     * 已挂断
     */
    public static String HANGUPED = "hanguped";

}
