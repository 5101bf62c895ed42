/*
 * Binds member maps to rows of the list_staff layout, each showing a name and a checked or
 * unchecked icon chosen from the map's "selected" string. The name and icon of every row carry the
 * row position as a tag, and the shared CheckClickListener reads that tag back so its owner
 * receives the position in myOnClick. The adapter keeps the caller's list reference, so flag
 * changes the owner makes show up after notifyDataSetChanged.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

public class PartnerAdapter  extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mapList;
    /**
     * Map of the row currently being bound; overwritten on each getView call.
     */
    private  HashMap<String, Object> pmap;
    private PartnerAdapter.CheckClickListener checkClickListener;
    private PartnerAdapter.DeleteClickListener deleteClickListener;

    //点击删除的监听器
    public static abstract class DeleteClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public void myOnClick(int position, View v) {
        }
    }

    //点击选中的监听器
    public static abstract class CheckClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            myOnClick((Integer) v.getTag(), v);
        }

        public void myOnClick(int position, View v) {
        }
    }


    public PartnerAdapter(Context context, List<HashMap<String, Object>> mapList, PartnerAdapter.DeleteClickListener deleteClickListener, PartnerAdapter.CheckClickListener checkClickListener) {
        this.context = context;
        this.mapList = mapList;
        this.mInflater = LayoutInflater.from(context);
        this.deleteClickListener = deleteClickListener;
        this.checkClickListener = checkClickListener;
    }
    /**
     * Used by PartnerActivity; deleteClickListener stays null with this constructor.
     */
    public PartnerAdapter(Context context, List<HashMap<String, Object>> mapList, PartnerAdapter.CheckClickListener checkClickListener) {
        this.context = context;
        this.mapList = mapList;
        this.mInflater = LayoutInflater.from(context);
        this.deleteClickListener = deleteClickListener;
        this.checkClickListener = checkClickListener;
    }
    //更新适配器
    public void updateView(List<HashMap<String, Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            this.mapList.add(list.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mapList == null ? 0 : mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PartnerAdapter.ViewHolder viewHolder = null;
        pmap = mapList.get(position);
        // Inflating and looking up child views happens once per recycled row; the holder is kept
        // in the view's tag.
        if (convertView == null) {
            viewHolder = new PartnerAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.list_staff, parent,false);
            viewHolder.repairPersonName = (TextView) convertView.findViewById(R.id.repairPersonName);
            viewHolder.rl01 = (RelativeLayout) convertView.findViewById(R.id.rl01);
            viewHolder.rl02 = (RelativeLayout) convertView.findViewById(R.id.rl02);
            viewHolder.holrzon_sc = (HorizontalScrollView) convertView.findViewById(R.id.holrzon_sc);
            viewHolder.imgCheck = (ImageView) convertView.findViewById(R.id.radio_img);
            //设置标志位
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PartnerAdapter.ViewHolder) convertView.getTag();
        }
        //屏蔽横向滚动
        viewHolder.holrzon_sc.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                return true;
            }
        });//名称
        viewHolder.repairPersonName.setText(pmap.get("name").toString());
        // Tags are reset on every bind because recycled rows still hold the positions they were
        // last given.
        viewHolder.repairPersonName.setTag(position);
        viewHolder.repairPersonName.setOnClickListener(checkClickListener);
        //标记可选
        viewHolder.imgCheck.setTag(position);
        viewHolder.imgCheck.setOnClickListener(checkClickListener);
        // Each map must hold "name" and "selected" entries, as PartnerActivity.getData supplies.
        if (pmap.get("selected").toString().equals("true")) {
            viewHolder.imgCheck.setImageResource(R.drawable.ic_checked);
        } else {
            viewHolder.imgCheck.setImageResource(R.drawable.ic_uncheck);
        }
        viewHolder.imgCheck.setVisibility(View.VISIBLE);
        return convertView;
    }
    //优化
    static final class ViewHolder {
        public TextView repairPersonName;
        public RelativeLayout rl01,rl02;
        public HorizontalScrollView holrzon_sc;
        public ImageView imgCheck;
    }
}
