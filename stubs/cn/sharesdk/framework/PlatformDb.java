/*
 * Stands in for ShareSDK's PlatformDb, which no registry serves: the signed-in user's fields.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    final Map<String, String> fields = new HashMap<>();

    public String get(String key) {
        return fields.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
