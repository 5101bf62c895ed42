/*
 * Adapts a fixed string array to the given row layout for a spinner, so resource must be a layout
 * that contains that TextView.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框的字符串适配器，条目布局中显示文字的是 android.R.id.text1
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, android.R.id.text1, objects);
    }
}
