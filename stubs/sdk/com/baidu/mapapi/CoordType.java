/* Stand-in for the Baidu map SDK (not served). The map is a renderer: it only keeps its overlays and status. */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
