/*
 * Puts a small red label on a corner of another view. Either constructor styles the text view and
 * then calls init, which hides the badge and, when a target is given, attaches it to the target.
 * The position and margin setters only store values. show builds the FrameLayout params from them,
 * so later changes take effect at the next show call.
 */
package com.elrelix.yw.utillib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标 View 的某个角上的 TextView。
 * 创建时把目标 View 放进一个 FrameLayout（占据目标原来的位置），角标作为它的第二个子 View 叠在上面。
 */
public class BadgeView extends TextView {

    /** 右下角 */
    public static final int POSITION_BOTTOM_RIGHT = 1;
    /** 右上角 */
    public static final int POSITION_TOP_RIGHT = 2;

    private static final int DEFAULT_MARGIN_DP = 5;
    private static final int DEFAULT_PADDING_H_DP = 5;
    private static final int DEFAULT_PADDING_V_DP = 0;

    private View target;
    /**
     * Any value other than POSITION_BOTTOM_RIGHT, including an unknown one, falls back to the
     * top-right placement in applyLayoutParams.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margins are pixels: init sets both from 5dp, but setBadgeMargin stores its arguments as
     * given, without dp conversion.
     */
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        int paddingH = dipToPixels(DEFAULT_PADDING_H_DP);
        int paddingV = dipToPixels(DEFAULT_PADDING_V_DP);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The 8dp rounded rectangle suits text badges; the other constructor uses an oval for dots
        // sized by setMinWidth and setMinHeight.
        background.setCornerRadius(dipToPixels(8));
        setBackground(background);
        init();
    }

    /**
     * @param paddingH 左右内边距（dp）
     * @param paddingV 上下内边距（dp）
     * @param size     角标最小宽高（dp），用于无文字的小圆点
     */
    public BadgeView(Context context, View target, int paddingH, int paddingV, int size) {
        super(context);
        this.target = target;
        // The dp arguments are converted here, so paddingH 5 on a screen with density 2 gives 10px
        // on each side.
        setPadding(dipToPixels(paddingH), dipToPixels(paddingV), dipToPixels(paddingH), dipToPixels(paddingV));
        setMinWidth(dipToPixels(size));
        setMinHeight(dipToPixels(size));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        init();
    }

    private void init() {
        badgeMarginH = dipToPixels(DEFAULT_MARGIN_DP);
        badgeMarginV = badgeMarginH;
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Starts hidden, so show must be called to make it visible and to give it layout params.
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /**
     * 用 FrameLayout 替换目标 View 在父布局中的位置，目标和角标都放进去
     */
    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        // A target not yet inside a ViewGroup is left untouched, so the badge is never added to
        // any layout.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Layout params and index are read before removeView, so the container can take the
        // target's exact slot in the parent.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = group.indexOfChild(target);
        FrameLayout container = new FrameLayout(getContext());
        group.removeView(target);
        group.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top of it.
        container.addView(this);
        group.invalidate();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    /**
     * Stored only; the values apply at the next show.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    public void show() {
        applyLayoutParams();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (badgePosition == POSITION_BOTTOM_RIGHT) {
            // Each corner uses margins on its own two edges: bottom-right insets from the right
            // and bottom, top-right from the top and right.
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
        } else {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
        }
        setLayoutParams(lp);
    }

    private int dipToPixels(int dip) {
        // applyDimension returns a float that is truncated here: 5dp at density 1.5 is 7.5, which
        // becomes 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
