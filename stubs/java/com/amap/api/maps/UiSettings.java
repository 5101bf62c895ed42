/**
 * Stand-in for the AMap 3D map SDK's UiSettings: the map's on-screen controls. The stand-in draws
 * no controls; AMap keeps the settings. Only the members this app calls.
 */
package com.amap.api.maps;

public final class UiSettings {
    private int logoPosition;
    private boolean zoomControlsEnabled = true;
    private int zoomPosition;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setLogoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
