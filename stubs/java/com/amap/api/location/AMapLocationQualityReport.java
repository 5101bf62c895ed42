/**
 * Stand-in for the AMap location SDK's AMapLocationQualityReport: the quality report attached to
 * every AMapLocation. AMapLocationClient fills it from the host (WifiManager, LocationManager,
 * ConnectivityManager); no network request is made, so the network time is 0. Only the getters
 * this app reads (map/locationUtil).
 */
package com.amap.api.location;

public class AMapLocationQualityReport {
    /** GPS状态正常 */
    public static final int GPS_STATUS_OK = 0;
    /** 手机中没有GPS Provider */
    public static final int GPS_STATUS_NOGPSPROVIDER = 1;
    /** GPS关闭 */
    public static final int GPS_STATUS_OFF = 2;
    /** 没有GPS定位权限 */
    public static final int GPS_STATUS_NOGPSPERMISSION = 4;

    boolean wifiAble;
    int gpsStatus = GPS_STATUS_OK;
    int gpsSatellites;
    String networkType = "";
    long netUseTime;

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getNetUseTime() {
        return netUseTime;
    }
}
