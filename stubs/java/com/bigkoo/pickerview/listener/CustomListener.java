/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** 自定义布局回调：v 是 setLayoutRes 指定的布局，应用在这里绑定自己的确定/取消按钮。 */
public interface CustomListener {
    void customLayout(View v);
}
