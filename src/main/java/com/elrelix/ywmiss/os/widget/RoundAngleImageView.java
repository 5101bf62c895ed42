/*
 * An ImageView that clips its drawing to a rectangle whose four corners can each be rounded or
 * square. onDraw rebuilds one reused Path on every draw from the current view size and the
 * per-corner radius, clips the canvas to it, lets ImageView draw, then restores the canvas. The
 * XML constructor rounds all four corners at 10 dp and keeps the layout's scale type, while the
 * code constructor takes the radius in dp plus the corner flags and forces CENTER_CROP.
 */
package com.elrelix.ywmiss.os.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角 ImageView，可分别指定四个角是否为圆角
 */
public class RoundAngleImageView extends ImageView {

    private float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = dp2px(10);
    }

    /**
     * @param radius      圆角半径（dp）
     * @param leftTop     左上角
     * @param rightTop    右上角
     * @param leftBottom  左下角
     * @param rightBottom 右下角
     */
    public RoundAngleImageView(Context context, int radius, boolean leftTop, boolean rightTop,
                               boolean leftBottom, boolean rightBottom) {
        super(context);
        this.radius = dp2px(radius);
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // The array holds x/y radius pairs clockwise from the top-left: top-left, top-right,
        // bottom-right, bottom-left. A corner given 0 stays square.
        path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
