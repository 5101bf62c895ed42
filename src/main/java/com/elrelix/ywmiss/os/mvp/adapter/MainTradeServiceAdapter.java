/*
 * Binds each trade-service item to a list row. The item's title goes into a text view, and its
 * picture URL is loaded into an icon view through Glide, using the context passed to the
 * constructor.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class MainTradeServiceAdapter extends BaseQuickAdapter<MainTradeDataItem, BaseViewHolder> {
     /**
      * Used only as the Glide request context in convert.
      */
     private Context context;
    public MainTradeServiceAdapter(int layoutResId, @Nullable List<MainTradeDataItem> data,Context context ) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTradeDataItem item) {
        ImageView serviceIconView = (ImageView)helper.getView(R.id.service_icon);
        TextView serviceTitleView = (TextView)helper.getView(R.id.fun_title);
        serviceTitleView.setText(item.title);
        LogUtils.d("MainTradeAdapter","picsUrl="+item.picsUrl);
        // Glide fetches the image away from the main thread and sets it on the icon when it
        // arrives.
        Glide.with(context).load(item.picsUrl).into(serviceIconView);

    }
}
