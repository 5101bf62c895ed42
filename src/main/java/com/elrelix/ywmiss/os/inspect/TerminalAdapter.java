/*
 * Binds terminal maps to ListView rows showing name, type label, fault and inspection state, with
 * a normal and an error button per row. getView inflates list_item_terminal only when no view is
 * offered for reuse and keeps its child views in a ViewHolder set as the view's tag. Both buttons
 * get the row position as their tag. NormalClickListener and ErrorClickListener read the tag back
 * in onClick and pass it to myOnClick, which the screen's subclasses override to act on that row.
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
 *终端列表适配器，每行带“正常”和“故障”两个按钮。
 **/
public class TerminalAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mapList;
    private LayoutInflater mInflater;
    private HashMap<String, Object> pmap;  //当前行的数据
    private NormalClickListener normalClickListener;
    private ErrorClickListener errorClickListener;

    /**
     * Leaves both listeners null, so rows built through this constructor get buttons with no click
     * handlers.
     */
    public TerminalAdapter(Context c, List<HashMap<String, Object>> list) {
        context = c;
        mapList = list;
        mInflater = LayoutInflater.from(c);
    }
    public TerminalAdapter(Context c, List<HashMap<String, Object>> list, NormalClickListener normalClickListener, ErrorClickListener errorClickListener) {
        mapList = list;
        context = c;
        mInflater = LayoutInflater.from(c);
        this.normalClickListener = normalClickListener;
        this.errorClickListener = errorClickListener;
    }
    /**
     * A null list is treated as empty.
     */
    public int getCount() {
        return mapList==null?0:mapList.size();
    }
    public Object getItem(int arg0) {
        return mapList.get(arg0);
    }
    /**
     * 创建每一行的布局，为每一个子项分配值
     **/
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //布局存在就直接复用,否则从布局文件加载
        if (convertView == null) {
            holder = new TerminalAdapter.ViewHolder();
             convertView = mInflater.inflate( R.layout.list_item_terminal, parent, false);

            holder.terminal_name = (TextView)convertView.findViewById(R.id.terminal_name);
            holder.terminal_type= (TextView)convertView.findViewById(R.id.terminal_type);
            holder.if_Trouble = (TextView)convertView.findViewById(R.id.if_Trouble);
            holder.if_Task = (TextView)convertView.findViewById(R.id.if_Task);
            holder.btn_normal =(Button)convertView.findViewById(R.id.btn_normal);
            holder.btn_error=(Button)convertView.findViewById(R.id.btn_error);
            holder.bg = (LinearLayout)convertView.findViewById(R.id.bg);

            convertView.setTag(holder);

        } else {
            holder =(TerminalAdapter.ViewHolder)convertView.getTag();
        }

        // Every map needs non-null name, terminalType, trouble and inspect values, since each is
        // read with toString.
        pmap = mapList.get(pos);

        holder.terminal_name.setText(pmap.get("name").toString());
        // Maps the terminalType code to a display label. A code not listed here leaves the text
        // from whichever row this view showed before, or the layout's own text on first use.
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

        // Only the exact string "true" marks a fault, so an empty value from a missing JSON field
        // shows as normal.
        if(pmap.get("trouble").toString().equals("true")){
            holder.if_Trouble.setText("故障");
            holder. if_Trouble .setBackgroundResource(R.drawable.bg_ternimal_error);
        }else{
            holder.if_Trouble.setText("正常");
            holder. if_Trouble .setBackgroundResource(R.drawable.bg_terminal_status);
        }
        // GONE is used rather than INVISIBLE, so uninspected rows take no space for the if_Task
        // label.
        if(pmap.get("inspect").toString().equals("true"))
        {
            holder.bg.setBackgroundResource(R.drawable.bg_box_shadow);
            holder.if_Task.setVisibility(View.VISIBLE);
        }
        else{
            holder.bg.setBackgroundResource(R.drawable.bg_box_gray);
            holder.if_Task.setVisibility(View.GONE);
        }

        // Tags are rewritten on every bind because a recycled view's buttons still carry the
        // previous row's position.
        holder.btn_normal.setTag(pos);
        holder.btn_error.setTag(pos); //将适配器的当前位置存为button的tag属性。
        holder.btn_normal.setOnClickListener(normalClickListener);
        holder.btn_error.setOnClickListener(errorClickListener);

        return convertView;
    }

    public long getItemId(int arg0) {
        return arg0;
    }
    /**
     *存放需要填充数据的控件，避免重复查找
     **/
    static final class ViewHolder
    {
        private TextView terminal_name;
        private TextView terminal_type;
        private TextView if_Trouble;
        private TextView if_Task;
        private Button btn_normal;
        private Button btn_error;
        private LinearLayout bg;
    }


    /**
     * The cast in onClick needs the Integer tag that getView set. Because this is a separate type
     * from ErrorClickListener, the constructor's two listener arguments cannot be swapped without
     * a compile error.
     */
    public static abstract class NormalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {

        }
    }

    /**
     * Works like NormalClickListener but is attached to btn_error. Subclasses must override
     * myOnClick, since the default does nothing.
     */
    public static abstract class ErrorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {

        }
    }
}
