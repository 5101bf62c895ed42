/*
 * Shows a task's photos and lets the reviewer pick a status, write an opinion and submit them.
 * onCreate injects taskId and taskStatus, creates ApprovalDetailTaskPresenter, registers on
 * EventBus and calls initView. initView maps the incoming status to a spinner position, requests
 * the task detail and shows loading. Results come back as events: AddTaskSubstationEvent ends
 * loading and fills the photo grid from the presenter, and ApprovalDetailEvent reports the submit
 * result and closes the screen on success. The menu opens the task form read-only, and tapping a
 * photo opens it in ImageShowFragment.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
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
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.StringPhotoAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.PhotoClickListener;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalDetailTaskContract;
import com.elrelix.ywmiss.os.mvp.event.AddTaskSubstationEvent;
import com.elrelix.ywmiss.os.mvp.event.ApprovalDetailEvent;
import com.elrelix.ywmiss.os.mvp.fragment.ImageShowFragment;
import com.elrelix.ywmiss.os.mvp.presenter.ApprovalDetailTaskPresenter;
import com.elrelix.ywmiss.os.widget.NonScrollGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 审批详情页
 */
@Route(path = "/main/ApprovalDetailList")
public class ApprovalDetailActivity extends BaseMvpActivity implements ApprovalDetailTaskContract.View, View.OnClickListener,PhotoClickListener {
    private NonScrollGridView photoGrid;
    private TextView cancel, examine;
    private EditText approval_opinions;
    private Spinner check_status;
    private StringPhotoAdapter photoAdapter;
    private ApprovalDetailTaskPresenter presenter;
    /**
     * Status sent with the approval; starts as PROCESSING and then follows the spinner choice.
     */
    private String status = BusinessConstant.TaskStatus.PROCESSING.toString();
    @Autowired
    int taskId;
    @Autowired
    String taskStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("审批内容", R.layout.activity_approval_detail, "详情");
        Log.i("wdyiddd", taskId + "");
        ARouter.getInstance().inject(this);
        presenter = new ApprovalDetailTaskPresenter(this);
        // Registered before initView, so this activity is already listening when the detail
        // request started there reports back.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void menuClick() {
        // Opens the task form in "onlyRead" mode for the same taskId, using the parameter keys
        // that AddTaskActivity exposes.
        ARouter.getInstance().build("/main/AddTask")
                .withString(AddTaskActivity.paramName1, "onlyRead")
                .withInt(AddTaskActivity.paramName2, taskId)
                .navigation();
    }

    public void initView() {
        approval_opinions = (EditText) findViewById(R.id.approval_opinions);
        examine = (TextView) findViewById(R.id.examine);
        cancel = (TextView) findViewById(R.id.cancel);
        photoGrid = (NonScrollGridView) findViewById(R.id.phtoto_grid);
        check_status = (Spinner) findViewById(R.id.check_status);
        // Positions 0, 1 and 2 follow the order PROCESSING, WAIT_AUDIT, AUDITED, the same order
        // the listener below uses; a missing or unknown taskStatus leaves status as PROCESSING and
        // the spinner untouched.
        if (taskStatus != null) {
            if (taskStatus.equals(BusinessConstant.TaskStatus.PROCESSING.toString())) {
                status = BusinessConstant.TaskStatus.PROCESSING.toString();
                check_status.setSelection(0);
            } else if (taskStatus.equals(BusinessConstant.TaskStatus.WAIT_AUDIT.toString())) {
                status = BusinessConstant.TaskStatus.WAIT_AUDIT.toString();
                check_status.setSelection(1);
            } else if (taskStatus.equals(BusinessConstant.TaskStatus.AUDITED.toString())) {
                status = BusinessConstant.TaskStatus.AUDITED.toString();
                check_status.setSelection(2);
            }
        }

        check_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("wdyspinner", position + "");
                // Every position above 1 maps to AUDITED.
                if (position == 0) {
                    status = BusinessConstant.TaskStatus.PROCESSING.toString();
                } else if (position == 1) {
                    status = BusinessConstant.TaskStatus.WAIT_AUDIT.toString();
                } else {
                    status = BusinessConstant.TaskStatus.AUDITED.toString();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        presenter.getTaskDeatil(taskId);
        examine.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Starts with an empty photo array until the detail event supplies paths.
        photoAdapter = new StringPhotoAdapter(this, new String[0], this);
        photoGrid.setAdapter(photoAdapter);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.examine:
                // Only empty text is rejected; an opinion made only of spaces is sent as it is.
                if (approval_opinions.getText().toString().equals("")) {
                    ToastHelper.ShowTextShort(ApprovalDetailActivity.this, "审核意见不能为空！");
                } else {
                    presenter.uploadApproval(taskId, status, approval_opinions.getText().toString());
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while still registered, matching the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showPhotoClick(String avatarUrl) {
        showPhoto(avatarUrl);
    }

    private void showPhoto(String avatarUrl) {
        ImageShowFragment newFragment = new ImageShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", avatarUrl);
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), getTAG());
    }

    /**
     *  审核完成页面数据
     */
    @Subscribe
    public void getEventsData(ApprovalDetailEvent data) {
        // A failure shows errMsg and keeps the screen open so the reviewer can submit again.
        if (!data.isSuccess)
            ToastHelper.ShowTextShort(ApprovalDetailActivity.this, data.errMsg);
        if (data.isSuccess) {
            ToastHelper.ShowTextShort(ApprovalDetailActivity.this, "审核成功");
            finish();
        }
    }

    /**
     * 加载详情页面数据
     */
    @Subscribe
    public void getPhothData(AddTaskSubstationEvent data) {
        // Ends the loading started in initView whether or not the load succeeded; photos refresh
        // only on success with at least one path, so an empty result leaves the grid as it was.
        hideLoading();
        if (!data.isSuccess) {
            ToastHelper.ShowTextShort(ApprovalDetailActivity.this, data.errMsg);
        } else if (presenter.getPhotoPath() != null && presenter.getPhotoPath().length > 0) {
            photoAdapter.initData(presenter.getPhotoPath());
            photoAdapter.notifyDataSetChanged();
        }

    }

}
