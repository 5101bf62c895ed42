/*
 * Shows one image, loaded by Glide from the "path" argument, in a full-screen transparent dialog,
 * and lets the user pan it with one finger and pinch-zoom it with two. Touch events on the
 * ImageView drive a small mode machine: DOWN and POINTER_DOWN choose the mode and record the start
 * point, or the finger distance and midpoint. MOVE rebuilds mMatrix from mCurrMatrix plus a
 * translate or a scale, and UP resets the mode. The back view dismisses the dialog.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrelix.ywmiss.os.R;

/**
 * 图片展示
 */

public class ImageShowFragment extends DialogFragment implements View.OnTouchListener {

    private ImageView mImageView;
    private final int DRAGMODE = 1;// 拖拽模式
    private final int ZOOMMODE = 2;// 缩放模式
    /**
     * Holds DRAGMODE, ZOOMMODE or 0. In mode 0 a MOVE changes nothing but still reapplies the last
     * mMatrix.
     */
    private int mMode;// 模式标记
    private PointF mStarPt =  new PointF();// 开始点
    private PointF mMidPt = new PointF();// 中心点
    private float mStarDis;//两指初始距离
    private Matrix mMatrix =  new Matrix();// 记录图片显示的矩阵
    private  Matrix mCurrMatrix =  new Matrix();  //拖拽前矩阵

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before super, which attaches the dialog's content, because
        // Window.requestFeature fails once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background and MATCH_PARENT size make the dialog fill the screen without
        // the default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parent=  inflater.inflate(R.layout.fragment_image_show, container);
        mImageView = (ImageView) parent.findViewById(R.id.imageView);
        parent.findViewById(R.id.im_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The fragment must be created with an arguments Bundle. A missing or empty path skips
        // loading and leaves the image view blank.
        String path = getArguments().getString("path");
        if (!TextUtils.isEmpty(path))
            Glide.with(this).load(path).into(mImageView);
        mImageView.setOnTouchListener(this);
        return  parent;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking strips the pointer index bits, so a second finger going down or up matches
        // POINTER_DOWN or POINTER_UP whatever its index.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMode = DRAGMODE;
                // 记录开始点
                mStarPt.set(event.getX(), event.getY());
                // 记录当前图片矩阵
                mCurrMatrix = mImageView.getImageMatrix();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. After a pinch, the remaining finger does
                // not drag until a new DOWN arrives.
                mMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 双指触屏
                mMode = ZOOMMODE;
                // 计算两指初始距离
                mStarDis = GetDistance(event);
                // The midpoint is taken once per pinch, so the zoom stays anchored where the
                // fingers first touched.
                mMidPt = GetMidPt(event);
                mCurrMatrix = mImageView.getImageMatrix();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAGMODE)
                {
                    // 计算移动距离
                    final float dx = event.getX() - mStarPt.x;
                    final float dy = event.getY() - mStarPt.y;
                    // 更新显示矩阵
                    mMatrix.set(mCurrMatrix);
                    // 移动
                    mMatrix.postTranslate(dx, dy);
                    mStarPt.set(event.getX(), event.getY());
                }
                else if (mMode == ZOOMMODE)
                {
                    float endDis = GetDistance(event);
                    // Distances of 10 px or less are ignored, so fingers that nearly touch do not
                    // produce extreme ratios.
                    if (endDis > 10f)
                    {
                        // The ratio is taken against the last accepted distance. Going from 200 px
                        // to 300 px gives scale 1.5, and mStarDis then becomes 300 for the next
                        // step.
                        float scale = endDis / mStarDis;
                        mMatrix.set(mCurrMatrix);
                        // 缩放比(当前的/原来的,x中心,y中心)
                        mMatrix.postScale(scale, scale, mMidPt.x, mMidPt.y);
                        mStarDis = endDis ;
                    }
                }
                // 一定要设置矩阵
                mImageView.setImageMatrix(mMatrix);
                break;

        }

        // ImageView生成绘图时需要调该方法
        mImageView.postInvalidate();
        // Returning true consumes DOWN, which is what keeps MOVE and UP events coming to this
        // listener.
        return true;

    }

    /**
     * 计算两指距离
     *
     * @param event
     */
    private float GetDistance(MotionEvent event) {
        // Needs at least two pointers, and it is only reached from POINTER_DOWN or ZOOMMODE.
        // Fingers at (0,0) and (30,40) give 50.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 得到两指中心点
     *
     * @param event
     * @return
     */
    private PointF GetMidPt(MotionEvent event)
    {
        // Averages pointers 0 and 1. For example, (0,0) and (30,40) give (15,20).
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }
}
