/*
 * Lists the products or terminals under one bay of a staff task, with pull-to-refresh. onCreate
 * injects taskId and bayCode, registers with EventBus and starts the presenter's load. It then
 * builds the adapter over the presenter's list and sets up the terminal-list menu. Load results
 * come back as InitTaskBayTerminalListEvent. Successful bay or terminal edits trigger a full
 * reload for the same task and bay. Row buttons open either the terminal edit form or the
 * inspection screen, and the menu action opens a blank terminal form.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.TaskBayTerminalListAdapter;
import com.elrelix.ywmiss.os.mvp.commonInterface.TerminalViewClickListener;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.BayTerminalItem;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.mvp.event.EditTerminalEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTaskBayTerminalListEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskBayTerminalPresenter;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/StaffTaskBayTerminalList")
public class StaffTaskBayTerminalListActivity extends StaffTaskBaseActivity implements StaffTaskBayTerminalContract.View, CircleRefreshLayout.OnCircleRefreshListener, TerminalViewClickListener {

    private StaffTaskBayTerminalPresenter presenter;

    private TaskBayTerminalListAdapter adapter;

    private RecyclerView rcy_terminal_list;

    private CircleRefreshLayout lay_refresh;

    @Autowired
    int taskId;

    @Autowired
    String bayCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected taskId and bayCode must be set before presenter.init below, which loads
        // with them.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        setContentView("产品信息",R.layout.activity_staff_task_bay_terminal_list, "更多");
        presenter = new StaffTaskBayTerminalPresenter(this);
        presenter.init(taskId, bayCode);
        initView();
        initTerminalListMenuWindowItem();
    }

    @Override
    public void initView() {
        lay_refresh = findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcy_terminal_list = findViewById(R.id.rcy_terminal_list);
        rcy_terminal_list.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter shares presenter.getData(), so upDateView only needs to notify it after the
        // presenter refills the list.
        adapter = new TaskBayTerminalListAdapter(R.layout.item_task_bay_terminal, presenter.getData(), this);
        rcy_terminal_list.setAdapter(adapter);
    }

    @Subscribe
    public void initTaskBayTerminalListResult(final InitTaskBayTerminalListEvent event) {
        // During a pull-to-refresh, the redraw and the end of the refresh animation are delayed
        // 2000 ms on the main looper. Otherwise the result is applied immediately.
        if (lay_refresh.isIsRefreshing()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    upDateView(event);
                    lay_refresh.finishRefreshing();
                }
            }, 2000);
        } else {
            upDateView(event);
        }
    }
    /**
     * A successful bay edit can change what belongs under this bay, so the list is reloaded with
     * the same taskId and bayCode.
     */
    @Subscribe
    public void EditBayEvent(EditBayEvent event){
        if (event.isSuccess){
            presenter.init(taskId,bayCode);
        }
    }

    @Subscribe
    public void EditTerminalEventEvent(EditTerminalEvent event) {
        if (event.isSuccess) {
            presenter.init(taskId,bayCode);
        }
    }


    private void upDateView(InitTaskBayTerminalListEvent event) {
        // Loading is hidden whatever the outcome. A failure leaves the current list unchanged and
        // shows the event's error.
        hideLoading();
        if (event.success) {
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.ShowTextShort(this, event.error);
        }
    }
    /*跳转到编辑信息*/
    @Override
    public void onEditClick(int position) {
        BayTerminalItem item = adapter.getItem(position);
        Log.i("wdybay", item.code);
        // This opens the terminal form in modify mode. The route carries the screen's bayCode
        // together with the row's code and terminalType.
        ARouter.getInstance().build("/main/NewTerminalInfo")
                .withBoolean("isModify", true)
                .withInt("taskId", taskId)
                .withString("bayCode", bayCode)
                .withString("terminalCode", item.code)
                .withString("terminalType", item.terminalType)
                .navigation();
    }

    @Override
    public void onInspectClick(int position) {
        BayTerminalItem item = adapter.getItem(position);
        // The inspection screen gets the row's terminalType and trouble flag, not a bay code.
        ARouter.getInstance().build("/main/PatrolBayTerminal")
                .withInt("taskId", taskId)
                .withString("terminalCode", item.code)
                .withString("terminalType", item.terminalType)
                .withBoolean("trouble",item.trouble)
                .navigation();

    }

    @Override
    public void refreshing() {
        presenter.init(taskId, bayCode);
    }

    @Override
    public void completeRefresh() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void addTerminal() {
        super.addTerminal();
        // Creating a terminal passes an empty terminalType, so the form starts with no type
        // chosen. It is tied to this screen's task and bay.
        ARouter.getInstance().build("/main/NewTerminalInfo")
                .withBoolean("isModify", false)
                .withInt("taskId", taskId)
                .withString("bayCode", bayCode)
                .withString("terminalType", "")
                .navigation();
    }

}
