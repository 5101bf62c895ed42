/*
 * Shows approval items with their name, submitter, creation date and process status. When the
 * adapter is built with flag 1 it also reveals the current-approver line. notifyData replaces the
 * contents of the list given to the constructor and redraws all rows.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApprovalListAdapter extends BaseQuickAdapter<ApprovalItemBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Reference to the list given to the constructor, which is also handed to the base class.
     */
    private List<ApprovalItemBean> mData;

    private int flag;

    public ApprovalListAdapter(int layoutResId, @Nullable List<ApprovalItemBean> data, Context context,int flag) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApprovalItemBean info) {
        TextView state_btn = holder.getView(R.id.state_btn);
        TextView who_upload = holder.getView(R.id.who_upload);
        TextView num_approval = holder.getView(R.id.num_approval);
        TextView name_upload = holder.getView(R.id.name_upload);
        TextView time = holder.getView(R.id.time);
        TextView now_approval_people = holder.getView(R.id.now_approval_people);
        Log.i("xyztype", info.typeId + "");


        name_upload.setText(info.name);
        // Example: a createdUser of "A" is shown as "由A提交".
        who_upload.setText("由" + info.createdUser + "提交");
        time.setText(info.createdDate);
        state_btn.setText(info.processStatus);


        // Only flag 1 makes the approver line visible; with other flags the view keeps whatever
        // visibility the layout gives it.
        if (flag == 1){
            now_approval_people.setVisibility(View.VISIBLE);
            now_approval_people.setText("当前审批人："+info.stepUserName);
        }
    }

    /**
     * newitem must not be the same list object as mData, because clearing first would leave
     * nothing to add back.
     */
    public void notifyData(List<ApprovalItemBean> newitem) {
        mData.clear();
        mData.addAll(newitem);
        notifyDataSetChanged();
    }


}
