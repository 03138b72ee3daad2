/*
 * Reports whether the device is connected by delegating to NetUtils.isConnected.
 */
package cc.inches.fl.http;

import android.content.Context;

import cc.inches.fl.utils.NetUtils;

/**
 * 网络状态检查
 */
public class CheckNetwork {
    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isConnected(context);
    }
}
