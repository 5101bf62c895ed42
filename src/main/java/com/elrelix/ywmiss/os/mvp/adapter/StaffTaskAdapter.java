/*
 * Binds one task card per TaskInfo. A colored tag and station label are chosen by taskType. The
 * card also shows project, substation and contact fields, the planned period, and an unread badge
 * driven by notified. The btn_p_and_c button appears only for DEFAULT or NONEXECUTION tasks when
 * authority is true. Taps on that button and on the device info view go to the InfoClick callbacks
 * along with the bound item.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class StaffTaskAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {
    private InfoClick click;
    /**
     * Fixed at construction; it gates the btn_p_and_c button for every row.
     */
    private boolean authority;
    public StaffTaskAdapter(@LayoutRes int layoutResId, @Nullable List<TaskInfo> data,InfoClick infoClick,boolean authority) {
        super(layoutResId, data);
        this.click = infoClick;
        this.authority=authority;
    }

    @Nullable
    @Override
    public TaskInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskInfo item) {
        TextView isNew_tv=helper.getView(R.id.isNew_tv);
        TextView serpeo_address=helper.getView(R.id.serpeo_address);
        TextView ser_code=helper.getView(R.id.ser_code);
        TextView ser_doer=helper.getView(R.id.ser_doer);
        TextView serpeo_phone=helper.getView(R.id.serpeo_phone);
        TextView station_name=helper.getView(R.id.station_name);
        LinearLayout isTrouble=helper.getView(R.id.id_troubleDesc);
        TextView ser_name =helper.getView(R.id.ser_name);
        TextView task_topic=helper.getView(R.id.task_topic);
        TextView isOutTime =helper.getView(R.id.isOutTime);
        LinearLayout ll_topic=helper.getView(R.id.ll_topic);
        Button btn_p_and_c=helper.getView(R.id.btn_p_and_c);
        // taskStatus is compared as text against the toString of the two TaskStatus constants, so
        // it must match those strings exactly. A null status does not match, so the button stays
        // hidden.
        if(Arrays.asList(new String[]{BusinessConstant.TaskStatus.DEFAULT.toString(),
                BusinessConstant.TaskStatus.NONEXECUTION.toString()}).contains(item.taskStatus)&&authority){
            btn_p_and_c.setVisibility(View.VISIBLE);
        }else{
            btn_p_and_c.setVisibility(View.GONE);
        }
        btn_p_and_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no InfoClick was supplied.
                if(click!=null){
                    click.onUpdateClick(item);
                }
            }
        });
        // taskType is matched against the toString of the TaskType constants to pick the tag text,
        // tag background and station label.
        if (item.taskType.equals(BusinessConstant.TaskType.NORMAL.toString())) {
            isNew_tv.setText("运维");
            isNew_tv.setBackgroundResource(R.drawable.ser_second);
            station_name.setText("维修站点:");
        } else if (item.taskType.equals(BusinessConstant.TaskType.INSTALL.toString())) {
            isNew_tv.setText("安装");
            isNew_tv.setBackgroundResource(R.drawable.ser_blue);
            station_name.setText("安装站点:");
        } else if (item.taskType.equals(BusinessConstant.TaskType.INSPECT.toString().toString())) {
            isNew_tv.setText("巡检");
            isNew_tv.setBackgroundResource(R.drawable.ser_first);
            station_name.setText("巡检站点:");

        }
        TextView taskCode=helper.getView(R.id.taskCode);
        TextView creator=helper.getView(R.id.creator);
        TextView planTime=helper.getView(R.id.planTime);
        TextView opName=helper.getView(R.id.opName);
        LinearLayout showMain=helper.getView(R.id.showMain);
        ImageView iv_badge=helper.getView(R.id.iv_badge);
        TextView info=helper.getView(R.id.deviceInfos);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click!=null){
                    click.onInfoClick(item);
                }
            }
        });
        serpeo_address.setText(item.substationName);

        ser_code.setText(item.projectNumber);
        ser_doer.setText(item.opsName);
        serpeo_phone.setText(item.troubleDesc);
        ser_name.setText(item.projectName);
        taskCode.setText(item.taskCode);
        // String concatenation is used here, so a null name or date shows up as the text "null".
        creator.setText(item.creatorUserName+" "+item.createdDate);
        planTime.setText(item.planBeginTime+"—"+item.planEndTime);
        opName.setText(item.opsName);
        task_topic.setText(item.taskName);
        // This view is always hidden; nothing here shows it.
        isOutTime.setVisibility(View.GONE);

        // The badge is hidden only when Boolean.valueOf(notified) yields true; any other value
        // shows it.
        if(Boolean.valueOf(item.notified)){
            iv_badge.setVisibility(View.GONE);
        }else{
            iv_badge.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Callbacks for the card: onInfoClick fires from the deviceInfos view and onUpdateClick from
     * btn_p_and_c, each with the row's TaskInfo.
     */
    public interface InfoClick{
        void onInfoClick(TaskInfo item);
        void onUpdateClick(TaskInfo item);
    }
}
