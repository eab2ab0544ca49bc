// Stand-in for libvlc's Java entry (org.videolan.libvlc): the served libvlc is native Android code
// that can't load here. Holds the library options that the player reads, and counts the instances
// not yet released (each holds the native library's state on a device).
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private static int unreleased;

    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = new ArrayList<>(options);
        unreleased++;
    }

    public void release() {
        if (!released) {
            released = true;
            unreleased--;
        }
    }

    /** How many instances are not yet released. */
    public static int unreleased() {
        return unreleased;
    }

    /** The value of option `name` (given as --name=value or :name=value), or null. */
    public String option(String name) {
        return Media.find(options, name);
    }
}
