/*
 * Binds the child terminals inside one bay row, showing only each terminal's name in
 * tv_terminal_name. AddTaskTerminalAdapter creates one of these per bay with
 * item_addtask_terminal_child.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddTaskTerminalAdapterChild extends BaseQuickAdapter<AddTaskBayTerminal,BaseViewHolder> {
    private static String TAG = "AddTaskPartnerAdapter";

    public AddTaskTerminalAdapterChild(int layoutResId, @Nullable List<AddTaskBayTerminal> data){
        super(layoutResId,data);
    }

    /**
     * Delegates to the base class and only marks the result as nullable for callers.
     */
    @Nullable
    @Override
    public AddTaskBayTerminal getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddTaskBayTerminal info) {
        TextView tv_staff_name = holder.getView(R.id.tv_terminal_name);
        tv_staff_name.setText(info.name);
    }


}
