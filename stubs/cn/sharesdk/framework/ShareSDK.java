/*
 * Stands in for the ShareSDK (MobTech) share and sign-in service, which no registry serves:
 * a plain stand-in with the members the code calls. No platform keys, nothing is sent; one
 * Platform object per platform name keeps its sign-in for the run.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
