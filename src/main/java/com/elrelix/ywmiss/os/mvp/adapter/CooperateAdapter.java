/*
 * Feeds a ListView with cooperation entries. Each row is inflated once and its child views are
 * cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each bind
 * shows name and product info, an optional reason block, and either an action button or a state
 * label chosen by processState. The button reports clicks to the listener given at construction,
 * passing the row position and its entry; that listener may be null and is checked at click time.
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

import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.commonInterface.CooprateItemClickListener;
import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;

import java.util.List;

/**
 * 协作的适配器
 */

public class CooperateAdapter extends BaseAdapter {
    /**
     * The list is held by reference, and count and items are read from it on every call. After
     * changing it, call notifyDataSetChanged so the ListView asks again.
     */
    private List<CooprateListInfo> cooprateListInfos;
    private CooprateItemClickListener listener;
    private LayoutInflater mInflater;
    private Context context;

    public CooperateAdapter(Context context, List<CooprateListInfo> cooprateListInfos, CooprateItemClickListener listener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.cooprateListInfos = cooprateListInfos;
        this.listener = listener;
    }


    /**
     * 当前数据源的长度
     */
    @Override
    public int getCount() {
        return cooprateListInfos.size();
    }

    /**
     * 某个item的数据
     */
    @Override
    public Object getItem(int i) {
        return cooprateListInfos.get(i);
    }

    /**
     * 某个item的id
     */
    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when entries are inserted or removed.
        return i;
    }

    /**
     * 方法的返回值为ListView中某个item的View
     * 此方法为当滑动ListView时，需要显示相应的item时就会调用此方法。
     * getView的返回值就是某一个item的View对象，
     * 意味着我们要自己画（setContentView）某个item的View
     * 第一个参数：代表就是ListView的某个item，到底是第几个item
     * 描述：第一个item的时候，position的值为0，第n个item的时候position的值为n-1
     * 第二个参数：当前屏幕上如果有，不需要再new;如果没有自己new
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        CooprateListInfo cooprateListInfo = (CooprateListInfo) getItem(position);
        final ViewHolder holder;
        if (convertView == null) { //判断是否有缓存convertView
            holder = new ViewHolder();

            // Passing the parent with attachToRoot false applies the parent's layout params
            // without attaching the row; the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.item_cooperate_list, viewGroup, false);

            holder.project_name = convertView.findViewById(R.id.project_name);
            holder.tv_productinfo = convertView.findViewById(R.id.tv_productinfo);
            holder.btn_click = convertView.findViewById(R.id.btn_click);
            holder.tv_processState = convertView.findViewById(R.id.tv_processState);
            holder.tv_processRemark = convertView.findViewById(R.id.tv_processRemark);
            holder.ll_reason = convertView.findViewById(R.id.ll_reason);
            convertView.setTag(holder); //view设置标签
        } else {
            holder = (ViewHolder) convertView.getTag(); //得到标签
        }
        holder.project_name.setText(cooprateListInfo.name);
        holder.tv_productinfo.setText(cooprateListInfo.productInfo);

        // Both branches set the reason block's visibility, so a recycled row that showed a reason
        // does not keep it for an entry that has none.
        if (!StringUtil.isEmpty(cooprateListInfo.reason)) {
            holder.tv_processRemark.setText(cooprateListInfo.reason);
            holder.ll_reason.setVisibility(View.VISIBLE);
        } else {
            holder.ll_reason.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled button reports the current position
        // and entry rather than those it was first created for.
        holder.btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, cooprateListInfo);
                }
            }
        });

        // States above 1 replace the button with a text label; for example, state 4 hides the
        // button and shows processState_4. States 0 and 1 keep the button and hide the label. A
        // state above 6 matches no case, so the label keeps whatever text the recycled row held.
        if (cooprateListInfo.processState > 1) {
            holder.btn_click.setVisibility(View.GONE);
            holder.tv_processState.setVisibility(View.VISIBLE);

            switch (cooprateListInfo.processState) {
                case 0:
                case 1:
                    holder.tv_processState.setText(R.string.processState_0);
                    break;
                case 2:
                    holder.tv_processState.setText(R.string.processState_2);
                    break;
                case 3:
                    holder.tv_processState.setText(R.string.processState_3);
                    break;
                case 4:
                    holder.tv_processState.setText(R.string.processState_4);
                    break;
                case 5:
                    holder.tv_processState.setText(R.string.processState_5);
                    break;
                case 6:
                    holder.tv_processState.setText(R.string.processState_6);
                    break;
            }
        } else {
            holder.btn_click.setVisibility(View.VISIBLE);
            holder.tv_processState.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views; each inflated row carries one instance in its tag.
     */
    static final class ViewHolder {
        private TextView project_name;
        private TextView tv_productinfo;
        private Button btn_click;
        private TextView tv_processState;
        private TextView tv_processRemark;
        private LinearLayout ll_reason;
    }
}
