// Stands in for the natives of jni.media.RtcMediaJava (the native media engine's device layer).
package jni.natives;

import android.content.Context;
import android.util.Log;

import jni.media.RtcMediaJava;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native here only logs and returns 0; no camera, device or view is touched.
 */
@Implements(value = RtcMediaJava.class, isInAndroidSdk = false)
public class ShadowRtcMediaJava {
    private static final String TAG = "MediaEngine";

    @Implementation
    protected int Load(Context ctx, long table) {
        Log.i(TAG, "media devices loaded, table " + table);
        return 0;
    }

    @Implementation
    protected int Unload() {
        Log.i(TAG, "media devices released");
        return 0;
    }

    @Implementation
    protected static int SetLocalView(Object view) {
        Log.i(TAG, "local camera shown in " + view.getClass().getSimpleName());
        return 0;
    }

    @Implementation
    protected static int SetRemoteView(Object view, int glRender) {
        Log.i(TAG, "remote video view " + view.getClass().getSimpleName() + (glRender == 1 ? " (GL)" : ""));
        return 0;
    }

    @Implementation
    protected static int ResetCamera() {
        Log.i(TAG, "camera reset");
        return 0;
    }
}
