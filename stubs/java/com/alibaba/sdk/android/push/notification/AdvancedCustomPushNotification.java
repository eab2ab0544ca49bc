// Stand-in for the push SDK's custom notification style (Aliyun push SDK, served by no registry):
// a layout with its icon, title and text views, which PushChannel fills for a push of that style.
package com.alibaba.sdk.android.push.notification;

public class AdvancedCustomPushNotification {

    private final int layout;
    private final int iconView;
    private final int titleView;
    private final int textView;
    private int icon;
    private boolean serverOptionFirst;
    private boolean buildWhenAppInForeground = true;

    public AdvancedCustomPushNotification(int layout, int iconView, int titleView, int textView) {
        this.layout = layout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.textView = textView;
    }

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getLayout() {
        return layout;
    }

    public int getIconView() {
        return iconView;
    }

    public int getTitleView() {
        return titleView;
    }

    public int getTextView() {
        return textView;
    }

    public int getIcon() {
        return icon;
    }
}
