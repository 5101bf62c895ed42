/*
 * Binds AddressBean items to a BaseQuickAdapter row, writing each label into R.id.textview and
 * colouring it by the item's status flag.
 */
package com.elrelix.ywmiss.os.inspect;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public ProvinceAdapter(int layoutResId, @Nullable List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.textview, item.getLabel());
        // Status true gives #65C15C and false gives #444444. The colour is set on every bind, so a
        // recycled row never keeps the previous item's colour.
        helper.setTextColor(R.id.textview, Color.parseColor(item.isStatus() ? "#65C15C" : "#444444"));

    }

}
