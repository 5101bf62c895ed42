/*
 * Lists the bays of a station in a ListView, using the view-holder pattern. Each row shows the
 * name, a label chosen from the item's type and terminal type, a fault or normal badge from the
 * trouble flag, a fixed gray background and a hidden task marker. The edit button carries the row
 * position as its tag. The MyClickListener given at construction reads that tag back and passes it
 * to myOnClick.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.entities.NoTaskBayBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * 间隔列表的Adapter
 */
public class  NewStationBayAdapter extends BaseAdapter {
    private Context context;
    private List<NoTaskBayBean> noTaskBayBeans;
    /**
     * Built once from the constructor's context and used for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Null when the two-argument constructor is used, in which case setOnClickListener(null)
     * leaves the edit button without a handler.
     */
    private MyClickListener mListener;
    /**
     * Holds the item of the row most recently bound; getView overwrites it on each call, so it
     * only describes the row being bound at that moment.
     */
    private NoTaskBayBean noTaskBayBean;

    public NewStationBayAdapter(Context context, List<NoTaskBayBean> noTaskBayBeans) {
        this.context = context;
        this.noTaskBayBeans = noTaskBayBeans;
        this.mInflater = LayoutInflater.from(context);
    }

    public NewStationBayAdapter(Context context, List<NoTaskBayBean> noTaskBayBeans, MyClickListener mListener) {
        this.context = context;
        this.noTaskBayBeans = noTaskBayBeans;
        this.mInflater = LayoutInflater.from(context);
        this.mListener = mListener;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return noTaskBayBeans == null ? 0 : noTaskBayBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return noTaskBayBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Serializes the whole list to JSON and logs it on every row bind, not once per list.
        Log.i("wdyadapter",new Gson().toJson(noTaskBayBeans));
        noTaskBayBean = noTaskBayBeans.get(position);
        // Inflates and caches child views only for a new row; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_station, parent, false);
            holder.if_Trouble = (TextView) convertView.findViewById(R.id.if_Trouble);
            holder.if_Task = (TextView) convertView.findViewById(R.id.if_Task);
            holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
            holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
            holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A BAY-type item gets a black label. Any other type is labelled by its terminalType, FAN
        // or BYQ, in the DeepSkyBlue2 colour, and any other terminal type leaves the label as the
        // view already had it.
        if (noTaskBayBean.type.equals(BusinessConstant.BayType.BAY.toString())) {
            holder.type_name.setText("间隔名称：");
            holder.type_name.setTextColor(Color.BLACK);
        } else {
            if (noTaskBayBean.terminalType.equals(BusinessConstant.BayType.FAN.toString())) {
                holder.type_name.setText("风机简称：");
                holder.type_name.setTextColor(AppApplication.getContext().getResources().getColor(R.color.DeepSkyBlue2));
            } else if (noTaskBayBean.terminalType.equals(BusinessConstant.BayType.BYQ.toString())) {
                holder.type_name.setText("变压器简称：");
                holder.type_name.setTextColor(AppApplication.getContext().getResources().getColor(R.color.DeepSkyBlue2));
            }

        }
        if (noTaskBayBean.trouble) {
            holder.if_Trouble.setText("故障");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_ternimal_error);
        } else {
            holder.if_Trouble.setText("正常");
            holder.if_Trouble.setBackgroundResource(R.drawable.bg_terminal_status);
        }
        holder.bg.setBackgroundResource(R.drawable.bg_box_gray);
        holder.if_Task.setVisibility(View.GONE);
        holder.station_name.setText(noTaskBayBean.name);
        // The tag stores the position so the single shared listener can tell which row's button
        // was tapped.
        holder.btn_edit.setTag(position);
        holder.btn_edit.setOnClickListener(mListener);

        return convertView;
    }

   /**
    * Declared abstract so callers must subclass it. onClick forwards the tagged position to
    * myOnClick, which does nothing unless overridden.
    */
   public abstract static class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The cast expects the view's tag to be an Integer, as getView sets on the edit
            // button.
            myOnClick((Integer)view.getTag(),view);
        }
        public void myOnClick(int position, View view) {

        }
    }

    /**
     * Caches the child views found at inflation so later binds of a recycled row skip
     * findViewById.
     */
    static final class ViewHolder {
        private TextView if_Trouble;
        private TextView if_Task;
        private LinearLayout bg;
        private TextView station_name;
        private TextView type_name;
        private Button btn_edit;

    }


}
