/*
 * Binds news articles as a picture, a title and a description, loading each picsUrl with Glide
 * under one set of request options.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 新闻快讯 列表
 */
class MainTradeNewsAdapter extends BaseQuickAdapter<MainTradeDataItem, BaseViewHolder> {


    private Context context;

    public MainTradeNewsAdapter(int layoutResId, @Nullable List<MainTradeDataItem> data, Context ctx) {
        super(layoutResId, data);
        context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTradeDataItem item) {

        ImageView newsImg = helper.getView(R.id.news_image);
        TextView title = helper.getView(R.id.news_title);
        TextView description = helper.getView(R.id.news_description);

        // While loading, the view shows goods_default_image, and a failed load shows
        // img_loading_error. The request runs at low priority, caches the original downloaded data
        // on disk, and scales the bitmap with FitCenter to fit inside the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.goods_default_image)
                .error(R.mipmap.img_loading_error)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new FitCenter());

        LogUtils.d("MainTradeAdapter", "picsUrl=" + item.picsUrl);
        // The options are rebuilt on every bind and apply only to this one request, which loads
        // into the context supplied by the parent adapter.
        Glide.with(context).load(item.picsUrl).apply(options).into(newsImg);
        title.setText(item.title);
        description.setText(item.description);
    }
}
