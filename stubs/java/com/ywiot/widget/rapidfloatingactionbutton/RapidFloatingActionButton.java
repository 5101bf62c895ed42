/**
 * Stand-in for com.ywiot.widget.rapidfloatingactionbutton, a renamed copy of wangjiegulu
 * RapidFloatingActionButton that no registry serves: only the members this app calls
 * (StaffTaskFragment, StaffTaskListActivity), written from its callers.
 * The round "+" button; the "+" turns into "×" while the menu is open.
 */
package com.ywiot.widget.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ywiot.widget.rapidfloatingactionbutton.util.RFABTextUtil;

public class RapidFloatingActionButton extends FrameLayout {

    /**
     * The colours and the 56 dp size are fixed in this stub. The library takes the normal and
     * pressed colours, the size and the icon from layout attributes.
     */
    private static final int NORMAL_COLOR = 0xff2196f3;
    private static final int PRESSED_COLOR = 0xff1976d2;
    /** 默认直径（dp） */
    private static final int SIZE_DP = 56;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean expanded;

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        plusPaint.setColor(0xffffffff);
        plusPaint.setStrokeWidth(RFABTextUtil.dip2px(context, 2));
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 菜单展开时“+”转 45° */
    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = RFABTextUtil.dip2px(getContext(), SIZE_DP);
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(size, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(size, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circlePaint.setColor(isPressed() ? PRESSED_COLOR : NORMAL_COLOR);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        float arm = radius / 3;
        canvas.save();
        // In this stub the "+" jumps straight to 45° with no animation, while the library animates
        // the rotation of its icon.
        canvas.rotate(expanded ? 45 : 0, cx, cy);
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
        canvas.restore();
    }
}
