/*
 * Shows each GoodsInfo as a card with its name, price and a rounded product image loaded from
 * picsUrl. Tapping the card navigates through ARouter to the goods detail route, passing the goods
 * id.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.widget.GlideRoundTransform;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品信息展示
 */

public class ProductDisplayAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    private Context context;

    public ProductDisplayAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<GoodsInfo> goodsInfoList) {
        super(layoutResId, goodsInfoList);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsInfo item) {
        TextView tv_goods_name=helper.getView(R.id.tv_goods_name);
        TextView tv_goods_price=helper.getView(R.id.tv_goods_price);
        ImageView ig_goods=helper.getView(R.id.ig_goods);

        tv_goods_name.setText(item.name);
        tv_goods_price.setText(item.price);
        // Shows a default image while loading and an error image on failure. The request runs at
        // low priority with no disk cache, so images are fetched again on rebind. FitCenter is
        // applied before GlideRoundTransform(10, true).
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.goods_default_image)
                .error(R.mipmap.img_loading_error)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new FitCenter(),new GlideRoundTransform(10,true));
        Glide.with(context).load(item.picsUrl).apply(options).into(ig_goods);
        // The listener sits on the whole card container, and it captures this row's item.
        helper.getView(R.id.conslay_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGoodsInfo(item);
            }
        });
    }
    /**
     * Opens "/main/NewGoodsInfoActivity" with the goods id as the int extra "id".
     */
    private void goToGoodsInfo(GoodsInfo goodsInfo){
        ARouter.getInstance().
                build("/main/NewGoodsInfoActivity").
                withInt("id",goodsInfo.id).navigation();
    }
}
