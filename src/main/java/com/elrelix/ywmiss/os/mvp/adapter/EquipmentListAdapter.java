/*
 * Lists equipment by name. Each row's navigation, delete and update buttons report to a single
 * click_navigation callback, passing the row's adapter position.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.commonInterface.TerminalViewClickListener;
import com.elrelix.ywmiss.os.mvp.entities.EquipmentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 设备列表的适配器
 */

public class EquipmentListAdapter extends BaseQuickAdapter<EquipmentBean, BaseViewHolder> {

    private TerminalViewClickListener listener;
    private click_navigation clickNavigation;

    /**
     * Rows bound while the callback is null get no button listeners, so set the callback before
     * binding or refresh the list afterwards.
     */
    public void setClickNavigation(click_navigation clickNavigation) {
        this.clickNavigation = clickNavigation;
    }

    public EquipmentListAdapter(int layoutResId, @Nullable List<EquipmentBean> data) {
        super(layoutResId, data);
    }

    public EquipmentListAdapter(int layoutResId, @Nullable List<EquipmentBean> data, click_navigation clickNavigation) {
        super(layoutResId, data);
        this.clickNavigation = clickNavigation;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final EquipmentBean bean) {

        TextView nameTv = helper.getView(R.id.name_equi);

        Button navi_btn = helper.getView(R.id.navigation_btn);
        Button delete_btn = helper.getView(R.id.delete_btn);
        Button update_btn = helper.getView(R.id.update_btn);
        nameTv.setText(bean.name);
        if (clickNavigation != null) {
            navi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the button is clicked, not when the row is bound,
                    // so it stays correct after rows are inserted or removed above. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    clickNavigation.click_to(helper.getAdapterPosition());

                }
            });

            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickNavigation.delete(helper.getAdapterPosition());
                }
            });
            update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickNavigation.update(helper.getAdapterPosition());
                }
            });
        }

    }

    /**
     * Each method receives the adapter position of the row whose button was pressed.
     */
    public interface click_navigation {
        void click_to(int index);

        void delete(int index);

        void update(int index);
    }
}
