/*
 * Shows the bays and devices of one staff task in a pull-to-refresh list, and handles the task
 * actions from the base class's menu. onCreate reads the route extras, registers with EventBus and
 * starts the presenter's load. It then builds the adapter over the presenter's own list. Load
 * results arrive as InitTaskBayListEvent and only trigger a redraw of that shared list. Bay edits
 * and task changes also arrive as events, which start a reload or a task refresh. Tapping a row
 * opens the terminal list for a bay, or the inspection screen for any other type.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.TaskBayListAdapter;
import com.elrelix.ywmiss.os.mvp.commonInterface.BayViewClickListener;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayListContract;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskDetailContract;
import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.elrelix.ywmiss.os.mvp.event.EditBayEvent;
import com.elrelix.ywmiss.os.mvp.event.InitTaskBayListEvent;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskBayListPresenter;
import com.elrelix.ywmiss.os.sys.AppUtils;
import com.elrelix.ywmiss.os.sys.MapActivity;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/StaffTaskBayList")
public class StaffTaskBayListActivity extends StaffTaskBaseActivity implements StaffTaskBayListContract.View, BaseQuickAdapter.OnItemClickListener, CircleRefreshLayout.OnCircleRefreshListener, BayViewClickListener {

    private StaffTaskBayListPresenter presenter;


    private RecyclerView rcy_bay_list;

    private TaskBayListAdapter mAdapter;

    @Autowired
    int taskId;

    @Autowired
    String taskType;

    @Autowired
    String taskStatus;

    @Autowired
    boolean timeOut;

    @Autowired
    String substationCode;

    private CircleRefreshLayout lay_refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("间隔/设备", R.layout.activity_staff_task_bay_list, "更多");
        // This must run before presenter.init, because taskId comes from the intent extras.
        // Without it taskId would stay 0.
        ARouter.getInstance().inject(this);//初始化传值
        // Registration comes before presenter.init, so the subscriber is in place when the load
        // result is posted.
        EventBus.getDefault().register(this);
        presenter = new StaffTaskBayListPresenter(this);
        presenter.init(taskId);
        initView();

    }

    @Override
    public void initView() {
        lay_refresh = findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcy_bay_list = findViewById(R.id.rcy_bay_list);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        rcy_bay_list.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter wraps presenter.getData() directly. upDateView only calls
        // notifyDataSetChanged, so it relies on the presenter filling this same list.
        mAdapter = new TaskBayListAdapter(R.layout.item_task_bay, presenter.getData(), this);
        rcy_bay_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Subscribe
    public void initTaskBayListResult(final InitTaskBayListEvent event) {
        // During a pull-to-refresh, the result is applied on the main looper 2000 ms later, and
        // then the refresh animation is stopped. Otherwise the result is applied at once, on
        // whatever thread posted the event.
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
     * On success the menu is rebuilt from the current taskType, taskStatus and timeOut. A status
     * set by modifyTaskStatus therefore shows up in the menu after the next successful load. On
     * failure only a toast with the event's error is shown.
     */
    private void upDateView(InitTaskBayListEvent event) {
        hideLoading();
        if (event.success) {
            initMenuWindowItem(taskType, taskStatus, timeOut, true, true);
            mAdapter.notifyDataSetChanged();
        } else {
            ToastHelper.ShowTextShort(this, event.error);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BayItem item = (BayItem) mAdapter.getItem(position);
        // Items whose status is ORIGIN are blocked until the task is accepted. A null status is
        // not blocked.
        if (item.status != null && item.status.equals(BusinessConstant.TaskStatus.ORIGIN.toString())) {
            ToastHelper.ShowTextShort(this, "请接单后再操作！");
            return;
        }
        // BAY rows open the terminal list for that bay code. Every other type opens the inspection
        // screen directly, passing the row's type as terminalType.
        if (item.type.equals(BusinessConstant.BayType.BAY.toString())) {
            ARouter.getInstance().build("/main/StaffTaskBayTerminalList")
                    .withInt("taskId", taskId)
                    .withString("bayCode", item.code)
                    .navigation();
        } else {
            ARouter.getInstance().build("/main/PatrolBayTerminal")
                    .withInt("taskId", taskId)
                    .withString("terminalCode", item.code)
                    .withString("terminalType", item.type)
                    .withBoolean("trouble", item.trouble)
                    .navigation();
        }

    }

    @Override
    public void refreshing() {
        presenter.init(taskId);
    }

    @Override
    public void completeRefresh() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onEditClick(int position) {
        // This opens the bay form in modify mode. The route also carries this screen's
        // substationCode and the row's type, terminalType and trouble flag.
        BayItem item = (BayItem) mAdapter.getItem(position);
        ARouter.getInstance().build("/main/NewBayInfo")
                .withBoolean("isModify", true)//是否为编辑状态
                .withInt("taskId", taskId)
                .withString("bayCode", item.code)
                .withString("substationCode", substationCode)
                .withString("type", item.type)
                .withString("terminalType", item.terminalType)
                .withBoolean("trouble", item.trouble)
                .navigation();
    }






    /**
     * After a successful bay edit, the whole list is reloaded. Failed edits are ignored here.
     */
    @Subscribe
    public void EditBayEvent(EditBayEvent event){
        if (event.isSuccess){
            presenter.init(taskId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard means unregistering is skipped when registration never took
        // place.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void acceptTask() {
        super.acceptTask();
        // Acceptance goes through presenter.signTask. Any status change comes back through
        // modifyTaskStatus and ModifyTaskEvent.
        presenter.signTask(taskId);
    }

    @Override
    public void commit() {
        super.commit();
        // Committing moves the task to WAIT_AUDIT. countermand below uses the same call with
        // PROCESSING to send the task back to being worked on.
        presenter.commitTask(taskId, BusinessConstant.TaskStatus.WAIT_AUDIT.toString());
    }

    @Override
    public void countermand() {
        super.countermand();
        presenter.commitTask(taskId, BusinessConstant.TaskStatus.PROCESSING.toString());
    }

    /*去地图定位*/
    @Override
    public void goMap() {
        super.goMap();
        // Without a station code no map is opened, and only a toast is shown.
        if (StringUtil.isEmpty(substationCode)) {
            ToastHelper.ShowTextShort(this, "未知站点，无法进行定位");

        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            // MapActivity is started with a plain Intent that carries no extras. The mode value
            // "2" and the station code are handed over in the "user" preferences instead.
            AppUtils.UpdateSharedPreferences(sharedPreferences, "mapActivity", "2");
            AppUtils.UpdateSharedPreferences(sharedPreferences, "substationCode", substationCode + "");
            Intent intent = new Intent(this, MapActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void commitTimeoutReason() {
        super.commitTimeoutReason();
        View view = View.inflate(this, R.layout.task_timeout_dialog, null);
        //1.用到的控件
        final EditText out_time = view.findViewById(R.id.out_time);
        final EditText out_reason = view.findViewById(R.id.out_reason);
        Button btnup = view.findViewById(R.id.btn_up);
        Button btncancel = view.findViewById(R.id.btn_cancel);
        // The date field is pre-filled with today's date in yyyy-MM-dd format. The user can change
        // it before submitting.
        out_time.setText(TimeUtils.getCurrentTime("yyyy-MM-dd"));
        final AlertDialog dialog = ToastHelper.showdialog(this, view, null, null);
        //初始化监听
        final StaffTaskDetailContract.SubmitTimeOutListener listener = new StaffTaskDetailContract.SubmitTimeOutListener() {
            @Override
            public void success() {
                dialog.dismiss();
            }

            @Override
            public void fail(String result) {
                dialog.dismiss();
                ToastHelper.ShowTextShort(StaffTaskBayListActivity.this, result);
            }
        };
        btnup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date and reason are trimmed before they are sent. This code does not check
                // for empty values.
                presenter.commitTimeOut(taskId, out_time.getText().toString().trim(), out_reason.getText().toString().trim(), listener);
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void addBay() {
        // This opens the bay form in create mode. The type is fixed to BAY and trouble is set to
        // false.
        ARouter.getInstance().build("/main/NewBayInfo")
                .withBoolean("isModify", false)//是否为编辑状态
                .withInt("taskId", taskId)
                .withString("substationCode", substationCode)
                .withString("type", BusinessConstant.BayType.BAY.toString())
                .withBoolean("trouble", false)
                .navigation();


    }

    @Subscribe
    public void modifyTaskEvent(ModifyTaskEvent event) {
        // A successful task change reloads the task through refreshTask, not the bay list. A
        // failure shows the event's error.
        if (event.isSuccess) {
            presenter.refreshTask(taskId);
        } else {
            ToastHelper.ShowTextShort(this, event.error);
        }
    }

    @Override
    public void modifyTaskStatus(String status) {
        // Only the field is updated here. The menu picks up the new value the next time upDateView
        // runs after a successful load.
        this.taskStatus = status;
    }
}
