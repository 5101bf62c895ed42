/*
 * Redraws a bitmap Glide has decoded so that its corners are rounded, either all four or only the
 * top two. transform paints the source through a clamped BitmapShader into a same-size ARGB_8888
 * bitmap taken from Glide's pool, so the round-rect shape cuts the pixels; outWidth and outHeight
 * are not used. equals, hashCode and updateDiskCacheKey all depend only on the pixel radius and
 * onlyTop, so Glide can share cached results between instances with equal values.
 */
package com.elrelix.ywmiss.os.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角变换
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.elrelix.ywmiss.os.widget.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final float radius;
    private final boolean onlyTop;

    /**
     * @param radiusDp 圆角半径（dp）
     * @param onlyTop  true 只圆上面两个角（图片在卡片顶部时用），false 四个角都圆
     */
    public GlideRoundTransform(int radiusDp, boolean onlyTop) {
        // Converted from dp to pixels once, using the system display density. For example, 8 dp at
        // density 3.0 gives 24 px, and this pixel value is what the cache keys use.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        this.onlyTop = onlyTop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // With onlyTop, the lower half is painted again as a plain rectangle with the same shader,
        // which squares the two bottom corners.
        if (onlyTop) {
            // 下半部分用直角覆盖掉圆角
            canvas.drawRect(0f, height / 2f, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundTransform) {
            GlideRoundTransform other = (GlideRoundTransform) o;
            return radius == other.radius && onlyTop == other.onlyTop;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 2 + (onlyTop ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Five bytes follow the ID: the radius as a 4-byte big-endian float, then 1 or 0 for
        // onlyTop.
        messageDigest.update(ByteBuffer.allocate(5).putFloat(radius).put((byte) (onlyTop ? 1 : 0)).array());
    }
}
