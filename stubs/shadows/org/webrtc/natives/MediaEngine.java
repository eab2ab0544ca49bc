// Stands in for the native media engine's receiving side of the org.webrtc codec and device-info
// helpers: each upcall that reaches it is logged and kept, for the runner and the tests to read.
package org.webrtc.natives;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaEngine {
    private static final String TAG = "MediaEngine";

    /** One upcall: the native's name, the engine handle it carried, its bytes or text. */
    public static final class Upcall {
        public final String name;
        public final long handle;
        public final byte[] data;
        public final String text;

        Upcall(String name, long handle, byte[] data, String text) {
            this.name = name;
            this.handle = handle;
            this.data = data;
            this.text = text;
        }
    }

    public static final List<Upcall> UPCALLS = Collections.synchronizedList(new ArrayList<>());

    private MediaEngine() {
    }

    static void frame(String name, byte[] data, int length, long handle) {
        byte[] copy = java.util.Arrays.copyOf(data, length);
        UPCALLS.add(new Upcall(name, handle, copy, null));
        Log.d(TAG, name + " handle=" + handle + " length=" + length);
    }

    static void text(String name, long handle, String text) {
        UPCALLS.add(new Upcall(name, handle, null, text));
        Log.d(TAG, name + " handle=" + handle + " " + text);
    }

    /** The upcalls of that name, oldest first. */
    public static List<Upcall> of(String name) {
        List<Upcall> found = new ArrayList<>();
        synchronized (UPCALLS) {
            for (Upcall u : UPCALLS) {
                if (u.name.equals(name)) {
                    found.add(u);
                }
            }
        }
        return found;
    }
}
