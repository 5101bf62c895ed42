/**
 * Stand-in for the AMap 3D map SDK's CameraPosition: the map's centre and zoom level, as AMap
 * hands it back (getCameraPosition, OnCameraChangeListener). Only the members this app uses.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
