/*
 * Two small helpers: one stores a single string in SharedPreferences, the other recolours a view's
 * background to show a pressed state during a touch sequence.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

public class AppUtils {

    /**
     * 保存一个字符串到 SharedPreferences（立即提交）
     */
    public static void UpdateSharedPreferences(SharedPreferences sp, String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, unlike apply().
        editor.commit();
    }

    /**
     * 按钮按下效果：按下时背景色为 pressedColor，抬起或取消时恢复为 normalColor
     */
    public static void SetonTouch(View v, MotionEvent event, int pressedColor, int normalColor) {
        // Only down, up and cancel change the colour; moves and other actions leave it as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(pressedColor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(normalColor);
                break;
        }
    }
}
