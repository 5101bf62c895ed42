/**
 * Stand-in for the AMap location SDK's AMapLocationClient: the real client binds the vendor's
 * location service and never calls back under the host. This one reports the position the host's
 * android.location.LocationManager knows (last known GPS fix, then NETWORK), as an AMapLocation on
 * the main thread: once in once-location mode, otherwise every option interval until stopLocation().
 * Coordinates are passed on as the host gives them (no WGS-84 -> GCJ-02 shift). Where the option asks
 * for the address, the fix is reverse geocoded by the host's android.location.Geocoder (the vendor's
 * web service does it for the real client); when the host has no geocoder or it knows no address
 * there, the address fields stay empty, as the real client leaves them when its reverse geocoding
 * fails. Without a fix it delivers AMap's own error
 * codes: 12 缺少定位权限 (neither fine nor coarse location granted), 13 no GPS/network position
 * (the usable providers are off or have no last known location), 15 the fix is a mock location and
 * the option forbids mock locations. Only the members this app calls.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            // 先安排下一次定位，回调里调用 stopLocation/startLocation 时以回调为准
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 开始定位：结果在主线程回调，单次定位回调一次，否则每隔 interval 毫秒回调一次
     */
    public void startLocation() {
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
    }

    public void stopLocation() {
        handler.removeCallbacks(locateTask);
    }

    /**
     * 销毁定位客户端：停止定位，不再回调
     */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        AMapLocationQualityReport report = qualityReport(locationManager, fine);

        if (!fine && !coarse) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "应用没有 ACCESS_FINE_LOCATION 或 ACCESS_COARSE_LOCATION 权限", report);
        }

        // 高精度模式：先取 GPS（需要精确定位权限），再取网络定位
        StringBuilder detail = new StringBuilder();
        Location fix = null;
        if (fine) {
            fix = lastKnown(locationManager, LocationManager.GPS_PROVIDER, detail);
        } else {
            detail.append("gps: 没有精确定位权限; ");
        }
        if (fix == null) {
            fix = lastKnown(locationManager, LocationManager.NETWORK_PROVIDER, detail);
        }
        if (fix == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP,
                    "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用", detail.toString(), report);
        }
        if (!option.mockEnable && fix.isMock()) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION,
                    "当前返回位置为模拟软件返回，请关闭模拟软件，或者在option中设置允许模拟",
                    fix.getProvider() + ": 模拟位置", report);
        }

        AMapLocation location = new AMapLocation(fix);
        if (fix.getExtras() != null) {
            report.gpsSatellites = fix.getExtras().getInt("satellites");
        }
        location.setLocationQualityReport(report);
        if (option.needAddress) {
            fillAddress(location);
        }
        return location;
    }

    /**
     * 逆地理：由系统的 Geocoder 取定位点的地址（省、市、区、街道、门牌）
     */
    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        List<Address> found;
        try {
            found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        if (found == null || found.isEmpty()) {
            return;
        }
        Address address = found.get(0);
        location.setProvince(text(address.getAdminArea()));
        location.setCity(text(address.getLocality()));
        location.setDistrict(text(address.getSubLocality()));
        location.setStreet(text(address.getThoroughfare()));
        location.setNumber(text(address.getSubThoroughfare()));
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        location.setAddress(line != null ? line : location.getProvince() + location.getCity() + location.getDistrict()
                + location.getStreet() + location.getStreetNum());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private Location lastKnown(LocationManager locationManager, String provider, StringBuilder detail) {
        if (!locationManager.isProviderEnabled(provider)) {
            detail.append(provider).append(": 未开启; ");
            return null;
        }
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            detail.append(provider).append(": 没有位置; ");
        }
        return location;
    }

    private AMapLocation failure(int errorCode, String errorInfo, String detail, AMapLocationQualityReport report) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(errorCode);
        location.setErrorInfo(errorInfo);
        location.setLocationDetail(detail);
        location.setLocationQualityReport(report);
        return location;
    }

    private AMapLocationQualityReport qualityReport(LocationManager locationManager, boolean fine) {
        AMapLocationQualityReport report = new AMapLocationQualityReport();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        report.wifiAble = wifiManager != null && wifiManager.isWifiEnabled();
        if (!locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER;
        } else if (!fine) {
            report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION;
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_OFF;
        } else {
            report.gpsStatus = AMapLocationQualityReport.GPS_STATUS_OK;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        report.networkType = networkInfo == null ? "UNKNOWN" : networkInfo.getTypeName();
        // 不向服务器请求，网络耗时为 0
        report.netUseTime = 0;
        return report;
    }
}
