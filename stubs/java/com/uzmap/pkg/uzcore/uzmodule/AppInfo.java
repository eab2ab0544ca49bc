// Stand-in for the web-view engine's description of the app, handed to the ApplicationDelegate.
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
    public String appId;
    public String appName;
}
