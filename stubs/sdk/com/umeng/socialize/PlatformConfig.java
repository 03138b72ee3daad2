/* Stand-in for the Umeng share/auth SDK (not served): no platform app is installed here, so auth and share end in cancel or error. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Keys set per platform name, as the SDK keeps them. */
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        configs.put("WEIXIN", new String[]{id, secret});
    }

    public static void setQQZone(String id, String key) {
        configs.put("QQ", new String[]{id, key});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        configs.put("SINA", new String[]{key, secret, redirectUrl});
    }
}
