/*
 * Wraps the private preferences file named by Constants.SYSTEM_PARAMS_SP_NAME for string and int
 * settings. init must run first, because getInstance returns null until then.
 */
package cc.inches.fl.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统参数存储（SharedPreferences "SystemParams"）
 */
public class SystemParams {
    private static SystemParams instance;
    private SharedPreferences sp;

    private SystemParams(Context context) {
        sp = context.getSharedPreferences(Constants.SYSTEM_PARAMS_SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's; each call replaces the instance.
        instance = new SystemParams(context.getApplicationContext());
    }

    public static SystemParams getInstance() {
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously.
        sp.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
