/*
 * Adapts a list of substation entries to a ListView, showing each entry's name in the platform's
 * single-line text row. Recycled rows carry their TextView as the tag, so the view lookup happens
 * only when a row is inflated.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;

import java.util.List;

/**
 * 变电站列表（台站信息页面）
 */
public class NewStationAdapter extends BaseAdapter {
    private List<getSubstationBean> mList;
    private LayoutInflater mInflater;

    public NewStationAdapter(Context context, List<getSubstationBean> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView stationName;
        //布局存在就直接复用,否则从布局文件加载
        if (view == null) {
            view = mInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            stationName = view.findViewById(android.R.id.text1);
            // The TextView stored here is what the else branch reads back when a row is reused.
            view.setTag(stationName);
        } else {
            stationName = (TextView) view.getTag();
        }
        stationName.setText(mList.get(i).name);
        return view;
    }
}
