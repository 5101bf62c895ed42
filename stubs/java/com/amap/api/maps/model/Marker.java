/**
 * Stand-in for the AMap 3D map SDK's Marker: a point on the map kept in memory by AMap (nothing is
 * drawn). It holds the options' position, title and icon, the object the app attaches, its alpha and
 * z-index; a marker fixed to screen pixels (setPositionByPixels) reports the position under those
 * pixels for the current camera. Made by AMap.addMarker; remove() takes it off the map. Only the
 * members this app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public final class Marker {
    private static int count = 0;

    private final String id;
    private final AMap map;
    private final List<Marker> mapMarkers;
    private LatLng position;
    // 固定在屏幕上的像素位置；null 表示按经纬度放置
    private Point pixelPosition;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible;
    private boolean draggable;
    private float alpha = 1f;
    private float zIndex;
    private Object object;
    private boolean infoWindowShown;
    private Animation animation;

    /** 由 AMap.addMarker 创建，mapMarkers 是地图上的 Marker 列表 */
    public Marker(AMap map, List<Marker> mapMarkers, MarkerOptions options) {
        count++;
        this.id = "Marker" + count;
        this.map = map;
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.visible = options.visible;
        this.draggable = options.draggable;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        if (pixelPosition != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
    }

    /**
     * 把 Marker 固定在屏幕像素位置上，地图移动时它留在原处
     */
    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * 显示信息窗口；地图上同时只有一个信息窗口
     */
    public void showInfoWindow() {
        if (!mapMarkers.contains(this)) {
            return;
        }
        for (Marker marker : mapMarkers) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public void remove() {
        mapMarkers.remove(this);
        infoWindowShown = false;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * 没有绘制，动画不逐帧播放：直接把 Marker 放到动画结束时的位置
     */
    public void startAnimation() {
        if (!(animation instanceof TranslateAnimation)) {
            return;
        }
        LatLng target = ((TranslateAnimation) animation).getTarget();
        float fraction = animation.getEndFraction();
        if (pixelPosition != null) {
            Point to = map.getProjection().toScreenLocation(target);
            pixelPosition = new Point(Math.round(pixelPosition.x + (to.x - pixelPosition.x) * fraction),
                    Math.round(pixelPosition.y + (to.y - pixelPosition.y) * fraction));
        } else if (position != null) {
            position = new LatLng(position.latitude + (target.latitude - position.latitude) * fraction,
                    position.longitude + (target.longitude - position.longitude) * fraction);
        }
    }
}
