/*
 * Shows one task-import approval and lets the approver reject or permit it with a reason. onCreate
 * injects the routing extras, registers with EventBus and calls presenter.init(processId, typeId).
 * The presenter reports the loaded data with an InitApprovalWeeklyTaskDataEvent, and initData then
 * fills the title, the task name and the detail list from the presenter's bean. Reject and permit
 * disable both buttons before submitting. The answering ApprovalResultEvent either closes the
 * screen or enables the buttons again. The action buttons and the reason area are made visible
 * only when flag is 0.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.TaskImportDetailsAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalWeeklyTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalWeeklyTaskBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.event.InitApprovalWeeklyTaskDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.ApprovalWeeklyTaskPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/ApprovalWeeklyTask")
public class ApprovalWeeklyTaskActivity extends BaseMvpActivity implements ApprovalWeeklyTaskContract.View, View.OnClickListener {

    private ApprovalWeeklyTaskPresenter presenter;
    @Autowired
    int processId;
    @Autowired
    int typeId;
    /**
     * Only 0 makes the reject/commit buttons and the reason layout visible. Any other value leaves
     * them as the layout defines them.
     */
    @Autowired
    int flag;//是否为审批状态  0需要审核

    private RecyclerView rcy_planOpsStaff;
    private ConstraintLayout lay_reason, lay_task_name;
    private TaskImportDetailsAdapter detailsAdapter;
    private Button btn_reject, btn_commit;
    private TextView tv_approval_title, tv_taskName, tv_remark;
    private EditText et_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first so that presenter.init and the submit calls receive the routed
        // ids rather than 0.
        ARouter.getInstance().inject(this);
        // Registration comes before presenter.init, so the init event from that request finds a
        // subscriber.
        EventBus.getDefault().register(this);
        setContentView("任务审批", R.layout.activity_approval_weekly_task);

        presenter = new ApprovalWeeklyTaskPresenter(this);
        presenter.init(processId, typeId);
        initView();
        initModel();
    }

    @Override
    public void initView() {
        tv_approval_title = findViewById(R.id.tv_approval_title);
        tv_taskName = findViewById(R.id.tv_taskName);
        tv_remark = findViewById(R.id.tv_remark);
        rcy_planOpsStaff = findViewById(R.id.rcy_planOpsStaff);
        et_reason = findViewById(R.id.et_reason);
        btn_reject = findViewById(R.id.btn_reject);
        btn_reject.setOnClickListener(this);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        lay_task_name = findViewById(R.id.lay_task_name);
        lay_task_name.setOnClickListener(this);
        lay_reason = findViewById(R.id.lay_reason);
    }

    private void initModel() {
        if (flag == 0) {
            btn_reject.setVisibility(View.VISIBLE);
            btn_commit.setVisibility(View.VISIBLE);
            lay_reason.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void initApprovalWeeklyTaskDataEventEvent(InitApprovalWeeklyTaskDataEvent event) {
        // On success the data is read from the presenter, not from the event.
        if (event.isSuccess) {
            initData(presenter.getmApprovalWeeklyTaskBean());
        } else {
            ToastHelper.ShowTextShort(ApprovalWeeklyTaskActivity.this, event.errMsg);
        }
    }

    private void initData(ApprovalWeeklyTaskBean approvalWeeklyTaskBean) {
        presenter.getRealTaskResult(approvalWeeklyTaskBean);
        tv_approval_title.setText(approvalWeeklyTaskBean.name);
        tv_taskName.setText(approvalWeeklyTaskBean.detail.taskName);
        // A new adapter is built over detail.details each time a success event arrives.
        detailsAdapter = new TaskImportDetailsAdapter(R.layout.item_task_import_details, approvalWeeklyTaskBean.detail.details, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcy_planOpsStaff.setLayoutManager(layoutManager);
        rcy_planOpsStaff.setAdapter(detailsAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                // Both buttons are disabled together to stop a second submission. Only a failed
                // ApprovalResultEvent enables them again.
                setBtnEnabled(false);
                // The reason text is sent exactly as typed and may be empty.
                presenter.submitWorkFlowReject(processId, typeId, et_reason.getText().toString());
                break;
            case R.id.btn_commit:
                setBtnEnabled(false);
                presenter.submitWorkFlowPermit(processId, typeId, et_reason.getText().toString());
                break;
            case R.id.lay_task_name://任务名称
                // Opens the task-import screen read-only by passing "onlyRead" as the model, with
                // the bean's detail sent as a Parcelable.
                ARouter.getInstance().build("/main/TaskImportShow").withParcelable("taskImport", presenter.getmApprovalWeeklyTaskBean().detail).withString("model", "onlyRead").navigation();
                break;
        }
    }

    private void setBtnEnabled(boolean isEnabled) {
        btn_reject.setEnabled(isEnabled);
        btn_commit.setEnabled(isEnabled);

    }

    @Subscribe
    public void submitResult(ApprovalResultEvent approvalResultEvent) {
        ToastHelper.ShowTextShort(ApprovalWeeklyTaskActivity.this, approvalResultEvent.msg);
        if (approvalResultEvent.isSuccess) {
            finish();
        } else {
            setBtnEnabled(true);
        }
    }
}
