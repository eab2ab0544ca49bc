// Stand-in for libvlc's Java entry (org.videolan.libvlc): the served libvlc is native Android code
// that can't load here. Holds the library options that the player reads.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.options = new ArrayList<>(options);
    }

    /** The value of option `name` (given as --name=value or :name=value), or null. */
    public String option(String name) {
        return Media.find(options, name);
    }
}
