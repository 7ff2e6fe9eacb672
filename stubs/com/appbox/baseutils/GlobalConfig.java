/* Stand-in for the app's global config library: only the build's channel name is asked for. */
package com.appbox.baseutils;

public class GlobalConfig {
    private static final GlobalConfig instance = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return instance;
    }

    public String getChannel() {
        return "official";
    }
}
