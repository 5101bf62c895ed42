/**
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor: a marker icon, kept as the bitmap or the
 * drawable resource id it was made from (nothing is drawn, so a resource is not decoded). Made only
 * by BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
