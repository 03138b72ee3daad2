/* Stand-in for the Baidu map SDK (not served). The map is a renderer: it only keeps its overlays and status. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
