/*
 * Lets the user request a pause or cancellation of a task and pick an approver for each workflow
 * step. It loads the task details over Rx and requests workflow type 7 through BaseApprovalModel.
 * The approver steps and the upload result arrive as EventBus events handled by the subscriber
 * methods. Chosen approvers are kept per step in peopleMap, and submit packs them with the
 * operation and reason into a WorkFlowBean.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.FlowApprovalAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskStatusApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.event.WorkFlowInfoListEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/TaskListApproval")
public class TaskListApprovalActivity extends BaseMvpActivity implements View.OnClickListener {


    private RecyclerView rv_workflow;
    private LinearLayoutManager layoutManager;
    private List<WorkFlowInfoBean> workFlowInfoBeans;
    private FlowApprovalAdapter approvalAdapter;

    private TextView task_title, task_time, task_person_in_charge, task_class_members;

    private Spinner spinner_type_op, spinner_task_check;
    private EditText et_reason;
    private TextView btn_submit;
    private WorkFlowBean workFlowBean;
    private List<WorkFlowBean.approvalPeople> peopleList;
    /**
     * Keyed by workflow step (group) position, so choosing again in the same step replaces the
     * earlier approver.
     */
    private Map<Integer, WorkFlowBean.approvalPeople> peopleMap;
    private int spinner_option;

    /**
     * Maps the spinner position to the operation code sent: 1 gives "PAUSE" and 2 gives "CANCEL".
     */
    private Map<Integer, String> stringMap = new HashMap<Integer, String>() {
        {
            put(1, "PAUSE");
            put(2, "CANCEL");
        }
    };

    @Autowired
    int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("任务单申请", R.layout.activity_task_list_approval);
        ARouter.getInstance().inject(this);
        // Registering before initView puts the subscriber methods in place before initView starts
        // the workflow request.
        EventBus.getDefault().register(this);
        showLoading();
        initView();
    }

    public void initView() {
        spinner_type_op = findViewById(R.id.spinner_type_op);
        spinner_task_check = findViewById(R.id.spinner_task_check);
        task_title = findViewById(R.id.task_title);
        task_time = findViewById(R.id.task_time);
        rv_workflow = findViewById(R.id.work_flow);
        task_person_in_charge = findViewById(R.id.task_person_in_charge);
        task_class_members = findViewById(R.id.task_class_members);
        et_reason = findViewById(R.id.et_reason);
        btn_submit = findViewById(R.id.btn_submit);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_workflow.setLayoutManager(layoutManager);

        spinner_type_op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 becomes -1, meaning no operation chosen, which onClick rejects.
                spinner_option = position == 0 ? -1 : position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        peopleMap = new HashMap<>();
        workFlowInfoBeans = new ArrayList<>();

        getTaskContent();
        BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
        // Workflow type 7 is also the type used for the upload in setUpdateData.
        baseApprovalModel.getWorkFlowInfo(7);

        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submission needs an operation and an approver for every step. For example, with 3 steps
        // and only 2 chosen, the map holds 2 entries, so the approver toast is shown.
        if (spinner_option == -1) {
            ToastHelper.ShowTextShort(this, "请选择操作类型!");
        } else if (peopleMap.size() < workFlowInfoBeans.size()) {
            ToastHelper.ShowTextShort(this, "请选择审批人!");
        } else {
            setUpdateData();
        }
    }

    public void setData(TaskDetail taskDetail) {
        task_title.setText("主题：" + taskDetail.taskName);
        task_time.setText("日期：" + taskDetail.createdTime);
        task_person_in_charge.setText("负责人：" + taskDetail.opsName);
        task_class_members.setText("班成员：" + taskDetail.planStaffing);
    }

    @Subscribe
    public void getWorkflowPeople(final WorkFlowInfoListEvent flowInfoListEvent) {
        workFlowInfoBeans = flowInfoListEvent.workFlowInfoBeans;
        Log.i("wdyitem", new Gson().toJson(flowInfoListEvent.workFlowInfoBeans));
        approvalAdapter = new FlowApprovalAdapter(R.layout.item_approval_flow_layout, flowInfoListEvent.workFlowInfoBeans, this, 1);
        rv_workflow.setAdapter(approvalAdapter);
        approvalAdapter.setOnItemSelect(new FlowApprovalAdapter.onItemSelect() {
            @Override
            public void onItemSelectClock(int groupPosition, int itemPosition) {
                Log.i("wdyitem", groupPosition + "," + itemPosition);
                // position 0 is the placeholder entry, the user list starts at 1
                if (itemPosition != 0) {
                    // Choosing the placeholder entry does not remove an approver already chosen
                    // for that step.
                    peopleMap.put(groupPosition, new WorkFlowBean.approvalPeople(flowInfoListEvent.workFlowInfoBeans.get(groupPosition).userViewList.get(itemPosition - 1).id, flowInfoListEvent.workFlowInfoBeans.get(groupPosition).userViewList.get(itemPosition - 1).name));
                }
            }
        });
        hideLoading();
    }

    /**
     * Steps are read from peopleMap with keys 0 to size-1, so their order follows the workflow
     * order. For example, {0: A, 1: B} gives [A, B]. The upload result comes back through
     * submitResponse.
     */
    public void setUpdateData() {
        workFlowBean = new WorkFlowBean();
        peopleList = new ArrayList<>();
        workFlowBean.setDetail(new TaskStatusApprovalBean(taskId, stringMap.get(spinner_option), et_reason.getText().toString()));
        for (int i = 0; i < peopleMap.size(); i++) {
            peopleList.add(peopleMap.get(i));
        }
        workFlowBean.setSteps(peopleList);
        Log.i("wdyupload", new Gson().toJson(workFlowBean));

        BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
        baseApprovalModel.uploadFlowInfo(7, workFlowBean);
    }

    public void getTaskContent() {
        // Fetches on the io scheduler and delivers on the main thread, so setData and the toast
        // can touch views.
        CommonApiWrapper.getInstance().requestTaskDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading indicator is also hidden, so the screen does not
                        // stay blocked.
                        ToastHelper.ShowTextShort(TaskListApprovalActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(TaskDetail taskDetail) {
                        setData(taskDetail);
                    }
                });
    }

    @Subscribe
    public void submitResponse(CardUploadResultEvent resultEvent) {
        ToastHelper.ShowTextShort(this, resultEvent.msg);
        if (resultEvent.isSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids calling unregister on an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
