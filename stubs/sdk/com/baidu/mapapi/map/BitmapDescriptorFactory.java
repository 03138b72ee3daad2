/* Stand-in for the Baidu map SDK (not served). The map is a renderer: it only keeps its overlays and status. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor("res:" + resId);
    }

    public static BitmapDescriptor fromAssetWithDpi(String asset) {
        return new BitmapDescriptor("asset:" + asset);
    }
}
