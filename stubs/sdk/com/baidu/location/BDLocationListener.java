/* Stand-in for the Baidu location SDK (not served). The location client is a device: it reports the fix given by the system property "baidu.location.fix" ("lng,lat,province,city,district,street,address"), or a location error when none is set. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
