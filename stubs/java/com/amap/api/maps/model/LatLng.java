/**
 * Stand-in for the AMap 3D map SDK's LatLng: an immutable latitude/longitude pair (latitude clamped
 * to [-90, 90], longitude wrapped into [-180, 180)). Only the members this app uses.
 */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0d <= longitude && longitude < 180.0d) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        }
        this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
    }
}
