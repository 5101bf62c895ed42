/*
 * Single-choice list of approvers. Each row shows a name with a checked or unchecked image, and
 * tapping a row selects it and clears the previous choice, or clears it if it was already
 * selected. The chosen index is kept in selected and mirrored into each PeopleListAppBean's
 * selected flag, which convert reads to draw the image.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.PeopleListAppBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 审批人listView
 */
public class ApprovalPeoListAdapter extends BaseQuickAdapter<PeopleListAppBean, BaseViewHolder> {

private List<PeopleListAppBean> listAppBeans;
    //保证同时只能选择一个人
    private int selected = -1;

    public ApprovalPeoListAdapter(int layoutResId, @Nullable List<PeopleListAppBean> list) {
        super(layoutResId, list);
        listAppBeans = list;
        // Starts every bean unselected so the flags agree with selected being -1.
        for (PeopleListAppBean listAppBean : listAppBeans) {
            listAppBean.setSelected(false);
        }
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PeopleListAppBean item) {
        LinearLayout linearLayout = helper.getView(R.id.linear_people);
        ImageView imageView = helper.getView(R.id.check_image);
        TextView textView = helper.getView(R.id.tv_people);

        if (item.getSelected()){
            imageView.setBackgroundResource(R.drawable.ic_checked);
        }else {
            imageView.setBackgroundResource(R.drawable.ic_uncheck);
        }
        textView.setText(item.getName());

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the row's position at tap time, not the position it had
                // when bound.
                setSelected(helper.getAdapterPosition());
            }
        });
    }


    /**
     * Example: with selected at 2, tapping row 5 unflags bean 2 and flags bean 5; tapping row 5
     * again unflags it and resets selected to -1. Every call redraws all rows.
     */
    public void setSelected(int selecd) {
        if (selecd != selected){
            if (selected != -1){
                listAppBeans.get(selected).setSelected(false);
            }
            selected = selecd;
            listAppBeans.get(selected).setSelected(true);
        }else {
            listAppBeans.get(selecd).setSelected(false);
            selected = -1;
        }
        notifyDataSetChanged();
    }
}
