/*
 * Asks NotificationManagerCompat whether notifications are enabled for this app.
 */
package com.elrelix.yw.utillib;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * 检查通知权限是否开启
     */
    public static boolean checkNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
