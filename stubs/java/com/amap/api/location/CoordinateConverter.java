/**
 * Stand-in for the AMap location SDK's CoordinateConverter: only the static distance calculation this
 * app calls (PositioningPunchInModel), computed as the great-circle (haversine) distance.
 */
package com.amap.api.location;

public class CoordinateConverter {
    // 地球平均半径（米）
    private static final double EARTH_RADIUS = 6371000d;

    /**
     * 两点间的球面距离，单位米
     */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (float) (EARTH_RADIUS * c);
    }
}
