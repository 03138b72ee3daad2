/*
 * Stores string pairs in the private preferences file "WebCookieParams". The order is init first,
 * then getInstance, which returns null until init has run.
 */
package cc.inches.fl.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网页键值存储（页面通过 QXCookie* 接口读写）
 */
public class WebCookieParams {
    private static final String SP_NAME = "WebCookieParams";
    private static WebCookieParams instance;
    private SharedPreferences sp;

    private WebCookieParams(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new WebCookieParams(context.getApplicationContext());
    }

    public static WebCookieParams getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key gives null; the two-argument form lets the caller choose the fallback.
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this file in one edit; like the other writes, it is applied
        // asynchronously.
        sp.edit().clear().apply();
    }
}
