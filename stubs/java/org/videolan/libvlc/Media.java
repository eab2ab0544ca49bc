// Stand-in for libvlc's media (org.videolan.libvlc): an address to play and its options.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {

    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public Uri getUri() {
        return uri;
    }

    /** The media's own option `name`, else the library's, else null. */
    public String option(String name) {
        String value = find(options, name);
        return value != null ? value : libVLC.option(name);
    }

    static String find(List<String> options, String name) {
        String value = null;
        for (String option : options) {
            String o = option.replaceFirst("^(--|:)", "");
            if (o.startsWith(name + "=")) {
                value = o.substring(name.length() + 1);
            }
        }
        return value;
    }
}
