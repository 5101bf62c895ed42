/**
 * Stand-in for bannerholder (cecc.militch.widget.bannerholder), which no registry serves: only the
 * members this app calls (MainTradeAdapter), written from its caller.
 * Shows the banners of its HolderAttr in a ViewPager of ImageViews (made by the loader's createView,
 * filled by its loadImage), endlessly in both directions; with autoLooper each banner stays
 * looperTime ms, then the pager moves on with a switchDuration ms page animation. Taps are reported
 * as onBannerClick(index in banners).
 */
package cecc.militch.widget.bannerholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerHolderView extends FrameLayout {

    /** 无限轮播用的页数 = 横幅数 × LOOP_ROUNDS，从中间开始 */
    private static final int LOOP_ROUNDS = 200;

    private final ViewPager viewPager;
    private final SwitchScroller switchScroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HolderAttr holderAttr;
    private boolean looping;

    private final Runnable looperTask = new Runnable() {
        @Override
        public void run() {
            int size = holderAttr.banners.size();
            int current = viewPager.getCurrentItem();
            if (current == size * LOOP_ROUNDS - 1) {
                // 到了最后一页：无动画地跳回中间同一张，再往后翻
                current = size * (LOOP_ROUNDS / 2) + current % size;
                viewPager.setCurrentItem(current, false);
            }
            switchScroller.autoSwitch = true;
            viewPager.setCurrentItem(current + 1, true);
            switchScroller.autoSwitch = false;
            handler.postDelayed(this, holderAttr.switchDuration + holderAttr.looperTime);
        }
    };

    public BannerHolderView(Context context) {
        this(context, null);
    }

    public BannerHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 自动翻页的动画时长由 switchDuration 决定，ViewPager 没有公开的设置口，只能换掉它的 mScroller
        switchScroller = new SwitchScroller(context);
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, switchScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setHolderAttr(HolderAttr holderAttr) {
        this.holderAttr = holderAttr;
    }

    /** 按 HolderAttr 显示横幅并开始自动轮播 */
    public void start() {
        stopLooper();
        switchScroller.switchDuration = holderAttr.switchDuration;
        int size = holderAttr.banners.size();
        viewPager.setAdapter(new BannerAdapter());
        if (size > 1) {
            viewPager.setCurrentItem(size * (LOOP_ROUNDS / 2), false);
        }
        looping = holderAttr.autoLooper && size > 1;
        startLooper();
    }

    private void startLooper() {
        if (looping) {
            handler.postDelayed(looperTask, holderAttr.looperTime);
        }
    }

    private void stopLooper() {
        handler.removeCallbacks(looperTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时不自动翻页
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLooper();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopLooper();
            startLooper();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stopLooper();
        startLooper();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLooper();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = holderAttr.banners.size();
            return size > 1 ? size * LOOP_ROUNDS : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % holderAttr.banners.size();
            Context context = container.getContext();
            ImageView imageView = holderAttr.bannerLoader.createView(context);
            holderAttr.bannerLoader.loadImage(context, holderAttr.banners.get(index), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holderAttr.bannerClickListener != null) {
                        holderAttr.bannerClickListener.onBannerClick(index);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 自动翻页时用 switchDuration 作动画时长，手势翻页保持 ViewPager 自己的时长 */
    private static class SwitchScroller extends Scroller {
        boolean autoSwitch;
        int switchDuration;

        SwitchScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, autoSwitch ? switchDuration : duration);
        }
    }
}
