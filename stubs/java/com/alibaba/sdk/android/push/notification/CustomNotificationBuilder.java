// Stand-in for the push SDK's registry of custom notification styles (Aliyun push SDK, served by no
// registry): a push names its style by id.
package com.alibaba.sdk.android.push.notification;

import java.util.HashMap;
import java.util.Map;

public final class CustomNotificationBuilder {

    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    private final Map<Integer, AdvancedCustomPushNotification> styles = new HashMap<>();

    private CustomNotificationBuilder() {
    }

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean setCustomNotification(int id, AdvancedCustomPushNotification notification) {
        if (id <= 0 || notification == null) {
            return false;
        }
        styles.put(id, notification);
        return true;
    }

    public synchronized AdvancedCustomPushNotification get(int id) {
        return styles.get(id);
    }
}
