/*
 * Callback given the context and intent when a foreground notification is clicked.
 */
package org.zenribex.loope.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
