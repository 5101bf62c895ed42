/*
 * Colours an Activity's status bar and picks dark or light status-bar icons on versions that
 * support each.
 */
package com.elrelix.ywmiss.os.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     * @param dark  true 状态栏文字和图标用深色（浅色背景时），false 用浅色（Android 6.0 及以上生效）
     */
    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        // Below Android 5.0 the window has no status-bar colour API, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Both clearing translucent status and asking to draw system bar backgrounds are needed
        // for setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (dark) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Only the light-status-bar bit is set or cleared; other system UI flags keep
                // their values.
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }
}
