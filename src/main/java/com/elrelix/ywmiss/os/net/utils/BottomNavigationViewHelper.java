/*
 * Turns off shifting mode in a support-library BottomNavigationView. It sets the private
 * mShiftingMode flag of its menu view through reflection, then switches each item view off
 * shifting. If the field cannot be found or written, the failure is logged and the items stay
 * unchanged.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    /**
     * 关闭底部导航栏超过 3 项时的位移动画，所有项等宽并一直显示文字
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // The menu view is expected as the first child; any other view type makes this cast throw
        // ClassCastException.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the accessibility flag on this Field object after the write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // 重新设置选中状态，使修改生效
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
