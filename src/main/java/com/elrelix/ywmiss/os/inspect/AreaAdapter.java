/*
 * Binds each district-level address entry to one row of the address picker list. It shows the
 * entry's label and colors the text by its status flag. The base quick adapter calls convert once
 * for each item it binds.
 */
package com.elrelix.ywmiss.os.inspect;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类描述:地址选择器之区县级adapter
 */
public class AreaAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder> {

    /**
     * 构造方法
     *
     * @param layoutResId layoutResId
     * @param data        data
     */
    public AreaAdapter(int layoutResId, @Nullable List<AddressBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // Entries whose status is set get one fixed color and all others get a second color. The
        // color is parsed again on every bind.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus() ? "#65C15C" : "#444444"));
    }
}
