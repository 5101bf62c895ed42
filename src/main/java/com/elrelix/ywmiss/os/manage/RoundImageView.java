/*
 * Draws the image view's normal content through a circular clip centred in the view, with the
 * diameter set by the shorter side.
 */
package com.elrelix.ywmiss.os.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像 ImageView：内容按控件内切圆裁剪
 */
public class RoundImageView extends ImageView {

    /**
     * One path is reused and rebuilt on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置头像图片
     */
    public void setBitmap(Bitmap bitmap) {
        // Centre-crop fills the whole view, so the circle shows no empty margin.
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120 by 80 view gives radius 40, with the circle centred at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Restoring to the saved count limits the clip to this view's own content drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
