// Stand-in for ShareSDK (a third-party share and sign-in service, not served and not rebuilt):
// one Platform per name, see Platform for what showUser does here.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * Does nothing here, unlike ShareSDK, which initializes itself.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
