/*
 * Reports whether this app's process is in the foreground by scanning the running processes from
 * ActivityManager; a missing service or process list counts as not in the foreground.
 */
package com.elrelix.yw.utillib;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ApplicationUtil {

    /**
     * 判断应用是否在前台运行
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name is exactly the package name counts, so a secondary process
            // such as package:remote is never matched.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
