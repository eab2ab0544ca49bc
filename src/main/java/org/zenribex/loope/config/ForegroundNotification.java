/*
 * Holds the title, description, icon resource and click listener for a notification. They are set
 * either through the public constructors or by starting from ini() and chaining the setter-style
 * methods, each of which returns this. The title and description getters hand back an empty string
 * in place of null.
 */
package org.zenribex.loope.config;

import java.io.Serializable;

public class ForegroundNotification implements Serializable {
    private String title;
    private String description;
    private int iconRes;
    private ForegroundNotificationClickListener foregroundNotificationClickListener;

    private ForegroundNotification() {

    }

    /**
     * Starts a chain with every field unset: iconRes is 0, and the text and listener stay null
     * until the chained methods fill them.
     */
    public static ForegroundNotification ini() {
        return new ForegroundNotification();
    }

    public ForegroundNotification description(String description) {
        this.description = description;
        return this;
    }

    public ForegroundNotification foregroundNotificationClickListener(ForegroundNotificationClickListener foregroundNotificationClickListener) {
        this.foregroundNotificationClickListener = foregroundNotificationClickListener;
        return this;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return foregroundNotificationClickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public ForegroundNotification icon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ForegroundNotification title(String title) {
        this.title = title;
        return this;
    }

    public ForegroundNotification(String title, String description, int iconRes, ForegroundNotificationClickListener foregroundNotificationClickListener) {

        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.foregroundNotificationClickListener = foregroundNotificationClickListener;
    }

    /**
     * Leaves the click listener null, so getForegroundNotificationClickListener returns null for
     * objects built this way.
     */
    public ForegroundNotification(String title, String description, int iconRes) {

        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }
}
