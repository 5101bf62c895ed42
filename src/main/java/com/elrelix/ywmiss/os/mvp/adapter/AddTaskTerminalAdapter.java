/*
 * Renders AddTaskBayTerminal items as bays. Each row shows the bay name and, when the bay has
 * children, a nested RecyclerView that lists them through AddTaskTerminalAdapterChild. The context
 * passed to the constructor is used only to build the nested layout manager.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddTaskTerminalAdapter extends BaseQuickAdapter<AddTaskBayTerminal,BaseViewHolder> {
    private static String TAG = "AddTaskPartnerAdapter";
    private Context mContext;
    /**
     * Holds only the most recently bound row's nested list; every convert call overwrites it.
     */
    private RecyclerView rcy_terminal_list_bay;

    public AddTaskTerminalAdapter(int layoutResId, @Nullable List<AddTaskBayTerminal> data,Context context){
        super(layoutResId,data);
        mContext = context;
    }

    @Nullable
    @Override
    public AddTaskBayTerminal getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddTaskBayTerminal info) {
        TextView tv_staff_name = holder.getView(R.id.tv_bay_name);
        tv_staff_name.setText(info.name);

        // A null or empty children list clears the nested adapter, so a recycled row does not keep
        // showing the previous bay's terminals.
        if (info.children != null && info.children.size() > 0){
            //有子项时用内嵌列表显示
            rcy_terminal_list_bay = holder.getView(R.id.rcy_terminal_list_bay);
            AddTaskTerminalAdapterChild mAddTaskTerminalAdapterChild = new AddTaskTerminalAdapterChild(R.layout.item_addtask_terminal_child,info.children);
            // One column, vertical, with reverse layout set to true, so the first child sits at
            // the bottom; auto-measure lets the nested list size itself to its content inside the
            // row.
            GridLayoutManager manager = new GridLayoutManager(mContext, 1,GridLayoutManager.VERTICAL,true);
            manager.setAutoMeasureEnabled(true);
            rcy_terminal_list_bay.setLayoutManager(manager);
            rcy_terminal_list_bay.setAdapter(mAddTaskTerminalAdapterChild);
        } else {
            rcy_terminal_list_bay = holder.getView(R.id.rcy_terminal_list_bay);
            rcy_terminal_list_bay.setAdapter(null);
        }
    }


}
