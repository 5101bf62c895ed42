/*
 * Animates a view's layout height from one value to another over 500 ms, writing each animated int
 * into the view's layout params.
 */
package com.elrelix.yw.utillib;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ValueAnimUtil {

    /**
     * 高度缩放动画：把 view 的布局高度从 from 变到 to
     */
    public static void startZoomHeightAnim(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view must already have layout params; setting them again on each frame makes
                // the view lay out at the new height.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
