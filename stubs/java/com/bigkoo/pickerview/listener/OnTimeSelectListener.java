/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** 时间选择器的结果。 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
