/*
 * Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK), not served here: hands out one
 * Platform per platform name for the whole process, so its db keeps what was put in it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform();
            platforms.put(name, platform);
        }
        return platform;
    }
}
