/**
 * Stand-in for the AMap 3D map SDK's Projection: converts between LatLng and MapView pixels for the
 * camera at the time AMap.getProjection() was called. Web Mercator, a world 256 * 2^zoom pixels
 * wide, the camera target at the centre of the MapView. Only the members this app calls.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = worldSize(camera.zoom);
        this.centerX = worldX(camera.target.longitude) * worldSize;
        this.centerY = worldY(camera.target.latitude) * worldSize;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(worldX(latLng.longitude) * worldSize - centerX + width / 2d);
        int y = (int) Math.round(worldY(latLng.latitude) * worldSize - centerY + height / 2d);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2d + centerX) / worldSize;
        double y = (point.y - height / 2d + centerY) / worldSize;
        return fromWorld(x, y);
    }

    /** 缩放级别 zoom 下整个世界的像素宽度 */
    static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    /** 经度 -> 世界坐标 x（0..1） */
    static double worldX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    /** 纬度 -> 世界坐标 y（0..1，北在上） */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999d, Math.min(0.9999d, sin));
        return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
    }

    /** 世界坐标（0..1）-> 经纬度 */
    static LatLng fromWorld(double x, double y) {
        y = Math.max(0d, Math.min(1d, y));
        double longitude = x * 360d - 180d;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y))));
        return new LatLng(latitude, longitude);
    }
}
