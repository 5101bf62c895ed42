/*
 * Binds a list of string-keyed maps to station rows in a ListView, one map per row, reading the
 * keys type, trouble, inspect and name. getView inflates a row only when no view is offered for
 * reuse, caches its child views in a ViewHolder stored as the view's tag, and refills them for
 * each position the view is reused for. Each row's edit button carries its position as a tag.
 * MyClickListener turns a click back into that position before calling myOnClick, which the
 * caller's subclass overrides.
 */
package com.elrelix.ywmiss.os.inspect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

public class StationAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mapList;
    private LayoutInflater mInflater;
    private HashMap<String, Object> pmap;  //当前行的数据
    private MyClickListener mListener;


    public StationAdapter(Context context, List<HashMap<String, Object>> mapList, MyClickListener mListener) {
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
        this.mListener = mListener;
        
    }

    /**
     * Only the three-argument constructor sets mListener. With this one it stays null, so getView
     * passes null to setOnClickListener and edit clicks do nothing.
     */
    public StationAdapter(Context context, List<HashMap<String,Object>> hashMaps) {
        this.context = context;
        this.mapList = hashMaps;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mapList==null?0:mapList.size();
    }

    @Override
    public Object getItem(int i) {
        return mapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //布局存在就直接复用,否则从布局文件加载
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate( R.layout.list_item_station, viewGroup, false);
            holder.if_Trouble = (TextView)view.findViewById(R.id.if_Trouble);
            holder.if_Task= (TextView)view.findViewById(R.id.if_Task);
            holder.bg=(LinearLayout)view.findViewById(R.id.bg);
            holder.station_name = (TextView)view.findViewById(R.id.station_name);
            holder.type_name = (TextView)view.findViewById(R.id.type_name);
            holder.btn_edit = (Button)view.findViewById(R.id.btn_edit);
            view.setTag(holder);

        } else {
            holder =(ViewHolder)view.getTag();
        }

        // Each value is read with toString, so every map must hold non-null entries for type,
        // trouble, inspect and name.
        pmap = mapList.get(i);

        // A type other than BAY or FAN sets neither text nor color, so a recycled row keeps the
        // label and color of the row it last showed.
        if(pmap.get("type").toString().equals("BAY")){
            holder.type_name.setText("间隔名称：");
            holder.type_name.setTextColor(Color.BLACK);
        }else if(pmap.get("type").toString().equals("FAN")){
            holder.type_name.setText("风机简称：");
            holder.type_name.setTextColor(Color.rgb(40,73,156));
        }

        if(pmap.get("trouble").toString().equals("true")){
            holder.if_Trouble.setText("故障");
            holder. if_Trouble .setBackgroundResource(R.drawable.bg_ternimal_error);
        }else{
            holder.if_Trouble.setText("正常");
            holder. if_Trouble .setBackgroundResource(R.drawable.bg_terminal_status);
        }
        // Only the exact string "true" gives the shadowed background and shows if_Task. Anything
        // else, including an empty string, gives the gray background and removes if_Task from the
        // layout with GONE.
        if(pmap.get("inspect").toString().equals("true"))
        {
            holder.bg.setBackgroundResource(R.drawable.bg_box_shadow);
            holder.if_Task.setVisibility(View.VISIBLE);
        }
        else{
            holder.bg.setBackgroundResource(R.drawable.bg_box_gray);
            holder.if_Task.setVisibility(View.GONE);
        }

        holder.station_name.setText(pmap.get("name").toString());
        // The tag must be set on every bind, because a recycled button still holds the position of
        // its previous row.
        holder.btn_edit.setTag(i);
        holder.btn_edit.setOnClickListener(mListener);  //按钮的tag保存当前位置，供监听器使用

        return view;
    }

    static final class ViewHolder
    {
        private TextView if_Trouble;
        private TextView if_Task;
        private LinearLayout bg;
        private TextView station_name;
        private TextView type_name;
        private Button btn_edit;
    }

    /**
     * onClick unboxes the button's tag, so it relies on getView having stored an Integer position
     * there. A view with no tag would fail on the unboxing, and the default myOnClick does nothing
     * unless a subclass overrides it.
     */
    public static abstract class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {

        }
    }
}
