// Stand-in for the web-view engine's page view: the page that a module belongs to, in its host
// activity.
package com.uzmap.pkg.uzcore;

import java.io.File;

public class UZWebView {

    private final UZAppActivity activity;
    private final File widgetDir;

    public UZWebView(UZAppActivity activity, File widgetDir) {
        this.activity = activity;
        this.widgetDir = widgetDir;
    }

    public UZAppActivity getActivity() {
        return activity;
    }

    /** The folder that the page's widget:// paths point into. */
    public File getWidgetDir() {
        return widgetDir;
    }
}
