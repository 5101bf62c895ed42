/**
 * Stand-in for the AMap 3D map SDK's TranslateAnimation: moves a marker towards a target point.
 * getTarget (not an app call) lets Marker, in another package, read the target. Otherwise only the
 * member this app calls.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
