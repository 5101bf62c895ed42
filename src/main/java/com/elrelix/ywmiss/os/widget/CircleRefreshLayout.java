/*
 * Adds pull-to-refresh to its first non-header child. When that content cannot scroll further up,
 * a downward drag past the touch slop is intercepted. The drag moves the content down by half the
 * finger distance and reveals a ProgressBar header above it. Releasing at a pull of at least one
 * header height parks the content at that height while mIsRefreshing blocks touch handling;
 * shorter pulls spring back.
 */
package com.elrelix.ywmiss.os.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新布局：包裹一个可滚动的内容 View，内容在顶部时下拉超过阈值松手即开始刷新，
 * 回调 {@link OnCircleRefreshListener#refreshing()}；调用 {@link #finishRefreshing()} 结束刷新，
 * 内容回弹后回调 {@link OnCircleRefreshListener#completeRefresh()}。
 */
public class CircleRefreshLayout extends FrameLayout {

    /**
     * Height of the header band, converted to pixels once in the constructor. It is also the
     * refresh threshold and half the maximum pull.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * The content moves half as far as the finger, so a 200px drag gives 100px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 300;

    /**
     * Set by addView to the first child that is not the header, normally the single child from
     * XML.
     */
    private View mContentView;
    private ProgressBar mHeaderView;
    private int mHeaderHeight;
    private int mTouchSlop;

    private float mInitialDownY;
    private boolean mIsBeingDragged;
    private boolean mIsRefreshing;

    private OnCircleRefreshListener onCircleRefreshListener;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is created here, after the XML children were added, so it is never taken as
        // the content. It exists only when the layout is inflated.
        mHeaderView = new ProgressBar(getContext());
        // The spinner is two thirds of the header and centred in it: a 180px header gives a 120px
        // spinner with a 30px top margin.
        int size = mHeaderHeight * 2 / 3;
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (mHeaderHeight - size) / 2;
        mHeaderView.setVisibility(View.GONE);
        addView(mHeaderView, lp);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload ends in this method, so the content is captured however
        // children are added.
        super.addView(child, index, params);
        if (mContentView == null && child != mHeaderView) {
            mContentView = child;
        }
    }

    public void setOnRefreshListener(OnCircleRefreshListener onCircleRefreshListener) {
        this.onCircleRefreshListener = onCircleRefreshListener;
    }

    public boolean isIsRefreshing() {
        return mIsRefreshing;
    }

    /**
     * 结束刷新：内容回弹到顶部后回调 completeRefresh()
     */
    public void finishRefreshing() {
        if (!mIsRefreshing) {
            return;
        }
        // Cleared before the animation, so a new drag can begin while the content is still
        // springing back. Calls made while not refreshing are ignored, so completeRefresh fires
        // once per refresh.
        mIsRefreshing = false;
        animateContentTo(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHeaderView.setVisibility(View.GONE);
                if (onCircleRefreshListener != null) {
                    onCircleRefreshListener.completeRefresh();
                }
            }
        });
    }

    private boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while the content can still scroll toward its top,
        // meaning it is not at the top yet.
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing || mContentView == null || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion beyond the slop starts a drag; upward movement never does.
                if (ev.getY() - mInitialDownY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child. Later events go to onTouchEvent, which
        // still uses the DOWN position recorded here.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mIsRefreshing || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Upward motion clamps to 0, and the pull is capped at twice the header height:
                // with a 180px header, a 900px drag gives 450, which is capped to 360.
                float offset = Math.max(0, (ev.getY() - mInitialDownY) * DRAG_RATE);
                offset = Math.min(offset, mHeaderHeight * 2);
                mContentView.setTranslationY(offset);
                mHeaderView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // With a 180px header, the finger must travel at least 360px before release to
                // trigger a refresh.
                if (mContentView.getTranslationY() >= mHeaderHeight) {
                    startRefreshing();
                } else {
                    animateContentTo(0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mHeaderView.setVisibility(View.GONE);
                        }
                    });
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefreshing() {
        mIsRefreshing = true;
        mHeaderView.setVisibility(View.VISIBLE);
        // The listener is called at once, not after the content settles at header height.
        animateContentTo(mHeaderHeight, null);
        if (onCircleRefreshListener != null) {
            onCircleRefreshListener.refreshing();
        }
    }

    private void animateContentTo(float target, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(mContentView.getTranslationY(), target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mContentView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public interface OnCircleRefreshListener {
        /** 刷新结束（内容已回弹） */
        void completeRefresh();

        /** 开始刷新 */
        void refreshing();
    }
}
