/*
 * Checks one runtime permission for the activity; the result is true only when ContextCompat
 * reports PERMISSION_GRANTED.
 */
package com.elrelix.yw.utillib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * 是否已授予指定权限
     */
    public static boolean isGrantOfPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
