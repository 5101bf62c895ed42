/*
 * Shows milestone nodes as a list of groups, where each outer item is itself a list of
 * ItemMilpostControl entries. Each bind writes a numbered node header, then gives the row's nested
 * RecyclerView its own vertical LinearLayoutManager and a new ItemMilpostControlAdapter over that
 * group.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.ItemMilpostControl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemListMilpostControlAdapter extends BaseQuickAdapter<List<ItemMilpostControl>, BaseViewHolder> {
    private Context mContext;

    public ItemListMilpostControlAdapter(int layoutResId, @Nullable List<List<ItemMilpostControl>> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<ItemMilpostControl> item) {
        TextView nodeName = helper.getView(R.id.nodeNumber);
        RecyclerView rv_node = helper.getView(R.id.rv_node);
        // Headers count from one: adapter position 0 is labelled 节点1: and position 2 is labelled
        // 节点3:.
        nodeName.setText("节点" + (helper.getAdapterPosition() + 1) + ":");
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The manager and the inner adapter are created anew on every bind, so a recycled row
        // replaces the previous group's adapter instead of reusing it.
        rv_node.setLayoutManager(manager);
        ItemMilpostControlAdapter adapter = new ItemMilpostControlAdapter(R.layout.item_milpost_control_layout, item);
        rv_node.setAdapter(adapter);
    }
}
