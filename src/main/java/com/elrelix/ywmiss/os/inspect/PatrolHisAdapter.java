/*
 * Binds patrol-history rows to list_item_patrolhis views for a ListView. Every row map must hold
 * userName, remark, createdTime and status entries. getView reuses convertView through a
 * ViewHolder tag, so findViewById runs only when a row is first inflated. A status of "故障" gets
 * the red fault style; any other status shows "正常" in green.
 */
package com.elrelix.ywmiss.os.inspect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

public class PatrolHisAdapter extends BaseAdapter {

    /**
     * Reference to the row currently being bound. It is overwritten on every getView call and
     * carries no state between rows.
     */
    private HashMap<String, Object> pmap;
    private List<HashMap<String, Object>> mapList; // 巡检记录适配器数据
    private Context context;
    private LayoutInflater mInflater;

    public PatrolHisAdapter(Context context, List<HashMap<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks for none.
        return mapList == null ? 0 : mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        pmap = mapList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            // Passing parent with attachToRoot false applies the item layout's own layout params
            // without adding the view to the parent; the ListView adds it itself.
            convertView = mInflater.inflate(R.layout.list_item_patrolhis,
                    parent, false);

            holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.createdTime = (TextView) convertView.findViewById(R.id.createdTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Values are read with toString, so each key must be present. PatrolListActivity.getData
        // stores only optString results, which are never null.
        holder.userName.setText(pmap.get("userName").toString());
        // A server null arrives as the text "null" and is shown as blank, the same as an empty
        // remark.
        if (pmap.get("remark").toString().equals("null") || pmap.get("remark").toString().equals(""))
            holder.remark.setText("");
        else
            holder.remark.setText(pmap.get("remark").toString());
        holder.createdTime.setText(pmap.get("createdTime").toString());
        // Both branches set the text, the colour and the background, so a recycled view never
        // keeps the previous row's fault or normal style.
        if (pmap.get("status").toString().equals("故障")) {
            holder.status.setText("故障");
            holder.status.setTextColor(Color.rgb(196, 0, 7));
            holder.bg.setBackgroundResource(R.drawable.bg_box_shadow_red);
        } else {
            holder.status.setText("正常");
            holder.status.setTextColor(Color.rgb(2, 130, 33));
            holder.bg.setBackgroundResource(R.drawable.bg_box_shadow_green);
        }

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip the view lookups.
     */
    static final class ViewHolder{
        private LinearLayout bg;
        private TextView userName;
        private TextView status;
        private TextView remark;
        private TextView createdTime;
    }
}
