/**
 * Stand-in for com.ywiot.widget.rapidfloatingactionbutton, a renamed copy of wangjiegulu
 * RapidFloatingActionButton that no registry serves: only the members this app calls
 * (StaffTaskFragment, StaffTaskListActivity), written from its callers.
 */
package com.ywiot.widget.rapidfloatingactionbutton.util;

import android.content.Context;

public final class RFABTextUtil {

    private RFABTextUtil() {
    }

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
