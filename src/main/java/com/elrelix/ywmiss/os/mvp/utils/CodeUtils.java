/*
 * Draws a random captcha image and remembers its text: a caller shows the bitmap from
 * createBitmap, then checks input against getCode. One shared instance keeps the Random and the
 * last code, so each createBitmap call replaces the code of the previous image.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码生成工具：随机4位数字字母，带干扰线
 */
public class CodeUtils {

    /**
     * 62 symbols, so a four-character code has 62^4 = 14,776,336 combinations.
     */
    private static final char[] CHARS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    //验证码位数
    private static final int CODE_LENGTH = 4;
    //干扰线条数
    private static final int LINE_NUMBER = 3;
    //图片宽高、字号(dp)
    private static final int WIDTH = 100;
    private static final int HEIGHT = 40;
    private static final int FONT_SIZE = 24;

    private static CodeUtils mCodeUtils;

    private final Random mRandom = new Random();
    private String code;

    public static CodeUtils getInstance() {
        if (mCodeUtils == null) {
            mCodeUtils = new CodeUtils();
        }
        return mCodeUtils;
    }

    private CodeUtils() {
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap(Context context) {
        // At density 2 the image is 200 by 80 px with a 48 px font.
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (WIDTH * density);
        int height = (int) (HEIGHT * density);
        float fontSize = FONT_SIZE * density;

        code = createCode();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);

        //每个字符占一格，格内随机偏移、倾斜
        float cell = (float) width / CODE_LENGTH;
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // nextInt(11) gives 0 to 10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX((mRandom.nextInt(11) - 5) / 10f);
            String c = String.valueOf(code.charAt(i));
            float charWidth = paint.measureText(c);
            // Each character starts somewhere inside its quarter of the width: with a 50 px cell
            // and a 30 px glyph, the offset is 0 to 20 px. Math.max keeps the range at least 1 px
            // when the glyph is wider than the cell, and it then overlaps the next cell.
            float x = i * cell + mRandom.nextFloat() * Math.max(1f, cell - charWidth);
            // Baseline is near mid-height plus a third of the font size, shifted by up to an
            // eighth of the height either way: at 80 px high with a 48 px font, 40 + 16 ± 10, so
            // 46 to 66.
            float y = height / 2f + fontSize / 3f + (mRandom.nextFloat() - 0.5f) * height / 4f;
            canvas.drawText(c, x, y, paint);
        }

        //干扰线
        paint.setFakeBoldText(false);
        // Lines are drawn after the text, so they cross over it.
        paint.setStrokeWidth(density * 1.5f);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(width), mRandom.nextInt(height),
                    mRandom.nextInt(width), mRandom.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次生成的验证码
     */
    public String getCode() {
        // Null until createBitmap has run once.
        return code;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines are darker than the light grey
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
