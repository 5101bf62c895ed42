/*
 * Binds function-menu entries as an icon and a title, setting the icon directly from each item's
 * resId and logging that id first.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能模块
 */
class MainTradeFunAdapter extends BaseQuickAdapter<MainTradeDataItem, BaseViewHolder> {
    public MainTradeFunAdapter(int layoutResId, @Nullable List<MainTradeDataItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTradeDataItem item) {
        ImageView iconImg = helper.getView(R.id.fun_icon);
        TextView titleTV = helper.getView(R.id.fun_title);
        LogUtils.d("MainTradeAdapter", "mainTradeData.resId=" + item.resId);
        // resId must name a drawable resource, because setImageResource resolves it from the app's
        // resources.
        iconImg.setImageResource(item.resId);
        titleTV.setText(item.title);
    }
}
