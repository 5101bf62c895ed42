/*
 * Opens driving-route planning in an installed map app. It builds that app's URI scheme and sends
 * an ACTION_VIEW intent limited to the app's package. All three open methods take the same start
 * and destination fields, and a start of exactly (0, 0) is left out so the app plans from the
 * device's position. The matching isInstalled check should pass first, because startActivity
 * throws ActivityNotFoundException when no activity in the named package handles the intent.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elrelix.ywmiss.os.show.UIUtils;

/**
 * 调起第三方地图（高德、百度、腾讯）导航。传入的坐标均为高德坐标（GCJ-02）；起点纬度、经度为 0 时以当前位置为起点。
 */
public class MapUtil {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    private static final String APP_NAME = "ywmiss";

    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    private static boolean isInstallPackage(String packageName) {
        try {
            UIUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true unless both values are zero, so (0, 116.4) still counts as a start while (0, 0)
     * means there is none.
     */
    private static boolean hasStart(double slat, double slon) {
        return slat != 0 || slon != 0;
    }

    /**
     * Maps null to "", so an unnamed point is sent with an empty name.
     */
    private static String nonNull(String name) {
        return name == null ? "" : name;
    }

    /**
     * 打开高德地图导航（路径规划，驾车）
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("androidamap://route?sourceApplication=").append(APP_NAME);
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat)
                    .append("&slon=").append(slon)
                    .append("&sname=").append(Uri.encode(nonNull(sname)));
        }
        // Example: destination 39.9, 116.4 named "A B" appends
        // "&dlat=39.9&dlon=116.4&dname=A%20B&dev=0&t=0", because Uri.encode turns the space into
        // %20.
        uri.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(nonNull(dname)))
                .append("&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(PN_GAODE_MAP);
        // NEW_TASK lets a non-Activity context, such as the application context, start the map
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开百度地图导航（驾车路线规划，坐标类型 gcj02）
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (hasStart(slat, slon)) {
            // The trailing "&" joins the origin to the destination parameter; with no start, the
            // query begins directly with destination.
            uri.append("origin=latlng:").append(slat).append(",").append(slon)
                    .append("|name:").append(Uri.encode(nonNull(sname))).append("&");
        }
        // coord_type=gcj02 declares the coordinates exactly as passed in, so they are sent without
        // gaoDeToBaidu.
        uri.append("destination=latlng:").append(dlat).append(",").append(dlon)
                .append("|name:").append(Uri.encode(nonNull(dname)))
                .append("&coord_type=gcj02&mode=driving&src=").append(APP_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(PN_BAIDU_MAP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开腾讯地图（驾车路线规划）
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (hasStart(slat, slon)) {
            uri.append("&from=").append(Uri.encode(nonNull(sname)))
                    .append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            // Without a start, the origin is the app's CurrentLocation keyword, labelled with the
            // encoded text for "my location".
            uri.append("&from=").append(Uri.encode("我的位置"))
                    .append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(nonNull(dname)))
                .append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(APP_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(PN_TENCENT_MAP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 高德坐标（GCJ-02）转百度坐标（BD-09）
     *
     * @return {经度, 纬度}
     */
    public static double[] gaoDeToBaidu(double lng, double lat) {
        // xPi is π·3000/180, about 52.36. Tracing (116.4, 39.9): z is about 123.05 and theta stays
        // within a few millionths of atan2(y, x). The result is therefore close to (116.4065,
        // 39.906), which is the input shifted by 0.0065 and 0.006 plus a small correction.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        // The order is {longitude, latitude}, matching this method's argument order, not the
        // latitude-first order of the open methods.
        return new double[]{bdLng, bdLat};
    }
}
