/**
 * Stand-in for the AMap 3D map SDK's LocationSource: the app's location provider for the map's
 * "my location" layer. AMap activates it when my-location is enabled and deactivates it when
 * disabled or when the MapView is destroyed. Only the members this app implements.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
