/**
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** 构建器收集的设置，交给 OptionsPickerView / TimePickerView。 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    // 自定义布局
    public int layoutRes;
    public CustomListener customListener;

    // 标题栏
    public String textContentTitle = "";
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;

    // 滚轮
    public int textSizeContent = 18; // sp
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5; // NumberPicker 没有设置分割线颜色的接口，只保存

    // 时间选择器
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean isCenterLabel = true;
    public String labelYear = "年";
    public String labelMonth = "月";
    public String labelDay = "日";
    public String labelHours = "时";
    public String labelMinutes = "分";
    public String labelSeconds = "秒";
}
