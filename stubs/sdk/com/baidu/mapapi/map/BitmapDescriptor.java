/* Stand-in for the Baidu map SDK (not served). The map is a renderer: it only keeps its overlays and status. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final String source;
    public boolean recycled;

    BitmapDescriptor(String source) {
        this.source = source;
    }

    public void recycle() {
        recycled = true;
    }
}
