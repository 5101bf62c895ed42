/**
 * Stand-in for com.ywiot.widget.progressbar.NumberProgressBar, a renamed copy of daimajia
 * NumberProgressBar that no registry serves: a thin subclass of the served
 * com.daimajia.numberprogressbar.NumberProgressBar 1.4, so layouts and AppUpdaterActivity can use the
 * ywiot name.
 */
package com.ywiot.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;

public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
