/*
 * Renders menu entries as rows with a label and a drawable icon, and forwards a tap on the row's
 * layout to the click callback given at construction. The adapter keeps no selection state. Each
 * bind replaces the layout's listener with one that captures that row's item.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.contract.NewMineContract;
import com.elrelix.ywmiss.os.mvp.entities.MineMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<MineMenuItem, BaseViewHolder> {

    /**
     * May be null, and the click handler checks for that before calling it, so a null callback
     * makes the rows ignore taps.
     */
    private NewMineContract.ItemClick itemClick = null;

    public MineMenuAdapter(int layoutResId, @Nullable List<MineMenuItem> data, NewMineContract.ItemClick itemClick) {
        super(layoutResId, data);
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MineMenuItem item) {
        ImageView menuIcon = (ImageView) helper.getView(R.id.iv_menu_icon);
        TextView menuTextView = (TextView) helper.getView(R.id.tv_menu_text);
        menuTextView.setText(item.textId);
        menuIcon.setImageResource(item.iconId);

        LinearLayout mineMenu = (LinearLayout) helper.getView(R.id.ll_menu);
        // A new listener is set on every bind because row views are recycled; capturing the final
        // item ties the tap to the item now shown.
        mineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null) {
                    itemClick.onItemClick(item);
                }
            }
        });

    }
}
