/**
 * Stand-in for the AMap 3D map SDK's Polyline: a line on the map, kept in memory by AMap (nothing
 * is drawn). The app only keeps the object AMap.addPolyline returns.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dottedLine;

    /** 由 AMap.addPolyline 创建 */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.dottedLine = options.dottedLine;
    }
}
