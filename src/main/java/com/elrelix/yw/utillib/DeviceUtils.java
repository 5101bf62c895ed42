/*
 * Returns the device's Settings.Secure ANDROID_ID string, read through the context's content
 * resolver.
 */
package com.elrelix.yw.utillib;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * 获取设备唯一标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
