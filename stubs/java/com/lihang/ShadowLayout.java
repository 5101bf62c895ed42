/**
 * Stand-in for ShadowLayout (com.lihang), which no registry serves: only the type is used by this
 * app (a FrameLayout declared in activity_positioning_punch_in and looked up in
 * PositioningPunchInActivity), written from its callers.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
