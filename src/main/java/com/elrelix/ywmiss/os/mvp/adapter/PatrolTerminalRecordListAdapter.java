/*
 * Shows patrol records for a terminal: who made each record, a remark, a creation time and a
 * status. A status equal to the fault string gets red-toned text and a red shadow box. Any other
 * status is displayed as the normal string with green styling.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.PatrolTerminalRecordItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PatrolTerminalRecordListAdapter extends BaseQuickAdapter<PatrolTerminalRecordItem, BaseViewHolder> {
    public PatrolTerminalRecordListAdapter(int layoutResId, @Nullable List<PatrolTerminalRecordItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolTerminalRecordItem item) {

        LinearLayout bgView = (LinearLayout) helper.getView(R.id.bg);
        TextView userName = (TextView) helper.getView(R.id.userName);
        TextView statusName = (TextView) helper.getView(R.id.status);
        TextView remarkView = (TextView) helper.getView(R.id.remark);
        TextView createdTimeView = (TextView) helper.getView(R.id.createdTime);

        userName.setText(item.userName);

        String remark = item.remark;
        // Whatever StringUtil.isEmpty treats as empty is replaced by an empty string before
        // display.
        remarkView.setText(StringUtil.isEmpty(remark) ? "" : remark);
        createdTimeView.setText(item.createdTime);
        // Any status other than the exact fault string, including unknown values, is displayed as
        // normal, so the raw status text never appears.
        if (item.status.equals("故障")) {
                  statusName.setText("故障");
                  statusName.setTextColor(Color.rgb(196,0,7));
                  bgView.setBackgroundResource(R.drawable.bg_box_shadow_red);
        }else {
                  statusName.setText("正常");
                  statusName.setTextColor(Color.rgb(2,130,33));
                  bgView.setBackgroundResource(R.drawable.bg_box_shadow_green);
        }


    }
}
