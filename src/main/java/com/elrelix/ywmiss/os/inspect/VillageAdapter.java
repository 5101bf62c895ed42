/*
 * Fills a BaseQuickAdapter list with village entries, writing each item's label into
 * R.id.textview.
 */
package com.elrelix.ywmiss.os.inspect;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VillageAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean.VillageBean,BaseViewHolder> {

    public VillageAdapter(int layoutResId, @Nullable List<AddressBean.CityBean.AreaBean.VillageBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean.VillageBean item) {
        helper.setText(R.id.textview,item.getLabel());
        // The text color depends only on isStatus, which picks one of two fixed hex colors.
        // Setting it on every convert stops recycled rows from keeping the previous item's color.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus()?"#65C15C":"#444444"));
    }


}
