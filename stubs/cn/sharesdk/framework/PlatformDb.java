/*
 * Stand-in for ShareSDK's per-platform store of the signed-in user (cn.sharesdk.framework.PlatformDb),
 * not served here: a map of the values the platform knows (a test puts them, as the platform's
 * authorisation would); the user's icon is kept under "icon".
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public String getUserIcon() {
        return get("icon");
    }
}
