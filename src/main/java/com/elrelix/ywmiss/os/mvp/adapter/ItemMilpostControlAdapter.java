/*
 * Renders one milestone plan entry per row: its name numbered by position, its remark as the
 * output, and its planned start and end times.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.ItemMilpostControl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemMilpostControlAdapter extends BaseQuickAdapter<ItemMilpostControl, BaseViewHolder> {


    public ItemMilpostControlAdapter(int layoutResId, @Nullable List<ItemMilpostControl> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ItemMilpostControl item) {
        TextView controlPoint = helper.getView(R.id.controlPoint);
        TextView output = helper.getView(R.id.output);
        TextView startTime = helper.getView(R.id.startTime);
        TextView endTime = helper.getView(R.id.endTime);

        // The number is the holder's position within this group's list plus one, so each group's
        // entries restart at 1.
        controlPoint.setText("里程碑计划内容" + (helper.getAdapterPosition() + 1) + "： " + item.name);
        output.setText("输出： " + item.remark);
        // Null planned times print as empty text rather than the word null; name and remark have
        // no such guard.
        startTime.setText("预计开始：" + (item.planBeginTime == null ? "" : item.planBeginTime));
        endTime.setText("预计结束：" + (item.planEndTime == null ? "" : item.planEndTime));
    }
}
