/*
 * Renders BayTerminalItem rows with the terminal's name, a type name looked up through
 * TerminalTypeUtil, a fault or normal badge and an inspection highlight. Two buttons per row
 * report the current row position to an optional TerminalViewClickListener: the normal button
 * calls onEditClick and the inspect button calls onInspectClick.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.commonInterface.TerminalViewClickListener;
import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;
import com.elrelix.ywmiss.os.mvp.utils.TerminalTypeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskBayTerminalListAdapter extends BaseQuickAdapter<BayTerminalItem,BaseViewHolder> {

    /**
     * Left null by the two-argument constructor, in which case both buttons ignore taps.
     */
    private TerminalViewClickListener listener;

    public TaskBayTerminalListAdapter(int layoutResId, @Nullable List<BayTerminalItem> data) {
        super(layoutResId, data);
    }

    public TaskBayTerminalListAdapter(int layoutResId, @Nullable List<BayTerminalItem> data, TerminalViewClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, BayTerminalItem item) {
        TextView tv_terminal_name = helper.getView(R.id.terminal_name);
        TextView tv_terminal_type = helper.getView(R.id.terminal_type);
        TextView tv_if_trouble = helper.getView(R.id.if_Trouble);
        TextView tv_if_task = helper.getView(R.id.if_Task);

        Button btn_normal = helper.getView(R.id.btn_normal);
        Button btn_inspect = helper.getView(R.id.btn_inspect);
        LinearLayout line_bg = helper.getView(R.id.bg);

        tv_terminal_name.setText(item.name);
        tv_terminal_type.setText(TerminalTypeUtil.getTerminalName(item.terminalType));

        // Text and background are set on both paths, so a reused row view always reflects the
        // current item's fault state.
        if (item.trouble) {
            tv_if_trouble.setText("故障");
            tv_if_trouble.setBackgroundResource(R.drawable.bg_ternimal_error);
        } else {
            tv_if_trouble.setText("正常");
            tv_if_trouble.setBackgroundResource(R.drawable.bg_terminal_status);
        }

        // Inspected terminals get the shadowed background and a visible task marker; GONE also
        // frees the marker's space in the row.
        if (item.inspect) {
            line_bg.setBackgroundResource(R.drawable.bg_box_shadow);
            tv_if_task.setVisibility(View.VISIBLE);

        } else {
            line_bg.setBackgroundResource(R.drawable.bg_box_gray);
            tv_if_task.setVisibility(View.GONE);
        }

        btn_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is called at tap time, so the reported index matches the row's
                // place at that moment even after insertions or removals.
                if(listener != null)
                listener.onEditClick(helper.getLayoutPosition());
            }
        });

        btn_inspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                listener.onInspectClick(helper.getLayoutPosition());
            }
        });

    }
}
