/*
 * Makes an Activity's status bar transparent and lets its layout draw beneath it.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面（在 setContentView 之前调用）
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // While the translucent flag is set the bar colour is not applied, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
