/**
 * Stand-in for the AMap 3D map SDK's MyLocationStyle: how the "my location" dot is drawn. Nothing
 * is drawn by the stand-in; AMap keeps the style. Only the member this app calls.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private boolean showMyLocation = true;

    public MyLocationStyle showMyLocation(boolean showMyLocation) {
        this.showMyLocation = showMyLocation;
        return this;
    }
}
