/*
 * Wraps a single LocationClient built from the given context, so callers can attach listeners,
 * apply options and start or stop it. Null listeners and options are ignored. Start and stop check
 * isStarted first, so repeated calls do no harm. setLocationOption stops a running client and does
 * not restart it, so apply options before calling start.
 */
package cc.inches.fl.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务封装
 */
public class LocationService {
    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            if (client.isStarted()) client.stop();
            client.setLocOption(option);
        }
    }

    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        if (!client.isStarted()) client.start();
    }

    public void stop() {
        if (client.isStarted()) client.stop();
    }
}
