/*
 * Checks whether location is enabled and can open the system location settings screen.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class IsOpenGPSUtil {
    private static IsOpenGPSUtil instance;

    public  static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Counts location as on when either the GPS provider or the network provider is enabled.
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }

    //    强制帮跳转到设置开启定位服务
    public static final void openGPS(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 is the code the activity receives in onActivityResult after the settings
        // screen closes.
        activity.startActivityForResult(intent, 1);
    }
}
