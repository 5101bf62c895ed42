/*
 * Lists records as rows that each hold a single text view showing the record's createdTime. Each
 * row is drawn red with a "提交被拒绝" prefix when the map's hasRejected value prints as "true", and
 * grey with "记录时间" otherwise. updateView appends further maps to the list the adapter already
 * holds and refreshes the view. Row views are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.elrelix.ywmiss.os.sys;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义adapter类
 *
 */
public class RecordAdapter extends BaseAdapter {


    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    private Context context;
    /**
     * Map of the row most recently bound; getView overwrites it on every call.
     */
    private HashMap<String, Object> pmap;
    /**
     * The caller's own list is kept, so updateView changes the list the caller passed in.
     */
    private List<HashMap<String, Object>> mapList;//存放条目对象的集合

    public RecordAdapter(Context context, List<HashMap<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
        //初始化布局填充器
        this.mInflater = LayoutInflater.from(context);
    }


    //缓存条目控件的ViewHolder
    final static class ViewHolder {
        public TextView createdTime;

    }

    /**
     * Appends every given map at the end without checking for duplicates, so the same entries
     * passed twice appear twice.
     */
    public void updateView(List<HashMap<String, Object>> mapList1) {
        for (int i = 0; i < mapList1.size(); i++) {
            mapList.add(mapList1.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mapList == null ? 0 : mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Each map must contain both "hasRejected" and "createdTime", since toString is called on
        // their values below.
        pmap = (HashMap<String, Object>) mapList.get(position);
        //首先判断一下convertView是不是空的，如果是空的，就创建一个ViewHolder，不是空的就使用原来的convertView
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_record, parent, false);

            holder.createdTime = (TextView) convertView.findViewById(R.id.created_time);
            // The tag holds the holder so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Compares the string form, so both a Boolean true and the text "true" select the rejected
        // style.
        if (pmap.get("hasRejected").toString().equals("true")) {
            holder.createdTime.setTextColor(Color.rgb(216, 30, 6));
            holder.createdTime.setText("提交被拒绝:" + pmap.get("createdTime").toString());
        } else {
            holder.createdTime.setTextColor(Color.rgb(120, 118, 118));
            holder.createdTime.setText("记录时间:" + pmap.get("createdTime").toString());
        }

        return convertView;
    }
}
