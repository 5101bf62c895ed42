/*
 * Builds an auto-playing image carousel in code: a full-size ViewPager with a row of dots drawn
 * over its bottom edge. setImagesUrl swaps in the URL list, rebuilds the dots and adapter, and
 * restarts play. A main-thread Handler then advances one page every three seconds while the view
 * is attached. Page changes, automatic or swiped, recolour the dots through switchPoint, and taps
 * report the page index to the listener.
 */
package com.elrelix.ywmiss.os.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：按网络地址加载图片，自动翻页，底部圆点指示当前页
 */
public class FlyBanner extends RelativeLayout {

    /** 自动翻页间隔（毫秒） */
    private static final long PLAY_INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Holds one dot per URL, or none when there are fewer than two URLs.
     */
    private final List<ImageView> pointViews = new ArrayList<>();
    /**
     * Held by reference from setImagesUrl; the adapter and playTask read it directly.
     */
    private List<String> imageUrls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards startPlay so that attaching after setImagesUrl does not queue a second playTask.
     */
    private boolean isPlaying;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                // Wraps back to the first page: with 3 URLs, page 2 goes to (2+1) % 3 = 0. The
                // task reposts itself only while more than one URL remains.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // Added before the dot row, so the dots draw on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchPoint(position);
            }
        });

        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp2px(8);
        addView(pointContainer, lp);
    }

    /**
     * 设置轮播图片的网络地址
     */
    public void setImagesUrl(List<String> urls) {
        // Stopping first clears any pending step and resets isPlaying, so the startPlay below
        // posts a fresh task with a full three-second delay.
        stopPlay();
        // A null list becomes empty, which means no pages, no dots and no auto-play.
        imageUrls = urls == null ? new ArrayList<String>() : urls;
        initPoints();
        viewPager.setAdapter(new FlyPageAdapter());
        // Highlights the first dot for the new adapter, which starts at page 0.
        switchPoint(0);
        startPlay();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initPoints() {
        pointContainer.removeAllViews();
        pointViews.clear();
        if (imageUrls.size() <= 1) {
            return;
        }
        // Each dot is 6dp square with 3dp on each side, so it takes up 12dp of the row.
        int size = dp2px(6);
        int margin = dp2px(3);
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            pointContainer.addView(point, lp);
            pointViews.add(point);
        }
    }

    private void switchPoint(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, and the others are white at half alpha.
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointViews.get(i).setImageDrawable(dot);
        }
    }

    private void startPlay() {
        // A banner with one image or none never starts playing.
        if (!isPlaying && imageUrls.size() > 1) {
            isPlaying = true;
            handler.postDelayed(playTask, PLAY_INTERVAL);
        }
    }

    private void stopPlay() {
        isPlaying = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so no page step runs on a detached view; onAttachedToWindow
        // starts it again.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int dp2px(int dp) {
        // The cast truncates: 6dp at density 2.625 is 15.75px, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class FlyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself, so it serves as both the view
            // and the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is the index into imageUrls and is passed unchanged to the listener.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
