// Stands in for the natives of jni.sip.JniLib (the native SIP and media engine's library): the
// engine's start and stop, its options, and its log, which goes to Android's log.
package jni.natives;

import android.util.Log;

import jni.sip.JniLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = JniLib.class, isInAndroidSdk = false)
public class ShadowJniLib {

    @Resetter
    public static void reset() {
        SipEngine.reset();
    }

    @Implementation
    protected static int LoadNatives(Class<?> cls, int type) {
        return 0;
    }

    @Implementation
    protected static int Init(String env) {
        SipEngine.init(env);
        return 0;
    }

    @Implementation
    protected static int Uninit() {
        SipEngine.uninit();
        return 0;
    }

    @Implementation
    protected static int OptVal(int opt, String val) {
        SipEngine.option(opt, val);
        return 0;
    }

    @Implementation
    protected static int Log(int level, String tag, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, msg);
        return 0;
    }

    /** The media engine's function table: a handle the media layer hands back to the engine. */
    @Implementation
    protected static long MediaTable() {
        return 1;
    }
}
