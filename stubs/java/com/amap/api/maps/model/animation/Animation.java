/**
 * Stand-in for the AMap 3D map SDK's marker Animation: duration and interpolator of a marker
 * animation. Nothing is drawn, so Marker.startAnimation applies the animation's end state at once;
 * getEndFraction (not an app call) gives Marker, which lives in another package, that end state.
 * Otherwise only the members this app calls.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    private Interpolator interpolator;
    private long duration = 500;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 动画结束时（时间进度 1）插值器给出的进度：0 为起点，1 为终点；没有插值器时为 1
     */
    public float getEndFraction() {
        return interpolator == null ? 1f : interpolator.getInterpolation(1f);
    }
}
