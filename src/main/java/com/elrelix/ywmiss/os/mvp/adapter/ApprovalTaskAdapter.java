/*
 * Binds ApprovalBean task cards. It maps the taskType and taskStatus strings to Chinese labels and
 * badge backgrounds by comparing them with the BusinessConstant enum values' toString. It then
 * copies names, numbers, contacts and times into their text views. Each bind also logs the whole
 * item as JSON through Gson.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

public class ApprovalTaskAdapter extends BaseQuickAdapter<ApprovalBean,BaseViewHolder> {

    public ApprovalTaskAdapter(int layoutResId, @Nullable List<ApprovalBean> data) {
        super(layoutResId, data);
    }

    @Nullable
    @Override
    public ApprovalBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalBean item) {
        TextView isNew_tv = helper.getView(R.id.isNew_tv);
        TextView tv_isOutTime = helper.getView(R.id.isOutTime);
        // The whole bean is serialised on every bind, only to produce this log line.
        String s = new Gson().toJson(item);
        Log.i("xyzcedffff",s);

        TextView ser_name = helper.getView(R.id.ser_name);
        TextView ser_code = helper.getView(R.id.ser_code);
        TextView serpeo_address = helper.getView(R.id.serpeo_address);
        TextView prople_name = helper.getView(R.id.prople_name);
        TextView opName = helper.getView(R.id.opName);
        TextView task_status = helper.getView(R.id.task_status);
        TextView creator = helper.getView(R.id.creator);// 创建时间
        TextView planTime = helper.getView(R.id.planTime);
        TextView create_name = helper.getView(R.id.create_name);
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_topic);
        ImageView option = (ImageView) helper.getView(R.id.iv_badge);

        //        任务类型(NORMAL：运维，INSTALL：安装，INSPECT：巡检)
        if (item.taskType.equals(BusinessConstant.TaskType.NORMAL.toString())){
            isNew_tv.setText("运维");
            isNew_tv.setBackgroundResource(R.drawable.ser_second);
        }  else if (item.taskType.equals(BusinessConstant.TaskType.INSTALL.toString())){
            isNew_tv.setText("安装");
            isNew_tv.setBackgroundResource(R.drawable.ser_blue);
        } else if (item.taskType.equals(BusinessConstant.TaskType.INSPECT.toString())){
            isNew_tv.setText("巡检");
            isNew_tv.setBackgroundResource(R.drawable.ser_first);
        }

        // taskStatus must likewise be non-null; an unknown status leaves the previous text in
        // place on a recycled row.
        if (item.taskStatus.equals(BusinessConstant.TaskStatus.PROCESSING.toString())){
            task_status.setText("进行中");
        }else if (item.taskStatus.equals(BusinessConstant.TaskStatus.WAIT_AUDIT.toString())){
            task_status.setText("待审核");
        }else if (item.taskStatus.equals(BusinessConstant.TaskStatus.AUDITED.toString())){
            task_status.setText("已审核");
        }



        // Plain copies with no formatting; createdTime and planEndTime are shown exactly as
        // received.
        ser_name.setText(item.taskName);
        ser_code.setText(item.projectNumber);
        serpeo_address.setText(item.substationName);
        prople_name.setText(item.contactName);//联系人
        create_name.setText(item.createrUser);
        opName.setText(item.opsName);
        creator.setText(item.createdTime);
        planTime.setText(item.planEndTime);


    }
}
