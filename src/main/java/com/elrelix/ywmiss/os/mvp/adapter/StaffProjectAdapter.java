/*
 * Binds one project card per ProjectInfoNew. The card shows name and number, type and status
 * translated through the DictUtils dictionaries, two contact names with phone views wired by
 * TelePhoneUtils, and the planned period. Two buttons navigate through ARouter with the project's
 * data: the status-change button is shown only when haveChangePermission is true, and the
 * completion button is always wired.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;
import com.elrelix.ywmiss.os.mvp.utils.TelePhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StaffProjectAdapter extends BaseQuickAdapter<ProjectInfoNew, BaseViewHolder> {
    /**
     * Fixed at construction, so it applies to every row in the same way.
     */
    private boolean haveChangePermission;
    private Context context;
    /**
     * Only forwarded to TelePhoneUtils.setPhoneClick along with context.
     */
    private View showView;

    public StaffProjectAdapter(@LayoutRes int layoutResId, @Nullable List<ProjectInfoNew> data, Context context, View showView, boolean haveChangePermission) {
        super(layoutResId, data);
        this.context = context;
        this.showView = showView;
        this.haveChangePermission = haveChangePermission;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectInfoNew item) {
        TextView projectName = helper.getView(R.id.projectName);
        TextView projectNum = helper.getView(R.id.projectNum);
        TextView projectType = helper.getView(R.id.projectType);
        TextView opsName = helper.getView(R.id.opsName);
        TextView opsPhone = helper.getView(R.id.opsPhone);
        TextView mdName = helper.getView(R.id.mdName);
        TextView mdPhone = helper.getView(R.id.mdPhone);
        TextView projectStatus = helper.getView(R.id.projectStatus);
        TextView planTime = helper.getView(R.id.planTime);


        projectName.setText(item.projectName);
        projectNum.setText(item.projectNumber);
        // The numeric type is turned into display text through the "PROJECTTYPE" dictionary.
        projectType.setText(DictUtils.getInstance().getNameByValue("PROJECTTYPE", item.projectType));

        opsName.setText(item.opsName);
        mdName.setText(item.mdName);
        // TelePhoneUtils receives each phone view and number to show and wire.
        TelePhoneUtils.setPhoneClick(context, opsPhone, item.opsPhone, showView);
        TelePhoneUtils.setPhoneClick(context, mdPhone, item.mdPhone, showView);

        //这里很重要，必须判断数据有效
        LogUtils.d(StaffProjectAdapter.class.getSimpleName(), "projectName=" + item.projectName + ",item.projectStatus=" + item.projectStatus);
        // A status is looked up in "PROJECTSTATUS" only when it is positive. Zero or less clears
        // the text, so a recycled row never keeps a stale status.
        if (item.projectStatus > 0)
            projectStatus.setText(DictUtils.getInstance().getNameByValue("PROJECTSTATUS", item.projectStatus));
        else
            projectStatus.setText("");
        // An empty end is replaced with "". For example, an empty begin with end "E" shows "-E",
        // and two empty ends show just "-".
        planTime.setText((StringUtil.isEmpty(item.planBeginTime) ? "" : item.planBeginTime) + "-" + (StringUtil.isEmpty(item.planEndTime) ? "" : item.planEndTime));


        Button btn_change_projectstatus = helper.getView(R.id.btn_change_projectstatus);
        final Button btn_completed = helper.getView(R.id.btn_completed);
        // Visibility is set both ways for recycled rows. The listener is still attached, but a
        // GONE button cannot be tapped.
        if (haveChangePermission)
            btn_change_projectstatus.setVisibility(View.VISIBLE);
        else
            btn_change_projectstatus.setVisibility(View.GONE);

        btn_change_projectstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes id, current status, name and number so the status-change screen can show
                // the project and its present state.
                ARouter.getInstance().build("/main/ProjectStatusChange").
                        withLong("projectId", item.id).
                        withInt("projectStatus", item.projectStatus).
                        withString("projectName", item.projectName).
                        withString("projectNumber", item.projectNumber).
                        navigation();
            }
        });

        btn_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every project sends the same typeId and flag values; only projectId varies.
                ARouter.getInstance().
                        build("/main/BeCompleted").
                        withLong("projectId", item.id).
                        withInt("typeId", 10).
                        withInt("flag", 3).
                        navigation();
            }
        });
    }
}
