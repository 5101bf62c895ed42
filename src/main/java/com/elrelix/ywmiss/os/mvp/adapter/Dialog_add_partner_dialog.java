/*
 * Lists staff members by name in the add-partner dialog.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Dialog_add_partner_dialog extends BaseQuickAdapter<StatffPersonBean, BaseViewHolder> {

    public Dialog_add_partner_dialog(int layoutResId, @Nullable List<StatffPersonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatffPersonBean item) {
        TextView tv_staffName = helper.getView(R.id.tv_staff_name);
        ImageView delete_item = helper.getView(R.id.delete_item);
        delete_item.setVisibility(View.GONE);
        tv_staffName.setText(item.name);
    }
}
