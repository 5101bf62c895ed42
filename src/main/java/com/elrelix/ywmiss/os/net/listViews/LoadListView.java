/*
 * ListView with a pull-down header and a loading footer, both built in code. The header hides
 * behind a negative top padding equal to its measured height. Touch moves shrink that padding and
 * move the state from DONE to PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and the owner
 * returns it to DONE with onRefreshComplete. Separately, onScroll records the visible range, and
 * onScrollStateChanged calls onLoad when scrolling stops at the end; the owner must then call
 * loadComplete, or no further load starts.
 */
package com.elrelix.ywmiss.os.net.listViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 头部（下拉刷新提示）占据第 0 个位置，条目点击的 position 需要减 1。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉距离与头部位移的比例 */
    private static final int RATIO = 3;

    /**
     * Header states. Only onTouchEvent enters REFRESHING, and only onRefreshComplete leaves it.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private LinearLayout header;
    private TextView tvHeaderTip;
    private TextView tvHeaderLastUpdated;
    private ProgressBar pbHeader;
    /**
     * Natural header height in px, measured once in initView. It is both the hidden offset and the
     * reduced pull distance needed to reach RELEASE_TO_REFRESH.
     */
    private int headerHeight;

    private LinearLayout footer;

    /**
     * Copied from onScroll; ListView counts the header and footer rows in these.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;
    /** 是否正在加载更多 */
    private boolean isLoading;

    private int state = DONE;
    /** 本次按下时列表是否在顶部，只有在顶部才能下拉 */
    private boolean isRecorded;
    private float startY;

    private ILoadListener iLoadListener;
    private OnRefreshListener refreshListener;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int padding = dp2px(10);

        // 头部：下拉刷新提示
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        pbHeader = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        pbHeader.setVisibility(View.GONE);
        header.addView(pbHeader);
        LinearLayout headerText = new LinearLayout(context);
        headerText.setOrientation(LinearLayout.VERTICAL);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setPadding(padding, 0, 0, 0);
        tvHeaderTip = new TextView(context);
        tvHeaderTip.setText("下拉刷新");
        tvHeaderTip.setTextColor(Color.parseColor("#666666"));
        tvHeaderTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerText.addView(tvHeaderTip);
        tvHeaderLastUpdated = new TextView(context);
        tvHeaderLastUpdated.setTextColor(Color.parseColor("#999999"));
        tvHeaderLastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerText.addView(tvHeaderLastUpdated);
        header.addView(headerText);
        header.setPadding(0, padding, 0, padding);
        // Measured with unspecified specs before any layout, so its natural height, including the
        // 10 dp top and bottom padding already set, is known.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        setHeaderTopPadding(-headerHeight);
        // Not selectable, so it cannot be clicked. Header and footer are added in the constructor,
        // before any adapter is set, as older Android versions require.
        addHeaderView(header, null, false);
        setLvHeaderLastUpdatedTv();

        // 底部：加载更多提示
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tvFooter = new TextView(context);
        tvFooter.setText("正在加载...");
        tvFooter.setTextColor(Color.parseColor("#666666"));
        tvFooter.setPadding(padding, 0, 0, 0);
        footer.addView(tvFooter);
        // Hidden until a load starts, but it still counts as a row in the totals.
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);

        // The list listens to its own scrolling; a later outside setOnScrollListener call would
        // replace this and stop load-more.
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    /**
     * When set, this takes priority over ILoadListener.onRefresh on release.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新头部的“最近更新”时间为当前时间
     */
    public void setLvHeaderLastUpdatedTv() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        tvHeaderLastUpdated.setText("最近更新：" + format.format(new Date()));
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        // The owner must call this after a refresh, since nothing else leaves REFRESHING; it also
        // stamps the update time and collapses the header.
        state = DONE;
        setLvHeaderLastUpdatedTv();
        changeHeaderByState();
    }

    /**
     * 加载更多完成，隐藏底部
     */
    public void loadComplete() {
        // Clearing isLoading lets the next stop at the end trigger onLoad again.
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Index just past the last visible row: showing 20 rows from index 5 gives 25, which
        // matches a total of 25 when the final row is reached.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once scrolling has come to rest at the end, not while it is still moving.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            // isLoading blocks repeat calls until loadComplete, and nothing happens without a
            // listener.
            if (!isLoading && iLoadListener != null) {
                isLoading = true;
                footer.setVisibility(View.VISIBLE);
                iLoadListener.onLoad();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pull tracking starts only when row 0, the header, is the first visible row, that
                // is, when the list is at its top.
                if (firstVisibleItem == 0 && !isRecorded) {
                    isRecorded = true;
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a gesture that began mid-list and scrolled up to the top; the pull is
                // measured from this point instead.
                if (!isRecorded && firstVisibleItem == 0) {
                    isRecorded = true;
                    startY = ev.getY();
                }
                if (isRecorded && state != REFRESHING) {
                    // Finger distance divided by RATIO. With a 60 px header, a 150 px drag gives
                    // 50, PULL_TO_REFRESH and padding -10; a drag of 180 px or more gives 60 and
                    // RELEASE_TO_REFRESH.
                    int space = (int) ((ev.getY() - startY) / RATIO);
                    if (space > 0) {
                        int oldState = state;
                        state = space >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        setHeaderTopPadding(space - headerHeight);
                        if (oldState != state) {
                            changeHeaderByState();
                        }
                        // Keeps the list pinned at its top while the header grows.
                        setSelection(0);
                    } else if (state != DONE) {
                        state = DONE;
                        changeHeaderByState();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    changeHeaderByState();
                    // Only one refresh callback runs, refreshListener first.
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    } else if (iLoadListener != null) {
                        iLoadListener.onRefresh();
                    }
                } else if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    changeHeaderByState();
                }
                isRecorded = false;
                break;
        }
        // Always passes the event on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void changeHeaderByState() {
        switch (state) {
            case PULL_TO_REFRESH:
                pbHeader.setVisibility(View.GONE);
                tvHeaderTip.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                pbHeader.setVisibility(View.GONE);
                tvHeaderTip.setText("松开刷新");
                break;
            case REFRESHING:
                // Padding 0 shows the whole header while the refresh runs.
                setHeaderTopPadding(0);
                pbHeader.setVisibility(View.VISIBLE);
                tvHeaderTip.setText("正在刷新...");
                break;
            case DONE:
            default:
                setHeaderTopPadding(-headerHeight);
                pbHeader.setVisibility(View.GONE);
                tvHeaderTip.setText("下拉刷新");
                break;
        }
    }

    private void setHeaderTopPadding(int topPadding) {
        // Only the top padding changes; the other three sides are kept, and requestLayout applies
        // the new value.
        header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
        header.requestLayout();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 加载更多 / 刷新的回调
     */
    public interface ILoadListener {
        void onLoad();

        /**
         * Called on release only when no OnRefreshListener is set.
         */
        void onRefresh();
    }

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
