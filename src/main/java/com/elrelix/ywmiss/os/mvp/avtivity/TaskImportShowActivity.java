/*
 * Shows an imported weekly-plan task for review and editing, then builds a submission from it and
 * hands it to the presenter. ARouter injects the import result and the optional mode string. Those
 * injected fields fill the header fields and three lists: stations, per-day staff details and
 * import errors. On commit, the edited fields, the single chosen station and each day's chosen
 * lead and staff ids are checked and gathered. The presenter reports back through closeView or
 * error.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.TaskImportDetailsAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.TaskImportErrorAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.TaskImportSubstationAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.TaskImportShowContract;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportResult;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmit;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmitDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskStaffInfoBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskStationInfoBean;
import com.elrelix.ywmiss.os.mvp.presenter.TaskImportShowPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/TaskImportShow")
public class TaskImportShowActivity extends BaseMvpActivity implements TaskImportShowContract.View, View.OnClickListener {

    private TextView tv_project_number;
    private TextView tv_taskType;
    private TextView tv_projectName;
    private EditText et_taskName;
    private EditText et_contactName;
    private EditText et_contactPhone;
    private EditText et_taskAddress;
    private EditText et_car1;
    private EditText et_car2;
    private EditText et_car3;
    private EditText et_car4;
    private EditText et_car5;
    private RecyclerView rcy_substation;
    private RecyclerView rcy_planOpsStaff;
    private RecyclerView rcy_errMsg;
    private Button btn_commit;

    private TaskImportShowPresenter presenter;
    private TaskImportSubstationAdapter substationAdapter;
    private TaskImportDetailsAdapter detailsAdapter;
    private TaskImportErrorAdapter errorAdapter;
    /**
     * When this equals "onlyRead" the commit button is hidden; an empty or absent value, or any
     * other value, leaves it visible.
     */
    @Autowired
    String model;//有model字段代表只是查看导入结果

    /**
     * Order matters: inject must run before setData reads taskImport, and initView must run before
     * initModel hides btn_commit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("周计划", R.layout.activity_task_import_show);
        ARouter.getInstance().inject(this);
        presenter = new TaskImportShowPresenter(this);
        initView();
        initModel();
        setData();
    }

    @Override
    public void initView() {
        tv_project_number = findViewById(R.id.tv_project_number);
        tv_taskType = findViewById(R.id.tv_taskType);
        tv_projectName = findViewById(R.id.tv_projectName);
        et_taskName = findViewById(R.id.et_taskName);
        et_contactName = findViewById(R.id.et_contactName);
        et_contactPhone = findViewById(R.id.et_contactPhone);
        et_taskAddress = findViewById(R.id.et_taskAddress);
        et_car1 = findViewById(R.id.et_car1);
        et_car2 = findViewById(R.id.et_car2);
        et_car3 = findViewById(R.id.et_car3);
        et_car4 = findViewById(R.id.et_car4);
        et_car5 = findViewById(R.id.et_car5);
        rcy_substation = findViewById(R.id.rcy_substation);
        rcy_planOpsStaff = findViewById(R.id.rcy_planOpsStaff);
        rcy_errMsg = findViewById(R.id.rcy_errMsg);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

    }

    /**
     * Only hides the button; the text fields stay editable, so read-only mode just removes the way
     * to submit.
     */
    private void initModel() {
        if (StringUtil.isEmpty(model)){
            return;
        }
        if(model.equals("onlyRead")){
            btn_commit.setVisibility(View.GONE);
        }
    }

    /**
     * Without an injected import result every view stays as laid out and no adapter is created.
     */
    private void setData() {
        if (taskImport == null) {
            return;
        }
        tv_project_number.setText(taskImport.projectNumber);
        tv_taskType.setText(taskImport.taskType);
        tv_projectName.setText(taskImport.projectName);
        et_taskName.setText(taskImport.taskName);
        et_contactName.setText(taskImport.contactName);
        et_contactPhone.setText(taskImport.contactPhone);
        et_taskAddress.setText(taskImport.taskAddress);
        et_car1.setText(taskImport.car1);
        et_car2.setText(taskImport.car2);
        et_car3.setText(taskImport.car3);
        et_car4.setText(taskImport.car4);
        et_car5.setText(taskImport.car5);

        // The adapter receives taskImport.stationList itself, so the selected flags toggled below
        // are what getSelectItem later reads back.
        substationAdapter = new TaskImportSubstationAdapter(R.layout.item_task_import_substation, taskImport.stationList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcy_substation.setLayoutManager(layoutManager);
        rcy_substation.setAdapter(substationAdapter);
        // Keeps at most one station selected. If station A is selected and B is tapped, B becomes
        // selected and A is cleared. Tapping the selected B again clears it, leaving none
        // selected.
        substationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskStationInfoBean stationInfoBean = (TaskStationInfoBean) adapter.getItem(position);
                LogUtils.d("TaskImportSubstationAdapter", "stationInfoBean=" + stationInfoBean.toString());
                stationInfoBean.selected = !stationInfoBean.selected;
                if (stationInfoBean.selected) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        TaskStationInfoBean bean = (TaskStationInfoBean) adapter.getItem(i);
                        if (bean != stationInfoBean) {
                            bean.selected = false;
                        }
                    }
                }
                // A full refresh is used because rows other than the tapped one may have changed
                // their selected state.
                adapter.notifyDataSetChanged();
            }
        });

        // The per-day rows get this activity as context; the opsUserList and myStaffList selected
        // flags that collectionData reads are held in taskImport.details.
        detailsAdapter = new TaskImportDetailsAdapter(R.layout.item_task_import_details, taskImport.details, this);
        layoutManager = new LinearLayoutManager(TaskImportShowActivity.this);
        rcy_planOpsStaff.setLayoutManager(layoutManager);
        rcy_planOpsStaff.setAdapter(detailsAdapter);

        // The error list is shown only when the import reported at least one error; otherwise its
        // visibility is left as the layout sets it.
        if (taskImport.errorList != null && taskImport.errorList.size() > 0) {
            rcy_errMsg.setVisibility(View.VISIBLE);
            errorAdapter = new TaskImportErrorAdapter(R.layout.item_task_import_error_msg, taskImport.errorList);
            layoutManager = new LinearLayoutManager(TaskImportShowActivity.this);
            rcy_errMsg.setLayoutManager(layoutManager);
            rcy_errMsg.setAdapter(errorAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // A null result means a check failed and a toast has already been shown, so
                // nothing is sent.
                TaskImportSubmit submit = collectionData();
                if (submit == null) {
                    return;
                }
                presenter.submitTask(submit);
                break;
        }
    }

    /**
     * Builds the submission, returning null at the first failed check. The checks run in this
     * order: task name, station, then each day's lead person. Project number, name, progress,
     * report count and task type are copied unchanged from the import. The contact, address and
     * car fields take whatever text is in the edit boxes, empty text included.
     */
    private TaskImportSubmit collectionData() {
        String taskName = et_taskName.getText().toString();
        if (StringUtil.isEmpty(taskName)) {
            ToastHelper.ShowTextShort(this, "请填写施工区域");
            return null;
        }

        TaskImportSubmit submit = new TaskImportSubmit();
        submit.projectNumber = taskImport.projectNumber;
        submit.projectName = taskImport.projectName;
        submit.projectProgress = taskImport.projectProgress;
        submit.reportCount = taskImport.reportCount;
        submit.taskAddress = et_taskAddress.getText().toString();
        submit.taskName = taskName;
        submit.taskType = taskImport.taskType;

        submit.car1 = et_car1.getText().toString();
        submit.car2 = et_car2.getText().toString();
        submit.car3 = et_car3.getText().toString();
        submit.car4 = et_car4.getText().toString();
        submit.car5 = et_car5.getText().toString();
        submit.contactName = et_contactName.getText().toString();
        submit.contactPhone = et_contactPhone.getText().toString();

        if (substationAdapter.getSelectItem() == null) {
            ToastHelper.ShowTextShort(this, "请选择站所");
            return null;
        }

        submit.substationCode = substationAdapter.getSelectItem().code;
        submit.substationName = substationAdapter.getSelectItem().name;

        // One detail is added per entry of taskImport.details, in the same order, so a day with no
        // lead rejects the whole submission.
        submit.details = new ArrayList<>();

        TaskStaffInfoBean info;
        StatffPersonBean opsStaff;
        List<Integer> list;
        TaskImportSubmitDetail detail;
        for (int j = 0; j < taskImport.details.size(); j++) {
            info = taskImport.details.get(j);
            opsStaff = null;
            // Takes the first selected lead only. If entries 1 and 2 are both selected, entry 1 is
            // used.
            for (int l = 0; l < info.opsUserList.size(); l++) {
                if (info.opsUserList.get(l).selected) {
                    opsStaff = info.opsUserList.get(l);
                    break;
                }
            }
            if (opsStaff == null) {
                ToastHelper.ShowTextShort(this, info.planDate + ":请选择一个负责人");
                return null;
            }

            // Collects the ids of every selected staff member in list order, so selected ids 5 and
            // 9 give [5, 9]. An empty list is accepted.
            list = new ArrayList<>();
            for (int i = 0; i < info.myStaffList.size(); i++) {
                if (info.myStaffList.get(i).selected) {
                    list.add(info.myStaffList.get(i).id);
                }
            }
            detail = new TaskImportSubmitDetail(list, opsStaff.id, info.planDate);
            submit.details.add(detail);
        }
        return submit;
    }

    /**
     * Called by the presenter, for example once submission is done; it just closes the screen.
     */
    @Override
    public void closeView() {
        finish();
    }

    /**
     * Shows the presenter's message as a short toast; the screen stays open so the user can
     * correct and retry.
     */
    @Override
    public void error(String msg) {
        ToastHelper.ShowTextShort(this, msg);
    }

    /**
     * Injected by ARouter in onCreate; setData and collectionData both read it.
     */
    @Autowired
    TaskImportResult taskImport;

}
