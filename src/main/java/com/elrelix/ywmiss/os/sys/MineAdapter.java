/*
 * Feeds a list view from a string array. It inflates item_mine_adapter for each row and fills its
 * tv_mine_item text. Recycled rows reuse a ViewHolder kept in the view's tag, so findViewById runs
 * once per row view.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

/**
 * 个人界面的菜单列表
 */
public class MineAdapter extends BaseAdapter {

    private String[] items;
    private LayoutInflater mInflater;

    public MineAdapter(Context context, String[] items) {
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array gives an empty list.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the list adds the row itself.
            convertView = mInflater.inflate(R.layout.item_mine_adapter, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_mine_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(items[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
    }
}
