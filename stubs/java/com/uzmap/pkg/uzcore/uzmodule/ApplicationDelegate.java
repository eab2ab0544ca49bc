// Stand-in for the web-view engine's application delegate: the engine calls it when the app
// starts and as its activities change.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {

    public abstract void onApplicationCreate(Context context, AppInfo info);

    public void onActivityResume(Activity activity, AppInfo info) {
    }

    public void onActivityPause(Activity activity, AppInfo info) {
    }

    public void onActivityFinish(Activity activity, AppInfo info) {
    }

    /** Whether the delegate serves more than one app in the process. */
    public boolean supportMulti() {
        return false;
    }
}
