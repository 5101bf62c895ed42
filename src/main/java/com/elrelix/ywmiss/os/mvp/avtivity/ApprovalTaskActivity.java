/*
 * Lists approval tasks and opens a detail screen for the tapped task. Each onResume asks
 * ApprovalTaskPresenter to load data. The outcome arrives as an ApprovalSubstationEvent on
 * EventBus, and the handler then copies presenter.getListData() into approvalBeans and notifies
 * the adapter. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * updateTask, the contract callback, shows the loader and requests the data again.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ApprovalTaskAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalSubstationEvent;
import com.elrelix.ywmiss.os.mvp.presenter.ApprovalTaskPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/ApprovalTaskList")
public class ApprovalTaskActivity extends BaseMvpActivity implements ApprovalTaskContract.View, BaseQuickAdapter.OnItemClickListener {

    private ApprovalTaskPresenter taskPresenter;
    private RecyclerView approval_list_recy;
    private TextView text_nodata;
    private LinearLayoutManager layoutManager;
    private ApprovalTaskAdapter taskAdapter;
    /**
     * The same list object is handed to taskAdapter and refilled in place by getEventsList.
     */
    private List<ApprovalBean> approvalBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("审核表", R.layout.activity_approval_task);
        ARouter.getInstance().inject(this);
        taskPresenter = new ApprovalTaskPresenter(this, this);
        // Registering in onCreate means the handler is subscribed before onResume makes its first
        // getInfoData request, so that result event reaches this activity.
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        // Only getEventsList hides the loader, on success or failure.
        showLoading();
        approval_list_recy = findViewById(R.id.approval_list);
        text_nodata = findViewById(R.id.text_nodata);
        approvalBeans = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        approval_list_recy.setLayoutManager(layoutManager);
        taskAdapter = new ApprovalTaskAdapter(R.layout.approval_list_adapter, approvalBeans);
        approval_list_recy.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // getItem reads from the adapter's data, which is approvalBeans, so position i matches the
        // row the user tapped.
        ApprovalBean approvalBean = taskAdapter.getItem(i);
        Log.i("wdyid", approvalBean.id + "");
        // The detail screen receives the task's id as "taskId" and its status string as
        // "taskStatus".
        ARouter.getInstance().build("/main/ApprovalDetailList").withInt("taskId", approvalBean.id).withString("taskStatus", approvalBean.taskStatus).navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an activity that is not
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // detail screen, so the list is reloaded each time.
        taskPresenter.getInfoData();
    }

    /**
     * There is no threadMode, so EventBus uses its default and delivers on the posting thread. The
     * view updates here rely on the presenter posting from the main thread.
     */
    @Subscribe
    public void getEventsList(ApprovalSubstationEvent event) {
        Log.i("wdyce", new Gson().toJson(event));
        hideLoading();
        // On failure the earlier rows stay in place and only the error message is shown.
        if (!event.isSuccess) {
            ToastHelper.ShowTextShort(ApprovalTaskActivity.this, event.errMsg);
        } else {
            approvalBeans.clear();
            Log.i("wdyid", new Gson().toJson(taskPresenter.getListData()));
            // The rows come from the presenter's stored list, not from the event, which carries
            // only the success flag and error text.
            approvalBeans.addAll(taskPresenter.getListData());
            taskAdapter.notifyDataSetChanged();
            // The "no data" label is shown when the refreshed list has no rows.
            if (approvalBeans.size() <= 0) {
                text_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateTask() {
        showLoading();
        taskPresenter.getInfoData();
    }
}
