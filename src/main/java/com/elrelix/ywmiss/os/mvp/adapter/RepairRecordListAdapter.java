/*
 * Shows one line per repair record. A rejected record shows its rejection description in red, and
 * any other record shows its creation time in gray.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RepairRecordListAdapter extends BaseQuickAdapter<RepairRecordInfo, BaseViewHolder> {

    public RepairRecordListAdapter(@LayoutRes int layoutResId, @Nullable List<RepairRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordInfo item) {
        TextView textView = helper.getView(R.id.created_time);
        // Both branches set the text color, because a recycled row would otherwise keep the
        // previous row's color.
        if (item.hasRejected) {
            textView.setTextColor(Color.rgb(216,30,6));
            textView.setText("提交被拒绝:" + item.description);
        }else {
            textView.setTextColor(Color.rgb(120,118,118));
            textView.setText("记录时间:" + item.createdTime);
        }

    }
}
