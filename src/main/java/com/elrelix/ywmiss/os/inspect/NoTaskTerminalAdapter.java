/*
 * Backs a ListView of device rows, each a map of values, showing the name, a localized device-type
 * label, a trouble badge and whether the device is in the current task. getView inflates
 * list_item_terminal only when no recycled view is given, and caches its widgets in a ViewHolder
 * stored as the view's tag. Each row's two buttons carry the row position as their tag and share
 * one pair of caller-supplied listeners. The error button is hidden on every row. The nested
 * listener classes turn a click into myOnClick(position, view) by reading that tag.
 */
package com.elrelix.ywmiss.os.inspect;

import android.content.Context;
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

/**
 * 无任务设备列表adapter
 *
 */

public class NoTaskTerminalAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> mapList;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Map of the row being bound. It is overwritten on every getView call, so it is only
     * meaningful inside that call.
     */
    private HashMap<String, Object> pmap;
    private TerminalAdapter.NormalClickListener normalClickListener;
    private TerminalAdapter.ErrorClickListener errorClickListener;


    /**
     * With this constructor the buttons receive null listeners, so clicks on them do nothing.
     */
    public NoTaskTerminalAdapter(Context context, List<HashMap<String, Object>> mapList){
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
    }

    public NoTaskTerminalAdapter(Context context, List<HashMap<String, Object>> mapList, TerminalAdapter.NormalClickListener normalClickListener, TerminalAdapter.ErrorClickListener errorClickListener){
        this.mapList = mapList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.normalClickListener=normalClickListener;
        this.errorClickListener=errorClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        pmap = mapList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_terminal, parent, false);
            holder.terminal_name = (TextView) convertView.findViewById(R.id.terminal_name);
            holder.terminal_type = (TextView) convertView.findViewById(R.id.terminal_type);
            holder.if_Trouble = (TextView) convertView.findViewById(R.id.if_Trouble);
            holder.if_Task= (TextView) convertView.findViewById(R.id.if_Task);
            holder.btn_normal = (Button) convertView.findViewById(R.id.btn_normal);
            holder.btn_error = (Button) convertView.findViewById(R.id.btn_error);

            holder.bg= (LinearLayout) convertView.findViewById(R.id.bg);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row map needs name, terminalType, trouble and inspect keys with non-null values; a
        // missing one throws NullPointerException on toString.
        holder.terminal_name.setText(pmap.get("name").toString());
        // A code outside the seven listed ones leaves the type text unchanged. On a recycled row
        // that text is the label of the row it last showed.
        if(pmap.get("terminalType").toString().equals("FAUINDI")){
            holder.terminal_type.setText("故障指示器");
        }else if(pmap.get("terminalType").toString().equals("HEAT")){
            holder.terminal_type.setText("加热板");
        }else if(pmap.get("terminalType").toString().equals("HPRESS")){
            holder.terminal_type.setText("高压带电显示器");
        }else if(pmap.get("terminalType").toString().equals("INTELLI")){
            holder.terminal_type.setText("开关状态(智能操控)");
        }else if(pmap.get("terminalType").toString().equals("SF6")){
            holder.terminal_type.setText("SF6检测装置");
        }else if(pmap.get("terminalType").toString().equals("TEPHUM")){
            holder.terminal_type.setText("温湿度控制器");
        }else if(pmap.get("terminalType").toString().equals("OTHER")){
            holder.terminal_type.setText("其他");
        }
        // Only the exact string "true" marks a fault; any other value, including "", shows the
        // normal badge.
        if(pmap.get("trouble").toString().equals("true")){
            holder.if_Trouble.setText("故障");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_ternimal_error);
        }else {
            holder.if_Trouble.setText("正常");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_terminal_status);
        }

        // Rows with inspect "true" get the shadowed box and the task marker; all others get the
        // gray box with the marker hidden.
        if(pmap.get("inspect").toString().equals("true")){
            holder.bg.setBackgroundResource(R.drawable.bg_box_shadow);
            holder.if_Task.setVisibility(View.VISIBLE);
        }else {
            holder.bg.setBackgroundResource(R.drawable.bg_box_gray);
            holder.if_Task.setVisibility(View.GONE);
        }

        // The position tag tells the listeners which row was clicked. It is reset on each bind
        // because recycled views move between positions.
        holder.btn_normal.setTag(position);
        holder.btn_error.setTag(position);
        holder.btn_normal.setOnClickListener(normalClickListener);
        holder.btn_error.setOnClickListener(errorClickListener);
        holder.btn_error.setVisibility(View.GONE);
        return convertView;
    }

    final static class ViewHolder {
        private TextView terminal_name;
        private TextView terminal_type;
        private TextView if_Trouble;
        private TextView if_Task;
        private Button btn_normal;
        private Button btn_error;
        private LinearLayout bg;
    }


    //正常按钮监听
    public static abstract class NormalClickListener implements View.OnClickListener {
        //重写onCLick，定义自己的按钮方法。
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {}
    }

    //异常按钮监听
    public static abstract class ErrorClickListener implements View.OnClickListener {
        //重写onCLick，定义自己的按钮方法。
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {}
    }


}
