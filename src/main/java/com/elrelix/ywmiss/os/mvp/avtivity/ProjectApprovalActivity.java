/*
 * Shows the details of one project and, unless it is opened in view-only mode, lets the user
 * approve or reject it with a written opinion. ARouter inject copies the route extras into the
 * @Autowired fields at the start of onCreate. The flag field decides both the page title and
 * whether the opinion and action rows are hidden. Clicks on the section rows open other routes
 * with the same projectId, while the approve and reject buttons disable themselves and start a
 * BaseApprovalModel call. The outcome arrives as an ApprovalResultEvent, which either closes the
 * screen or re-enables the buttons.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/ProjectApproval")
public class ProjectApprovalActivity extends BaseMvpActivity implements View.OnClickListener{
    private TextView title;

//    接办单位申报
    private TextView approval_num;
    private LinearLayout dis_pager;
    private LinearLayout budget_table;
//    立项详情下附件信息
    private RecyclerView enclosure_rv;
    private RecyclerView image_rv;

//    审批
    private EditText approval_opinion;//审批意见
    private Button btn_adopt;
    private Button btn_refuse;
    private LinearLayout option_linear;

    //    下方功能按钮
    private LinearLayout implementation_plan;//实施计划
    private LinearLayout budget;//预算
    private LinearLayout milepost_plan;//里程碑
    /**
     * These fields are package-private because the injector in this package assigns them directly;
     * making them private would break that assignment.
     */
    @Autowired
    int projectId;
    @Autowired
    int processId;
    @Autowired
    int typeId;
    @Autowired
    String name;
    @Autowired
    int flag;
    private LinearLayout btn_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the flag check just below. Without it, flag keeps its default
        // of 0 and the screen always opens in approval mode.
        ARouter.getInstance().inject(this);
        if(flag==1){
            setContentView("立项详情",R.layout.activity_project_approval);
        }else{
            setContentView("立项审批",R.layout.activity_project_approval);
        }
        EventBus.getDefault().register(this);

        initView();

    }

    public void initView() {
        title            = (TextView) findViewById(R.id.title);
        approval_num     = (TextView) findViewById(R.id.approval_num);

        dis_pager        = (LinearLayout) findViewById(R.id.dis_pager);
        budget_table     = (LinearLayout) findViewById(R.id.budget_table);

        enclosure_rv     = (RecyclerView) findViewById(R.id.enclosure_rv);
        image_rv         = (RecyclerView) findViewById(R.id.image_rv);

        approval_opinion = (EditText) findViewById(R.id.approval_opinion);
        btn_adopt        = (Button) findViewById(R.id.btn_adopt);
        btn_refuse        = (Button) findViewById(R.id.btn_refuse);
        option_linear        = (LinearLayout)findViewById(R.id.option_linear);

        implementation_plan        = (LinearLayout)findViewById(R.id.implementation_plan);
        budget        = (LinearLayout)findViewById(R.id.budget);
        milepost_plan       = (LinearLayout)findViewById(R.id.milepost_plan);
        btn_linear = (LinearLayout)findViewById(R.id.btn_linear);
        // flag 1 is the view-only mode: option_linear and btn_linear are set to GONE, so they take
        // no space in the layout.
        if(flag==1){
            option_linear.setVisibility(View.GONE);
            btn_linear.setVisibility(View.GONE);
        }
        title.setText(name);

        dis_pager.setOnClickListener(this);
        budget_table.setOnClickListener(this);
        btn_adopt.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        budget.setOnClickListener(this);
        milepost_plan.setOnClickListener(this);
        implementation_plan.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // Each navigation case below passes the same projectId as an int under the key
        // "projectId".
        Log.i("wdyid",projectId+"");
        switch (view.getId()) {
            case R.id.dis_pager:
                ARouter.getInstance()
                        .build("/main/DisclosurePaper")
                        .withInt("projectId", projectId)
                        .navigation();
                break;
            case R.id.budget_table:
                ARouter.getInstance()
                        .build("/main/BudgetTable")
                        .withInt("projectId", projectId)
                        .navigation();

                break;
            case R.id.implementation_plan:
                ARouter.getInstance()
                        .build("/main/ImplementationPlan")
                        .withInt("projectId", projectId)
                        .navigation();

                break;
            case R.id.budget:
                ARouter.getInstance()
                        .build("/main/Budget")
                        .withInt("projectId", projectId)
                        .navigation();

                break;
            case R.id.milepost_plan:
                ARouter.getInstance()
                        .build("/main/MilepostPlan")
                        .withInt("projectId", projectId)
                        .navigation();
                break;

            case R.id.btn_adopt:

                // The button is disabled before the request so repeated taps cannot send the same
                // decision twice; getResult re-enables it if the result reports failure.
                btn_adopt.setEnabled(false);
                BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
                // The opinion text is sent as typed and may be empty, since nothing checks it
                // here.
                baseApprovalModel.WorkFlowPermit(processId,typeId,approval_opinion.getText().toString());

                break;
            case R.id.btn_refuse:
                btn_refuse.setEnabled(false);
                BaseApprovalModel baseApprovalModel1 = new BaseApprovalModel();
                baseApprovalModel1.WorkFlowReject(processId,typeId,approval_opinion.getText().toString());
                break;

        }
    }
    public void getApprovalData()
    {
        CommonApiWrapper.getInstance().getApprovalList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }



    public void initData() {
        title.setText("");

    }
    /**
     * With the default thread mode this runs on the posting thread and touches views, so the event
     * must be posted on the main thread. The message is shown in every case. Success closes the
     * screen, and failure re-enables both buttons, including the one that was not pressed.
     */
    @Subscribe
    public void getResult(ApprovalResultEvent approvalResultEvent) {
        ToastHelper.ShowTextShort(this,approvalResultEvent.msg);
        if(approvalResultEvent.isSuccess){
            finish();
        }else{
            btn_adopt.setEnabled(true);
            btn_refuse.setEnabled(true);
        }


    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in onCreate so the bus drops its reference to
        // the finished activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
