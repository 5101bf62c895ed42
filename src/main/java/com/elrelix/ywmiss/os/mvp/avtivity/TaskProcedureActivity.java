/*
 * Lets the user pick an action for a task and a reviewer for each workflow step, then submit it
 * for approval. The int model drives the screen: the presenter is initialised with it, initModule
 * either loads a task by taskId (7) or locks the action and task choosers (2 and 3), and initData
 * picks the action label. Task data comes from the addTask extra or from a SelectTaskEvent, and
 * workflow steps are shown when a ProcedureFlowInfoEvent arrives. The commit button runs
 * checkFormat before presenter.submit, getSubmitObject builds the payload from the form, and a
 * successful ProcedureFlowSubmitEvent closes the screen.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ProcessProcedureAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.TaskProcedureContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProcedure;
import com.elrelix.ywmiss.os.mvp.entities.ProcedureStepUser;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ProcedureFlowInfoEvent;
import com.elrelix.ywmiss.os.mvp.event.ProcedureFlowSubmitEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectTaskEvent;
import com.elrelix.ywmiss.os.mvp.presenter.TaskProcedurePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/TaskProcedure")
public class TaskProcedureActivity extends BaseMvpActivity implements TaskProcedureContract.View, View.OnClickListener {
    /**
     * Task being acted on. It can be null until a SelectTaskEvent replaces it, and checkFormat
     * refuses to submit while it is null.
     */
    @Autowired
    AddTask addTask;//需要审批的任务
    /**
     * Mode code from the caller. The code here treats 7, 2 and 3 specially; any other value gets
     * no extra setup, no action label and no picker reaction.
     */
    @Autowired
    int model;//模式
    /**
     * Task id used only in mode 7, where initModule passes it to requestTaskDetail.
     */
    @Autowired
    int taskId;//传入的任务id

    private ConstraintLayout lay_actionType;
    private ConstraintLayout lay_checktask;
    private TextView tv_actionType;
    private TextView tv_taskName;
    private EditText et_remark;
    private TextView tv_plandate;
    private TextView tv_opsname;
    private TextView tv_staffname;
    private RecyclerView rcy_flow_list;
    private Button btn_commit;
    private OptionsPickerView ActionTypeOptions;//操作方式选择器
    private ImageView ig_next_checktask; //下一步选择任务

    private ProcessProcedureAdapter adapter;

    private TaskProcedurePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("任务审批流程", R.layout.activity_task_procedure);
        // Injection must run before presenter.init(model), initView and initModule, because each
        // of them reads the model or taskId field filled here.
        ARouter.getInstance().inject(this);
        // Registered before initModule, so events that follow the mode-7 detail request can be
        // delivered.
        EventBus.getDefault().register(this);
        presenter = new TaskProcedurePresenter(this);
        presenter.init(model);
        initView();
        initActionTypeOptionsPicker();//初始化操作方式选择器
        initModule();
        initData();
    }

    @Override
    public void initModule() {
        // Mode 7 fetches the task by taskId. Modes 2 and 3 remove the click listeners set in
        // initView so the action and task cannot be changed, and hide the next arrow.
        switch (model){
            case 7:
                presenter.requestTaskDetail(taskId);
                break;
            case 2:
            case 3:
                lay_actionType.setOnClickListener(null);
                lay_checktask.setOnClickListener(null);
                ig_next_checktask.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        lay_actionType = findViewById(R.id.lay_actionType);
        lay_actionType.setOnClickListener(this);
        lay_checktask = findViewById(R.id.lay_checktask);
        lay_checktask.setOnClickListener(this);
        tv_actionType = findViewById(R.id.tv_actionType);
        tv_taskName = findViewById(R.id.tv_taskName);
        et_remark = findViewById(R.id.et_remark);
        tv_plandate = findViewById(R.id.tv_plandate);
        tv_opsname = findViewById(R.id.tv_opsname);
        tv_staffname = findViewById(R.id.tv_staffname);
        rcy_flow_list = findViewById(R.id.rcy_flow_list);
        rcy_flow_list.setLayoutManager(new GridLayoutManager(this, 1, LinearLayout.VERTICAL, false));
        // The adapter is given the presenter's workflow list and the model.
        // getProcedureFlowInfoEvent only calls notifyDataSetChanged on it.
        adapter = new ProcessProcedureAdapter(R.layout.item_process_proccedure_layout,
                presenter.getWorkFlowInfoBeans(),this,model);
        rcy_flow_list.setAdapter(adapter);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        ig_next_checktask = findViewById(R.id.ig_next_checktask);
    }

    @Override
    public void initData() {
        // Nothing is filled in until a task exists. SelectTaskEvent calls this method again after
        // setting addTask.
        if(addTask == null) return;
        switch (model){
            case 7:
                // In mode 7 the label follows the task status: "PAUSE" shows action index 2, any
                // other non-empty status shows index 3, and an empty status leaves the label
                // untouched. Mode 3 shows index 1 and mode 2 shows index 0.
                if(!StringUtil.isEmpty(addTask.status)){
                    if (addTask.status.equals("PAUSE")){
                        tv_actionType.setText(presenter.getActionType().get(2));
                    }else {
                        tv_actionType.setText(presenter.getActionType().get(3));
                    }
                }
                break;
            case 3:
                tv_actionType.setText(presenter.getActionType().get(1));
                break;
            case 2:
                tv_actionType.setText(presenter.getActionType().get(0));
                break;
        }
        tv_taskName.setText(addTask.taskName);
        tv_plandate.setText(addTask.planBeginTime);
        tv_opsname.setText(addTask.opsName);
        // Staff names are joined only when staffbuffer is empty. The result is stored on addTask,
        // so later calls reuse it.
        if(StringUtil.isEmpty(addTask.staffbuffer)) {
            if(addTask.staffList != null && addTask.staffList.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (StatffPersonBean personBean : addTask.staffList) {
                    buffer.append(personBean.name).append(",");
                }
                // Drops the trailing comma. Example: names A and B build "A,B," and become "A,B".
                // The size check above guarantees at least one character is there to delete.
                buffer.deleteCharAt(buffer.length() - 1);
                addTask.staffbuffer = buffer.toString();
            }
        }
        tv_staffname.setText(addTask.staffbuffer);
        et_remark.setText(addTask.reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionType://操作方式
                CommonUtil.closeKeybord(this);
                ActionTypeOptions.show();
                break;
            case R.id.lay_checktask://选择任务
                ARouter.getInstance()
                        .build("/main/TaskListSelect")
                        .navigation();
                break;
            case R.id.btn_commit://提交按钮
                // presenter.submit runs only after checkFormat passes. getSubmitObject depends on
                // this, because it reads selectedUser on every workflow step.
                if (checkFormat()) {
                    presenter.submit(model);
                }
                break;

            default:
                break;
        }

    }

    //检查格式
    private boolean checkFormat() {
        if (addTask==null){
            ToastHelper.ShowTextShort(this,"请选择需要操作的任务单");
            return false;
        }
        // Requires a positive model and a non-empty action label, otherwise it asks for an action;
        // a zero or negative model always ends here. Every workflow step then needs a
        // selectedUser, and the toast names the first step found without one by its stepName.
        if (model > 0 && !StringUtil.isEmpty(tv_actionType.getText().toString())) {
            for (WorkFlowInfoBean item: presenter.getWorkFlowInfoBeans()){
                if (item.selectedUser==null){
                    ToastHelper.ShowTextShort(this,String.format("请选择%s的审核人员",item.stepName));
                    return false;
                }
            }
        } else {
            ToastHelper.ShowTextShort(this, "请选择操作方式");
            return false;
        }
        return true;
    }


    //初始化操作方式选择器
    private void initActionTypeOptionsPicker() {
        ActionTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (model){
                    case 7:
                        // options1 indexes presenter.getActionType(), the same list passed to
                        // setPicker. Only mode 7 reacts, and the add and edit labels are rejected
                        // with a toast.
                        String _value = presenter.getActionType().get(options1);
                        if(_value.equals("新增") || _value.equals("修改")){
                            ToastHelper.ShowTextShort(TaskProcedureActivity.this,"当前模式无法新增或编辑");
                            break;
                        }
                        if (addTask == null) {
                            ToastHelper.ShowTextShort(TaskProcedureActivity.this,"请选择需要操作的任务单");
                            break;
                        }
                        tv_actionType.setText(_value);
                        // Any label other than pause that passes the checks above sets the status
                        // to CANCEL.
                        if (_value.equals("暂停")){
                            addTask.status = "PAUSE";
                        }else {
                            //撤销
                            addTask.status = "CANCEL";
                        }
                        break;
                }

            }
        }).setLayoutRes(R.layout.pickerview_custom_options_project_number, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData sends the current wheel position to onOptionsSelect before
                        // the picker closes. The cancel icon only dismisses it.
                        ActionTypeOptions.returnData();
                        ActionTypeOptions.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionTypeOptions.dismiss();
                    }
                });

            }
        }).build();

        ActionTypeOptions.setPicker(presenter.getActionType());
        ActionTypeOptions.setSelectOptions(0);
    }

    @Subscribe
    public void SelectTaskEventEvent(SelectTaskEvent event){
        // Replaces the task with one built by the presenter from the event's detail, then redraws
        // the form. The new object's staffbuffer decides whether the staff names are joined again.
        addTask = presenter.setTaskDetail2AddTask(event.taskDetail);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getProcedureFlowInfoEvent(ProcedureFlowInfoEvent event){
        // The loading indicator is hidden on failure too, but the list is refreshed only on
        // success.
        hideLoading();
        if(event.isSuccess){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public AddTaskProcedure getSubmitObject() {
        // Copies the remark text onto the task. It then adds one ProcedureStepUser per workflow
        // step, in list order, from that step's selected user id and name.
        addTask.reason = et_remark.getText().toString();
        AddTaskProcedure procedure = new AddTaskProcedure();
        for(WorkFlowInfoBean stepInfo : presenter.getWorkFlowInfoBeans()){
            ProcedureStepUser procedureStepUser = new ProcedureStepUser(stepInfo.selectedUser.id,
                    stepInfo.selectedUser.name);
            procedure.steps.add(procedureStepUser);
        }
        // planStaffing is rebuilt from the staffList ids on each call, so repeated submits do not
        // pile up ids.
        addTask.planStaffing = new ArrayList<>();
        for(StatffPersonBean bean : addTask.staffList) {
            addTask.planStaffing.add(bean.id);
        }
        procedure.detail = addTask;
        return procedure;
    }

    @Subscribe
    public void onProcedureFlowSubmitEvent(ProcedureFlowSubmitEvent event){
        // On success the screen closes after the toast. On failure it stays open and shows the
        // event's message.
        if(event.isSuccess){
            ToastHelper.ShowTextShort(this,"提交成功");
            this.finish();
        }else {
            ToastHelper.ShowTextShort(this, event.msg);
        }
    }

    @Override
    public void hintMsg(String msg) {
        ToastHelper.ShowTextShort(this, msg);
    }
}
