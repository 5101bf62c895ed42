/*
 * Lists terminals not tied to a task in a ListView, using the view-holder pattern. Each row shows
 * the name, a display label mapped from the terminal type code, a fault or normal badge from the
 * trouble string, a gray background and a hidden task marker. The normal and error buttons both
 * get the row position as their tag and are wired to the listeners given at construction. The
 * error button is hidden on every row. The listener types the constructor accepts come from
 * TerminalAdapter, not the nested classes declared here.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.inspect.TerminalAdapter;
import com.elrelix.ywmiss.os.mvp.entities.TerminalListBean;

import java.util.List;

/**
 *  非任务下的终端列表的adapter
 */
public class NoTaskTermAdapter extends BaseAdapter {
    private Context context;
    private List<TerminalListBean> terminalListBeans;
    private LayoutInflater mInflater;

    /**
     * Null with the two-argument constructor, which leaves the button without a click handler.
     */
    private TerminalAdapter.NormalClickListener normalClickListener;
    private TerminalAdapter.ErrorClickListener errorClickListener;
    /**
     * Item of the row being bound; overwritten on every getView call.
     */
    private TerminalListBean terminalListBean;

    public NoTaskTermAdapter(Context context, List<TerminalListBean> terminalListBeans) {
        this.context = context;
        this.terminalListBeans = terminalListBeans;
        this.mInflater = LayoutInflater.from(context);
    }

    public NoTaskTermAdapter(Context context, List<TerminalListBean> terminalListBeans, TerminalAdapter.NormalClickListener normalClickListener,TerminalAdapter.ErrorClickListener errorClickListener) {
        this.terminalListBeans = terminalListBeans;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.normalClickListener = normalClickListener;
        this.errorClickListener = errorClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return terminalListBeans == null ? 0 : terminalListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return terminalListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        terminalListBean = terminalListBeans.get(position);
        // Inflates and caches child views only for a new row; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_terminal, parent, false);
            holder.terminal_name = (TextView) convertView.findViewById(R.id.terminal_name);
            holder.terminal_type = (TextView) convertView.findViewById(R.id.terminal_type);
            holder.if_Trouble = (TextView) convertView.findViewById(R.id.if_Trouble);
            holder.if_Task = (TextView) convertView.findViewById(R.id.if_Task);
            holder.btn_normal = (Button) convertView.findViewById(R.id.btn_normal);
            holder.btn_error = (Button) convertView.findViewById(R.id.btn_error);
            holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.terminal_name.setText(terminalListBean.name);
        // Maps each known type code to its label; an unknown code leaves the text the view already
        // had.
        if (terminalListBean.terminalType.equals("FAUINDI")) {
            holder.terminal_type.setText("故障指示器");
        } else if (terminalListBean.terminalType.equals("HEAT")) {
            holder.terminal_type.setText("加热板");
        } else if (terminalListBean.terminalType.equals("HPRESS")) {
            holder.terminal_type.setText("高压带电显示器");
        } else if (terminalListBean.terminalType.equals("INTELLI")) {
            holder.terminal_type.setText("开关状态(智能操控)");
        } else if (terminalListBean.terminalType.equals("SF6")) {
            holder.terminal_type.setText("SF6检测装置");
        } else if (terminalListBean.terminalType.equals("TEPHUM")) {
            holder.terminal_type.setText("温湿度控制器");
        } else if (terminalListBean.terminalType.equals("OTHER")) {
            holder.terminal_type.setText("其他");
        }
        // trouble is compared as text, so only the exact lowercase string "true" marks a fault,
        // and "True" shows as normal.
        if (terminalListBean.trouble.equals("true")) {
            holder.if_Trouble.setText("故障");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_ternimal_error);
        } else {
            holder.if_Trouble.setText("正常");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_terminal_status);
        }
            holder.bg.setBackgroundResource(R.drawable.bg_box_gray);
            holder.if_Task.setVisibility(View.GONE);
        // Both buttons carry the position so a listener shared across rows can tell which row was
        // tapped.
        holder.btn_normal.setTag(position);
        holder.btn_error.setTag(position);
        holder.btn_normal.setOnClickListener(normalClickListener);
        holder.btn_error.setOnClickListener(errorClickListener);
        // Hidden on every row, so only the normal button can be tapped, even though a listener is
        // still attached to the error button.
        holder.btn_error.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Declared abstract so callers must subclass it. myOnClick is the hook that receives the
     * tagged position and has an empty default.
     */
    public  abstract static class NormalClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The cast expects an Integer tag, as getView sets on each button.
            myOnClick((Integer) view.getTag(), view);
        }
        public  void myOnClick(int position, View view) {

        }
    }
    /**
     * Works the same way as NormalClickListener and is meant for the error button.
     */
    public  abstract static class ErrorClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            myOnClick((Integer) view.getTag(), view);
        }
        public  void myOnClick(int position, View view) {

        }
    }

    /**
     * Child views found once at inflation and reused whenever the row is rebound.
     */
    static final class ViewHolder {
        private TextView terminal_type;
        private TextView terminal_name;
        private TextView if_Trouble;
        private TextView if_Task;
        private Button btn_normal,btn_error;
        private LinearLayout bg;
    }
}
