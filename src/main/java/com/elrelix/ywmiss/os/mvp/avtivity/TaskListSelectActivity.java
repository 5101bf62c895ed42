/*
 * Shows the presenter's task list filtered by status through six radio buttons, and lets the user
 * open a task. Checking a radio turns its id into a TaskStatus string and asks the presenter to
 * search. The result arrives as an InitStaffTaskDataEvent on the EventBus, which hides the loading
 * indicator, refreshes the adapter and re-enables radio changes. A scroll listener and
 * closeRaddioClick both clear allowChangeRadio, so status switches are refused while the list
 * scrolls or a load is pending. Tapping a row passes its task id to the presenter, and tapping the
 * info element opens that task read-only.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.handler.InvalidTokenHandler;
import com.elrelix.ywmiss.os.mvp.adapter.TaskListSelectAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.TaskListSelectContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.TaskListSelectPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/TaskListSelect")
public class TaskListSelectActivity extends BaseMvpActivity implements TaskListSelectContract.View,
        TaskListSelectAdapter.InfoClick, BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener{

    private RecyclerView rcv_task_content;
    private TaskListSelectPresenter presenter;
    private TaskListSelectAdapter adapter;
    private RadioGroup radioGroup;
    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioButton radio4;
    private RadioButton radio5;
    private RadioButton radio6;
    /**
     * Status string last passed to presenter.searchTask. It starts as DEFAULT, which matches
     * radio1, the button onCreate checks.
     */
    private String taskStatus = BusinessConstant.TaskStatus.DEFAULT.toString();//选择任务的状态
    /**
     * Gate read by onCheckedChanged. It becomes false while the list scrolls or after
     * closeRaddioClick. It returns to true when scrolling goes idle or a search result event has
     * been handled.
     */
    private boolean allowChangeRadio = true;//是否允许快速点击选择按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("任务选择", R.layout.activity_task_list_select);
        // Registered before the presenter is created and before the first search, so the result
        // event of that search reaches StaffTaskDataEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new TaskListSelectPresenter(this);
        rcv_task_content = findViewById(R.id.rcv_task_content);
        rcv_task_content.setLayoutManager(new GridLayoutManager(this, 1, LinearLayout.VERTICAL, false));
        // The adapter is built over the list returned by presenter.getData(). The event handler
        // only calls notifyDataSetChanged, so new results appear only if the presenter fills that
        // same list.
        adapter = new TaskListSelectAdapter(R.layout.item_task_select,presenter.getData(),this);
        rcv_task_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        rcv_task_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state blocks radio changes: dragging is 1 and settling is 2. Only
                // SCROLL_STATE_IDLE (0) allows them again.
                if (newState >0){
                    allowChangeRadio = false;
                } else {
                    allowChangeRadio = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        radioGroup = findViewById(R.id.radioGroup);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        radio4 = findViewById(R.id.radio4);
        radio5 = findViewById(R.id.radio5);
        radio6 = findViewById(R.id.radio6);
        // The listener is attached before radio1 is checked. Checking radio1 then fires
        // onCheckedChanged while allowChangeRadio is still true, which starts the initial DEFAULT
        // search.
        radioGroup.setOnCheckedChangeListener(this);
        radio1.setChecked(true);
    }

    @Subscribe
    public void StaffTaskDataEvent(InitStaffTaskDataEvent event){
        // When the token is reported invalid the method returns here, so the loading indicator and
        // allowChangeRadio are left as they were.
        if (InvalidTokenHandler.isInvalidToken(this, event)) return;
        // A failure only adds a toast with the error text. The loading indicator is still hidden
        // and the list still refreshed below.
        if(!event.isSuccess) {
            if(this != null)
                ToastHelper.ShowTextShort(this, event.errMsg);
        }
        hideLoading();
        adapter.notifyDataSetChanged();
        // Re-opens radio switching once a search result has been handled, undoing
        // closeRaddioClick.
        allowChangeRadio = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onInfoClick(TaskInfo info) {
        if(info == null) return;
        ARouter.getInstance()
                .build("/main/AddTask")
                .withString(AddTaskActivity.paramName1,"onlyRead")
                .withInt(AddTaskActivity.paramName2,info.id)
                .navigation();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the task id from the activity's own adapter field rather than the adapter
        // parameter, then hands it to the presenter.
        presenter.requestTaskDetail(this.adapter.getItem(position).id);
    }

    @Override
    public void checkedError(String msg) {
        ToastHelper.ShowTextShort(this, msg);
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!allowChangeRadio){
            ToastHelper.ShowTextShort(this,"您点的太快了！");
            return;
        }

        // Example: checking radio4 sets taskStatus to the WAIT_AUDIT string before the search. An
        // id that matches no case leaves taskStatus unchanged, so the previous status is searched
        // again.
        switch (checkedId){
            case R.id.radio1:
                taskStatus = BusinessConstant.TaskStatus.DEFAULT.toString();
                break;
            case R.id.radio2:
                taskStatus = BusinessConstant.TaskStatus.ORIGIN.toString();
                break;
            case R.id.radio3:
                taskStatus = BusinessConstant.TaskStatus.PROCESSING.toString();
                break;
            case R.id.radio4:
                taskStatus = BusinessConstant.TaskStatus.WAIT_AUDIT.toString();
                break;
            case R.id.radio5:
                taskStatus = BusinessConstant.TaskStatus.AUDITED.toString();
                break;
            case R.id.radio6:
                taskStatus = BusinessConstant.TaskStatus.NONEXECUTION.toString();
                break;
        }
        presenter.searchTask(taskStatus);
    }

    @Override
    public void closeRaddioClick() {
        // Blocks radio switches until StaffTaskDataEvent runs or the list's scroll state returns
        // to idle.
        allowChangeRadio = false;
    }

}
