/*
 * Spaces grid items evenly. Left and right insets are split by column so every column gives up the
 * same width, the first row gets a top inset and every item gets a bottom inset; any other layout
 * manager counts as one column.
 */
package com.elrelix.ywmiss.os.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 商品网格的条目间距：列与列、行与行之间以及四周都留 space 的间距
 */
public class SpaceItemDecorationToProduct extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecorationToProduct(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // 每个条目分到的左右间距之和相同，保证各列宽度一致
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
