/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption: keeps the options the app sets.
 * AMapLocationClient reads the interval, once-location, mock and address settings; the others
 * (GPS-first, timeouts, Wi-Fi scan, cache, language, protocol) concern the vendor's network location
 * and web service, which the stand-in does not use, so they are only kept. Only the members and
 * enum constants this app uses.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    /** 定位模式 */
    public enum AMapLocationMode {
        /** 高精度模式：GPS 与网络定位都用 */
        Hight_Accuracy
    }

    /** 定位场景 */
    public enum AMapLocationPurpose {
        /** 签到：单次定位 */
        SignIn
    }

    /** 逆地理请求的网络协议 */
    public enum AMapLocationProtocol {
        HTTP
    }

    /** 逆地理信息的语言 */
    public enum GeoLanguage {
        DEFAULT
    }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    AMapLocationPurpose locationPurpose;
    long interval = 2000;
    boolean onceLocation = false;
    boolean onceLocationLatest = false;
    boolean mockEnable = true;
    boolean needAddress = true;
    boolean gpsFirst = false;
    long httpTimeOut = 30000;
    boolean sensorEnable = false;
    boolean wifiScan = true;
    boolean locationCacheEnable = true;
    GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * 设置定位场景；签到场景为单次定位，取最新的位置
     */
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose locationPurpose) {
        this.locationPurpose = locationPurpose;
        if (locationPurpose == AMapLocationPurpose.SignIn) {
            onceLocation = true;
            onceLocationLatest = true;
        }
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    /**
     * 是否允许模拟位置；不允许时，模拟位置提供者给出的位置按定位失败返回
     */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage geoLanguage) {
        this.geoLanguage = geoLanguage;
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }
}
