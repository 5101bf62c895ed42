/*
 * Renders TaskInfo rows for task selection: a coloured type badge, the project number and name,
 * the task name and the planned time range. Tapping the device info text hands the whole bound
 * TaskInfo to the InfoClick callback given at construction.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskListSelectAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {
    private InfoClick click;

    public TaskListSelectAdapter(int layoutResId, @Nullable List<TaskInfo> data, InfoClick click) {
        super(layoutResId, data);
        this.click = click;
    }

    @Override
    @Nullable
    public TaskInfo getItem(int position) {
        return super.getItem(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, final TaskInfo item) {

        ImageView imageView = helper.getView(R.id.igv_checkstatus);

        TextView newTV = helper.getView(R.id.isNew_tv);

        TextView ser_nameTV = helper.getView(R.id.ser_name);
        TextView ser_codeTV = helper.getView(R.id.ser_code);
        TextView task_topic_tv = helper.getView(R.id.task_topic);
        TextView planTime_tv = helper.getView(R.id.planTime);

        TextView deviceInfos_tv = helper.getView(R.id.deviceInfos);

        // item is captured at bind time, so the callback receives the task this row was last bound
        // to.
        deviceInfos_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) click.onInfoClick(item);
            }
        });

        //运维检修
        if (item.taskType.equals(BusinessConstant.TaskType.NORMAL.toString()))
        {
            // Task types map to badge text and background: NORMAL to operations, INSTALL to
            // installation and INSPECT to inspection. Any other type leaves the badge as it was,
            // and taskType must be non-null.
            newTV.setText("运维");
            newTV.setBackgroundResource(R.drawable.ser_second);

        } //安装调试
        else if (item.taskType.equals(BusinessConstant.TaskType.INSTALL.toString())) {

            newTV.setText("安装");
            newTV.setBackgroundResource(R.drawable.ser_blue);

        }//巡检
        else if (item.taskType.equals(BusinessConstant.TaskType.INSPECT.toString().toString())) {

            newTV.setText("巡检");
            newTV.setBackgroundResource(R.drawable.ser_first);

        }
        ser_codeTV.setText(item.projectNumber);
        ser_nameTV.setText(item.projectName);
        // Begin and end are joined by an em dash, so begin X and end Y display as "X—Y"; a null on
        // either side appears as the text null.
        planTime_tv.setText(item.planBeginTime + "—" + item.planEndTime);
        task_topic_tv.setText(item.taskName);

    }

    /**
     * Callback for taps on a row's device info field; it receives the full task rather than a
     * position.
     */
    public interface InfoClick {
        void onInfoClick(TaskInfo info);
    }
}
