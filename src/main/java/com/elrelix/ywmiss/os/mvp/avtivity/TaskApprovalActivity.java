/*
 * Shows a task sheet awaiting approval and, unless flag is 1, lets the user approve or reject it
 * with an opinion. getDate fetches the details from CommonApiWrapper on the io scheduler. initData
 * then fills the views and records taskId, and a tap on the title row uses that id to open the
 * task read-only. Approve and reject each go through a new BaseApprovalModel. The
 * ApprovalResultEvent subscriber then either closes the screen or re-enables the buttons.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.TaskApprovalPeopleAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.TaskApprovalContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetailsBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.elrelix.ywmiss.os.mvp.presenter.TaskApprovalPresenter;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/TaskApproval")
/**
 * 任务单审批界面
 */
public class TaskApprovalActivity extends BaseMvpActivity implements TaskApprovalContract.View , View.OnClickListener {

    @Autowired
    int processId;
    @Autowired
    int typeId;
    private TextView whoTaskWork;
    private TextView taskApprovalNum;
    private TextView titleTask;
    private TextView task_time;
    private TextView task_person_in_charge;
    private TextView task_class_members;
    private TextView titleTaskLinear;
    private EditText edOpinion;
    private Button btnRefuse;
    private Button btnAdopt;
    private TaskApprovalPresenter approvalPresenter;
    private TaskApprovalPeopleAdapter peopleAdapter;
    private int taskId;
    private TextView tvResultRemarks;
    private LinearLayout linear_btn;
    //flag=1，arouter传过来，当flag等于一代表任务单审批详情，否则是任务单审批
    @Autowired
    int flag;
    private LinearLayout option_linear;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the flag test; otherwise flag is 0 and the approval title and
        // buttons are shown.
        ARouter.getInstance().inject(this);
        if (flag==1) {
            setContentView("任务单审批详情", R.layout.activity_task_approval);
        }else {
            setContentView("任务单审批", R.layout.activity_task_approval);
        }
        EventBus.getDefault().register(this);
        approvalPresenter = new TaskApprovalPresenter(this);
        showLoading();
        initView();
    }

    @Override
    public void initView() {
        whoTaskWork= findViewById(R.id.whoTaskWork);
        taskApprovalNum = findViewById(R.id.task_approval_num);
        titleTask=  findViewById(R.id.title_task);
        task_time=  findViewById(R.id.task_time);
        task_person_in_charge=  findViewById(R.id.task_person_in_charge);
        task_class_members=  findViewById(R.id.task_class_members);
        titleTaskLinear=  findViewById(R.id.title_task_linear);
        tvResultRemarks = findViewById(R.id.tv_result_remarks);
        linear_btn = findViewById(R.id.linear_btn);
        option_linear = findViewById(R.id.option_linear);

        // Flag 1 hides the opinion area and the button row for a view-only screen; any other value
        // leaves them shown.
        if (flag==1) {
            option_linear.setVisibility(View.GONE);
            linear_btn.setVisibility(View.GONE);
        }
        edOpinion = findViewById(R.id.ed_opinion);
        btnRefuse = findViewById(R.id.btn_refuse);
        btnAdopt = findViewById(R.id.btn_adopt);
        // taskId is still 0 until the response reaches initData, so a title tap before then passes
        // 0.
        getDate();
        titleTaskLinear.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnAdopt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_task_linear:
                LogUtils.d(getTAG(),"taskId="+taskId);
                // Opens /main/AddTask with "onlyRead" as the first parameter and the taskId saved
                // in initData as the second.
                ARouter.getInstance().build("/main/AddTask")
                        .withString(AddTaskActivity.paramName1,"onlyRead")
                        .withInt(AddTaskActivity.paramName2,taskId)
                        .navigation();
                break;
            case R.id.btn_refuse :
                btnRefuse.setEnabled(false);
                // The button stays disabled until getResult handles an ApprovalResultEvent with
                // isSuccess false and turns it back on.
                new BaseApprovalModel().WorkFlowReject(processId,typeId,edOpinion.getText().toString());
                break;

            case R.id.btn_adopt:
                btnAdopt.setEnabled(false);
                new BaseApprovalModel().WorkFlowPermit(processId,typeId,edOpinion.getText().toString());
                break;
            default:
                break;

        }
    }
    public void getDate(){
        // The request runs on the io scheduler and the callbacks run on the main thread, so onNext
        // and onError can update views directly.
        CommonApiWrapper.getInstance().getTaskDetail(processId,typeId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()) .subscribe(new Subscriber<TaskDetailsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the message is shown as a toast and the loader is hidden; the views
                // keep their layout defaults.
                ToastHelper.ShowTextShort(TaskApprovalActivity.this,e.getMessage());
                hideLoading();
            }

            @Override
            public void onNext(TaskDetailsBean taskDetailBean) {

                // The views are filled before the loader is hidden, so the loader never uncovers
                // empty fields after a successful fetch.
                initData(taskDetailBean);
                hideLoading();

            }
        });
    }

	@Subscribe
    public void getResult(ApprovalResultEvent event){
       // The server message is shown either way. Success finishes the activity, and failure
       // re-enables both buttons so the user can try again.
       ToastHelper.ShowTextShort(this,event.msg);
       if(event.isSuccess) {
           finish();
       }else{
           btnRefuse.setEnabled(true);
           btnAdopt.setEnabled(true);
       }
    }

    public void initData(TaskDetailsBean bean){
        Log.i("wdytask",new Gson().toJson(bean));
        // The header joins the creator, 的, the status and 申请; for example creator A with status B
        // gives "A的B申请".
        whoTaskWork.setText(bean.createdUser+"的"+bean.detail.status+"申请");
        titleTask.setText(bean.detail.taskName);
        // An empty planDate, opsUserName or staffing shows 暂无 after its label. These equals calls
        // need non-null values, because a null one throws.
        task_time.setText("日期："+(bean.detail.planDate.equals("")?"暂无":bean.detail.planDate));
        task_person_in_charge.setText("负责人："+(bean.detail.opsUserName.equals("")?"暂无":bean.detail.opsUserName));
        task_class_members.setText("班成员："+(bean.detail.staffing.equals("")?"暂无":bean.detail.staffing));
        // The id is kept for the title-row click in onClick, which opens this task read-only.
        taskId = bean.detail.taskId;
        tvResultRemarks.setText(bean.detail.reason);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
