/*
 * Screen that shows one project-change approval item and, unless opened in view-only mode, lets
 * the user reject or permit it with a written opinion. onCreate injects the route extras, picks
 * the title from flag, shows the loading indicator and calls initView. initView binds the views
 * and starts getProjectData, whose result fills the views through initData. Reject and permit go
 * through BaseApprovalModel. Their outcome comes back as an ApprovalResultEvent on EventBus, so
 * the activity stays registered from onCreate until onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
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
import com.elrelix.ywmiss.os.mvp.entities.ProjectUpdateBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/ProUpdateAppro")
public class ProjectUpdateApproActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Passed unchanged to both the detail request and the reject/permit calls, together with
     * typeId.
     */
    @Autowired
    int processId;
    @Autowired
    int typeId;
    /**
     * Value 1 means view-only: the title becomes the details variant, and initView hides the
     * opinion box and both buttons. Any other value shows the approval form.
     */
    @Autowired
    int flag; //1、审批详情 其他、审批

    private TextView proUpdateName, proApprovalNum, proNum, proName, proRemarks;
    private EditText ed_opinion;

    private Button btnRefuse, btnAdopt;
    private LinearLayout option_linear, btn_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the flag check below, otherwise flag still holds its default 0 and the
        // approval title and form would show even for a view-only launch.
        ARouter.getInstance().inject(this);
        if (flag == 1) {
            setContentView("项目修改详情", R.layout.activity_task_update_appro);
        } else {
            setContentView("项目修改审批", R.layout.activity_task_update_appro);
        }
        // Registered before any button can be pressed, so getResult can receive the
        // ApprovalResultEvent for a reject or permit.
        EventBus.getDefault().register(this);
        // The loading indicator is dismissed in initData on success or in the subscriber's
        // onError. If the stream completes without emitting a value, neither runs.
        showLoading();
        initView();
    }

    public void initView() {
        proUpdateName = (TextView) findViewById(R.id.proUpdateName);
        proApprovalNum = (TextView) findViewById(R.id.proApprovalNum);
        proNum = (TextView) findViewById(R.id.proNum);
        proName = (TextView) findViewById(R.id.proName);
        proRemarks = (TextView) findViewById(R.id.proRemarks);
        ed_opinion = (EditText) findViewById(R.id.ed_opinion);
        btnRefuse = (Button) findViewById(R.id.btnRefuse);
        btnAdopt = (Button) findViewById(R.id.btnAdopt);
        option_linear = (LinearLayout) findViewById(R.id.option_linear);
        btn_linear = (LinearLayout) findViewById(R.id.btn_linear);
        // Only the containers are hidden; the click listeners are still attached below.
        if (flag == 1) {
            option_linear.setVisibility(View.GONE);
            btn_linear.setVisibility(View.GONE);
        }
        getProjectData();
        btnRefuse.setOnClickListener(this);
        btnAdopt.setOnClickListener(this);
    }

    /**
     * Runs on the main thread from onNext. It reads detail without a null check, so a response
     * whose detail is missing throws here before hideLoading is reached.
     */
    public void initData(ProjectUpdateBean projectUpdateBean) {
        proUpdateName.setText(projectUpdateBean.name);
        proNum.setText("内部项目号：" + projectUpdateBean.detail.projectNumber);
        proName.setText("项目名称：" + projectUpdateBean.detail.projectName);
        proRemarks.setText(projectUpdateBean.detail.remark);
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRefuse:
                // Only the pressed button is disabled to block a repeated submit. getResult
                // re-enables both buttons when the event reports failure.
                btnRefuse.setEnabled(false);
                new BaseApprovalModel().WorkFlowReject(processId, typeId, ed_opinion.getText().toString());
                break;
            case R.id.btnAdopt:
                btnAdopt.setEnabled(false);
                new BaseApprovalModel().WorkFlowPermit(processId, typeId, ed_opinion.getText().toString());
                break;
        }
    }

    public void getProjectData() {
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // onNext and onError may touch views directly.
        CommonApiWrapper.getInstance().getProjectUpdateDetail(processId, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProjectUpdateBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(ProjectUpdateApproActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(ProjectUpdateBean projectUpdateBean) {
                        initData(projectUpdateBean);
                    }
                });
    }

    /**
     * On success the screen closes. On failure the message is shown and both buttons become usable
     * again, so the user can retry.
     */
    @Subscribe
    public void getResult(ApprovalResultEvent Event) {
        ToastHelper.ShowTextShort(this, Event.msg);
        if (Event.isSuccess) {
            finish();
        } else {
            btnRefuse.setEnabled(true);
            btnAdopt.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps a second unregister, or one for a never-registered instance, from being
        // attempted.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
