/*
 * Renders BayItem rows in a quick-adapter list. Each row is labelled as a bay or as a fan or
 * transformer terminal, shows a fault or normal badge, and is highlighted when it belongs to an
 * inspection task. An optional BayViewClickListener receives the row position when the edit button
 * is tapped. With the two-argument constructor no listener is set, and taps do nothing.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.commonInterface.BayViewClickListener;
import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskBayListAdapter extends BaseQuickAdapter<BayItem,BaseViewHolder> {

    /**
     * Null when the two-argument constructor is used; the click handler checks it before every
     * call.
     */
    private BayViewClickListener listener;

    public TaskBayListAdapter(int layoutResId, @Nullable List<BayItem> data) {
        super(layoutResId, data);
    }

    public TaskBayListAdapter(int layoutResId, @Nullable List<BayItem> data, BayViewClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, BayItem item) {
        TextView tv_if_trouble = helper.getView(R.id.if_Trouble);
        TextView tv_if_task = helper.getView(R.id.if_Task);
        LinearLayout line_bg = helper.getView(R.id.bg);

        TextView tv_terminal_name = helper.getView(R.id.station_name);
        TextView tv_terminal_name_title = helper.getView(R.id.type_name);
        Button btn_edit = helper.getView(R.id.btn_edit);

        // Bay rows are matched on type, while the fan and transformer cases check terminalType. If
        // none match, the title's text and colour are left untouched in this call. type must be
        // non-null, and terminalType must be too whenever the first test fails.
        if(item.type.equals(BusinessConstant.BayType.BAY.toString())){
            tv_terminal_name_title.setText("间隔名称：");
            tv_terminal_name_title.setTextColor(Color.BLACK);
        }else if(item.terminalType.equals(BusinessConstant.BayType.FAN.toString())){
            tv_terminal_name_title.setText("风机简称：");
            tv_terminal_name_title.setTextColor(AppApplication.getContext().getResources().getColor(R.color.DeepSkyBlue2));
        }else if(item.terminalType.equals(BusinessConstant.BayType.BYQ.toString())){
            tv_terminal_name_title.setText("变压器简称：");
            tv_terminal_name_title.setTextColor(AppApplication.getContext().getResources().getColor(R.color.DeepSkyBlue2));
        }

        // Each branch sets both the text and the background, so a recycled row never keeps the
        // previous item's badge.
        if (item.trouble) {
            tv_if_trouble.setText("故障");
            tv_if_trouble.setBackgroundResource(R.drawable.bg_ternimal_error);
        } else {
            tv_if_trouble.setText("正常");
            tv_if_trouble.setBackgroundResource(R.drawable.bg_terminal_status);
        }

        // Inspected rows get the shadowed box and a visible task marker; other rows get the gray
        // box, and GONE removes the marker's space from the layout.
        if (item.inspect) {
            line_bg.setBackgroundResource(R.drawable.bg_box_shadow);
            tv_if_task.setVisibility(View.VISIBLE);

        } else {
            line_bg.setBackgroundResource(R.drawable.bg_box_gray);
            tv_if_task.setVisibility(View.GONE);
        }

        tv_terminal_name.setText(item.name);

        btn_edit.setTag(helper.getLayoutPosition());
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is tapped, not when the row is bound, so it
                // stays current if rows shift after binding.
                if(listener != null)
                listener.onEditClick(helper.getLayoutPosition());
            }
        });
    }
}
