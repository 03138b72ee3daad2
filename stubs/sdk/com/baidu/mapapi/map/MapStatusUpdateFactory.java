/* Stand-in for the Baidu map SDK (not served). The map is a renderer: it only keeps its overlays and status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    /** Centres on the bounds; the renderer would pick the zoom that fits them. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(new MapStatus.Builder().target(bounds.getCenter()).build());
    }
}
