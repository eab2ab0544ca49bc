// Stand-in for the VLC player library's options helper (com.vlc.lib): libvlc's default options.
package com.vlc.lib.listener.util;

import android.content.Context;

import java.util.ArrayList;

public class VLCOptions {

    public static ArrayList<String> getLibOptions(Context context) {
        ArrayList<String> options = new ArrayList<>();
        options.add("--network-caching=500");
        return options;
    }
}
