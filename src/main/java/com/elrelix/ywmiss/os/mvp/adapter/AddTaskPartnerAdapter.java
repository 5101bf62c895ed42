/*
 * Binds StatffPersonBean items for BaseQuickAdapter, showing only each person's name in
 * tv_staff_name of the layout passed to the constructor.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddTaskPartnerAdapter extends BaseQuickAdapter<StatffPersonBean,BaseViewHolder> {
    private static String TAG = "AddTaskPartnerAdapter";

    public AddTaskPartnerAdapter(int layoutResId, @Nullable List<StatffPersonBean> data){
        super(layoutResId,data);
    }

    /**
     * Delegates to the base class and only restates the nullable contract, so callers should check
     * the returned item for null.
     */
    @Nullable
    @Override
    public StatffPersonBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, StatffPersonBean info) {
        // The row layout given to the constructor must contain a TextView with id tv_staff_name.
        TextView tv_staff_name = holder.getView(R.id.tv_staff_name);
        tv_staff_name.setText(info.name);
    }


}
