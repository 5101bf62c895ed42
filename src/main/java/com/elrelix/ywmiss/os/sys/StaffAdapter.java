/*
 * Binds a list of staff maps to rows built from list_staff. Each row shows the person's name, plus
 * the phone number when there is one. The int mode iType is fixed at construction and adds
 * behaviour in layers: 0 only displays, 1 and above adds a check image and tap handling through
 * CheckClickListener, and 2 and above adds a long-press that slides the row sideways to reveal a
 * delete area, which reports through DeleteClickListener. Both listener types read the row
 * position back from the clicked view's tag, so getView sets each tag before attaching the
 * listener. updateView appends to the caller's list in place.
 */
package com.elrelix.ywmiss.os.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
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

public class StaffAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the map of the row most recently bound by getView and is overwritten on each call.
     */
    private HashMap<String, Object> pmap;
    private List<HashMap<String, Object>> mapList;
    private DeleteClickListener deleteClickListener;
    private CheckClickListener checkClickListener;
    private int iType = 0;

    /**
     * This constructor leaves iType at 0, so rows are display only. The list is kept by reference,
     * so later changes made by the caller show up in the adapter.
     */
    public StaffAdapter(Context context, List<HashMap<String, Object>> mapList, DeleteClickListener deleteClickListener, CheckClickListener checkClickListener) {
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
        this.deleteClickListener = deleteClickListener;
        this.checkClickListener = checkClickListener;
    }

    //iType:0=查看模式，1=单选和多选模式，2=删除手势模式
    public StaffAdapter(Context context, List<HashMap<String, Object>> mapList, int iType, DeleteClickListener deleteClickListener, CheckClickListener checkClickListener) {
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
        this.iType = iType;
        this.deleteClickListener = deleteClickListener;
        this.checkClickListener = checkClickListener;
    }

    /**
     * Appends each new item to the stored list, then notifyDataSetChanged makes the ListView
     * rebind its visible rows.
     */
    public void updateView(List<HashMap<String, Object>> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            mapList.add(itemList.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return mapList == null?0:mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // holder is not final, so the anonymous listeners below cannot capture it; holdert is a
        // final copy holding this row's views so those closures can reach them.
        final ViewHolder holdert = new ViewHolder();

        pmap = mapList.get(position);
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            //对象与布局文件进行关联
            convertView = mInflater.inflate(R.layout.list_staff, parent, false);
            //完成布局文件的各控件于相应对象的映射关系建立
            holder.repairPersonName = (TextView) convertView.findViewById(R.id.repairPersonName);
            holder.rl01 = (RelativeLayout) convertView.findViewById(R.id.rl01);
            holder.rl02 = (RelativeLayout) convertView.findViewById(R.id.rl02);
            holder.holrzon_sc = (HorizontalScrollView) convertView.findViewById(R.id.holrzon_sc);
            holder.imgCheck = (ImageView) convertView.findViewById(R.id.radio_img);
            //为布局文件建立一个绑定机制，这样就可以把数据填充到每一个View中，省去了再次查找控件的过程
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //为各个显示项赋值

        String phoneStr = pmap.get("phone").toString();
        if (phoneStr.equals("") || phoneStr.equals("null")) {
            holder.repairPersonName.setText(pmap.get("repairPersonName").toString());
        }else{
            holder.repairPersonName.setText(pmap.get("repairPersonName").toString() + "    "+phoneStr);
        }

        // Returning true consumes every touch, so the user cannot drag the scroll view; the row
        // moves only through smoothScrollTo calls.
        if (iType == 0) {
            //查看模式
            holder.holrzon_sc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Because the mode checks use >=, mode 2 also gets this behaviour. The check image is
        // redrawn from the map's "selected" value on every bind, so a recycled view shows the
        // state of its new item.
        if (iType >= 1) {
            //单选和多选模式
            holder.repairPersonName.setTag(new Integer(position));
            holder.repairPersonName.setOnClickListener(checkClickListener);
            holder.imgCheck.setTag(new Integer(position));
            holder.imgCheck.setOnClickListener(checkClickListener);
            if ((pmap.get("selected").toString()).equals("true")) {
                holder.imgCheck.setImageResource(R.drawable.ic_checked);
            } else {
                holder.imgCheck.setImageResource(R.drawable.ic_uncheck);
            }

            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.holrzon_sc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        if (iType >= 2) {
            //删除手势模式
            holder.rl01.setTag(new Integer(position));
            holdert.holrzon_sc = holder.holrzon_sc;
            holdert.repairPersonName = holder.repairPersonName;
            holder.rl01.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //将ListView显示项向右滚动，以展示删除按钮
                    holdert.holrzon_sc.smoothScrollTo(200, 0);
                    //将标题的居中方式改为居中
                    holdert.repairPersonName.setGravity(Gravity.CENTER);
                    return true;
                }
            });
            holder.rl01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将ListView显示项向左滚动，即不显示删除按钮
                    holdert.holrzon_sc.smoothScrollTo(0, 0);
                    //将标题的居中方式改为居左
                    holdert.repairPersonName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                }
            });
            // rl02 is the delete area; it is tagged with the position so that DeleteClickListener
            // can report which item to remove.
            holder.rl02.setTag(new Integer(position));
            holder.rl02.setOnClickListener(deleteClickListener);
            //禁用横向滚动视图的触摸滚动
            holder.holrzon_sc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            //将标题的居中方式改为居左
            holder.repairPersonName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            holder.holrzon_sc.smoothScrollTo(0, 0);
        }
        return convertView;
    }

    //自定义控件集合
    static final class ViewHolder {
        public RelativeLayout rl01;
        public TextView repairPersonName;
        public HorizontalScrollView holrzon_sc;
        public ImageView imgCheck;
        public RelativeLayout rl02;
    }

    /**
     * Unboxes the Integer position tag and passes it to myOnClick, which does nothing unless a
     * subclass overrides it. A tag that is not an Integer fails the cast, and a null tag fails the
     * unboxing.
     */
    public static abstract class CheckClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            myOnClick(position, v);
        }

        public void myOnClick(int position, View v) {
        }
    }

    /**
     * Works the same way as CheckClickListener, but is attached to the delete area so the two
     * kinds of click can be handled separately.
     */
    public static abstract class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            myOnClick(position, v);
        }

        public void myOnClick(int position, View v) {
        }
    }
}
