/**
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: only the members this
 * app calls (mvp.utils.LoadingDialog, layout loading_layout), written from its caller. While shown it
 * draws a spinning arc; hide() makes it GONE.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AVLoadingIndicatorView extends View {

    /** 转一圈的时间 */
    private static final long ROUND_MS = 1000;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean shown;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Layout attributes such as the indicator style and colour are never read here, so this
        // stub always draws the same white arc. The library reads indicatorName and indicatorColor
        // from the layout.
        arcPaint.setColor(0xffffffff);
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        float inset = arcPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        arcRect.set(left + inset, top + inset, left + side - inset, top + side - inset);
        float startAngle = (AnimationUtils.currentAnimationTimeMillis() % ROUND_MS) * 360f / ROUND_MS;
        canvas.drawArc(arcRect, startAngle, 270, false, arcPaint);
        postInvalidateOnAnimation();
    }
}
