/**
 * Stand-in for the AMap location SDK's AMapLocationListener: the real client is a device that never
 * calls back under the host. Only the member this app implements.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
