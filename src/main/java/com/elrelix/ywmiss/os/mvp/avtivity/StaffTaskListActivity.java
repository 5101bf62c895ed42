/*
 * Shows a staff member's task list, filtered by a status radio group or, when a project name is
 * passed in, by project, with keyword search, pull-to-refresh and an optional floating menu. The
 * presenter owns the task list: the adapter wraps presenter.getData(), and presenter calls report
 * back through EventBus events that end in updateView and notifyDataSetChanged. onCreate must
 * inject the route extras, register on EventBus and create the presenter before initView, because
 * initView reads the extras, builds the adapter on presenter data and starts the first load. Item
 * and menu clicks open other screens through ARouter routes.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant.TaskStatus;
import com.elrelix.ywmiss.os.constant.BusinessConstant.TaskType;
import com.elrelix.ywmiss.os.handler.InvalidTokenHandler;
import com.elrelix.ywmiss.os.mvp.adapter.StaffTaskAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskListContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskDataEvent;
import com.elrelix.ywmiss.os.mvp.event.ModificationTasNotifiedStatusEvent;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskListPresenter;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ywiot.widget.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.ywiot.widget.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.ywiot.widget.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.ywiot.widget.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.ywiot.widget.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.ywiot.widget.rapidfloatingactionbutton.util.RFABTextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/StaffTaskList")
public class StaffTaskListActivity extends BaseMvpActivity implements StaffTaskListContract.View, RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener, CircleRefreshLayout.OnCircleRefreshListener, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener,StaffTaskAdapter.InfoClick {

    /**
     * Status filter sent with every presenter call. It becomes "" in project mode and changes with
     * each accepted radio change.
     */
    private String taskStatus = TaskStatus.ORIGIN.toString();
    private StaffTaskListPresenter presenter;
    private RadioGroup radioGroup;
    private RecyclerView rcv_task_content;
    private StaffTaskAdapter adapter;
    private RadioButton radio1, radio2, radio3, radio4, radio5, radio6;
    /**
     * False while the list scrolls or after closeRaddioClick. It becomes true again when scrolling
     * stops or a task-data result arrives.
     */
    private boolean allowChangeRadio = true; //点击过快处理
    /**
     * The radio id restored when a fast tap is rejected. It stays -1 until a change is accepted,
     * and RadioGroup.check(-1) clears the selection.
     */
    private int lastCheckedId = -1;
    private SearchEditText etSearch;
    private Button btn_search;
    private TextView tv_taskCount;
    private CircleRefreshLayout lay_refresh;
    private View ll_top;
    /*悬浮菜单*/

    private RapidFloatingActionLayout float_menu_lay;
    private RapidFloatingActionButton float_menu_btn;
    private RapidFloatingActionHelper rfabHelper;
    private ImageView back;
    /**
     * A non-empty value switches initData into project mode.
     */
    @Autowired
    String projectName = "";
    /**
     * Shows the floating menu and radio1, is passed to the adapter, and picks "edit" over
     * "onlyRead" in onInfoClick.
     */
    @Autowired
    boolean needFloatBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("任务", R.layout.activity_staff_task_list);
        // Must come before initView, which reads projectName and needFloatBtn.
        ARouter.getInstance().inject(this);
        // Registered before initView so the first load's result events have a subscriber.
        EventBus.getDefault().register(this);
        hideTop();
        // Created before initView because the adapter wraps the presenter's data list.
        presenter = new StaffTaskListPresenter(this);
        initView();
    }

    @Override
    public void initView() {
        back=(ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        radio5 = (RadioButton) findViewById(R.id.radio5);
        radio6 = (RadioButton) findViewById(R.id.radio6);
        radioGroup.setOnCheckedChangeListener(this);
        lay_refresh = (CircleRefreshLayout) findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcv_task_content = (RecyclerView) findViewById(R.id.rcv_task_content);
        // A span count of 1 with vertical orientation lays the items out as a single column.
        rcv_task_content.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false));
        // The adapter shares the presenter's list, so changes to it appear only after updateView
        // calls notifyDataSetChanged.
        adapter = new StaffTaskAdapter(R.layout.item_staff_task, presenter.getData(),this,needFloatBtn );
        rcv_task_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        rcv_task_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // States above 0 are DRAGGING (1) and SETTLING (2). Status switching is blocked
                // until the state returns to IDLE (0).
                if (newState > 0) {
                    allowChangeRadio = false;
                }else {
                    allowChangeRadio = true;
                }
            }
        });
        etSearch = (SearchEditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_taskCount = (TextView) findViewById(R.id.tv_taskCount);
        ll_top = findViewById(R.id.ll_top);

        /*悬浮按钮*/
        float_menu_lay = (RapidFloatingActionLayout) findViewById(R.id.float_menu_lay);
        float_menu_btn = (RapidFloatingActionButton) findViewById(R.id.float_menu_btn);
        // Built before initData, which may make float_menu_btn visible.
        initFolatMenu();


        // Either loads project tasks directly or checks radio2, which fires onCheckedChanged and
        // starts the first load.
        initData();


        // This runs after initData, so initData still sees an injected null. Later presenter.init
        // calls from refreshing and the event handlers get "".
        if (projectName == null) projectName = "";
    }

    /**
     * Builds a two-entry label menu. onRFACItemClick tells the entries apart by icon resource id,
     * not by position.
     */
    private void initFolatMenu() {
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem<Integer>()
                .setLabel("导入周计划")
                .setResId(R.mipmap.ic_task_import)
                .setIconNormalColor(0xffababad)
                .setIconPressedColor(0xff666666)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("添加任务")
                .setResId(R.mipmap.ic_add_task)
                .setIconNormalColor(0xffababad)
                .setIconPressedColor(0xff666666)
                .setWrapper(0)
        );
        rfaContent.setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(this, 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(RFABTextUtil.dip2px(this, 0));

        // The helper ties layout, button and content together. Its toggleContent closes the menu
        // after a selection.
        rfabHelper = new RapidFloatingActionHelper(
                this,
                float_menu_lay,
                float_menu_btn,
                rfaContent
        ).build();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Label and icon clicks run the same action, then close the menu.
        onRFACItemClick(position, item);
        rfabHelper.toggleContent();
    }

    private void onRFACItemClick(int position, RFACLabelItem item) {
        switch ((int) item.getResId()) {
            case R.mipmap.ic_add_task:
                startRouterToAddTask();
                break;
            case R.mipmap.ic_task_import: // 导入按钮
                ARouter.getInstance().build("/main/TaskImport").navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        onRFACItemClick(position, item);
        rfabHelper.toggleContent();
    }

    /**
     * 启动路由，跳转到添加任务页面
     */
    private void startRouterToAddTask() {
        // Opens AddTask in "add" mode with no task id.
        ARouter.getInstance().build("/main/AddTask").withString(AddTaskActivity.paramName1, "add").navigation();
    }


    private void initData() {
        // Project mode hides the status tabs and header, clears taskStatus so presenter.init
        // filters by project only, and shows the task-count line.
        if (!StringUtil.isEmpty(projectName)) {
            showTop();//显示返回键
            this.radioGroup.setVisibility(View.GONE);//隐藏标题
            ll_top.setVisibility(View.INVISIBLE); //隐藏头部
            this.taskStatus = "";
            presenter.init(this.taskStatus, this.projectName);
            tv_taskCount.setVisibility(View.VISIBLE);//显示 有任务x条
        } else {
            //默认ORIGIN
            radio2.setChecked(true);
        }

        // radio1, the DEFAULT-status tab, is shown only in this mode.
        if(needFloatBtn){
            float_menu_btn.setVisibility(View.VISIBLE);
            radio1.setVisibility(View.VISIBLE);
        }
    }

    @RequiresApi(api = 23)
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // If a user taps radio3 while the list is scrolling, a toast appears and the selection
        // goes back to lastCheckedId. The listener is detached so the programmatic check does not
        // re-enter this method.
        if (!allowChangeRadio){
            ToastHelper.ShowTextShort(this,"您点的太快了！");
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.check(lastCheckedId);
            radioGroup.setOnCheckedChangeListener(this);
            return;
        }
        lastCheckedId = checkedId;
        switch (checkedId) {
            case R.id.radio1:
                taskStatus = TaskStatus.DEFAULT.toString();
                break;
            case R.id.radio2:
                taskStatus = TaskStatus.ORIGIN.toString();
                break;
            case R.id.radio3:
                taskStatus = TaskStatus.PROCESSING.toString();
                break;
            case R.id.radio4:
                taskStatus = TaskStatus.WAIT_AUDIT.toString();
                break;
            case R.id.radio5:
                taskStatus = TaskStatus.AUDITED.toString();
                break;
            case R.id.radio6:
                taskStatus = TaskStatus.NONEXECUTION.toString();
                break;
            default:
                break;
        }
        // Every accepted switch searches with an empty keyword, ignoring any text typed in the
        // search box.
        presenter.searchTask(taskStatus, "");
    }

    @Subscribe
    public void StaffTaskDataEvent(final InitStaffTaskDataEvent event) {

        // Stops here when the handler reports an invalid token.
        if (InvalidTokenHandler.isInvalidToken(this, event)) {
            return;
        }

        // During a pull-to-refresh, both the list update and finishRefreshing wait 2000 ms on the
        // main looper. Otherwise the view updates at once.
        if (lay_refresh.isIsRefreshing()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView(event);
                    lay_refresh.finishRefreshing();
                }
            }, 2000);
        } else {
            updateView(event);
        }
    }

    private void updateView(InitStaffTaskDataEvent event) {
        // A failed load shows errMsg but still re-enables switching and redraws the list.
        if (!event.isSuccess && this != null) {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }
        hideLoading();
        // Ends any block set by closeRaddioClick or by a scroll.
        allowChangeRadio = true;
        updateView();
    }

    public void updateView() {
        adapter.notifyDataSetChanged();
        // The count comes from presenter.getDataCount and is formatted with %s.
        tv_taskCount.setText(String.format("该项目下共有%s条任务单", presenter.getDataCount()));
    }

    @Override
    public void closeRaddioClick() {
        // Contract callback that blocks status switching until the next task-data result or until
        // scrolling stops.
        allowChangeRadio = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                searchTask();
                break;
        }
    }

    /**
     * 使用EditText的搜索触发方法：软键盘上回车键
     */
    public void searchTask() {
        // Closes the keyboard, then searches the typed keyword within the current status.
        CommonUtil.closeKeybord(this);
        String keyword = etSearch.getText().toString();
        etSearch.clearFocus();
        presenter.searchTask(taskStatus, keyword);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed. Other actions return false and keep default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchTask();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the activity's own adapter field, not the adapter parameter.
        TaskInfo info = this.adapter.getItem(position);
        if (info == null) {
            return;
        }
        // Runs before the status check, so even a DEFAULT task is sent. The outcome arrives as
        // ModificationTasNotifiedStatusEvent.
        presenter.modificationTasNotifiedStatus(info);
        // DEFAULT status means the task was not issued, so the click stops here with a toast.
        if (info.taskStatus.equals(TaskStatus.DEFAULT.toString())) {
            ToastHelper.ShowTextShort(this, "该任务未下发，无法操作！");
            return;
        }
        // INSPECT tasks open the bay list with status, timeout and substation code. Every other
        // type opens the detail screen with only the id.
        if (info.taskType.equals(TaskType.INSPECT.toString())) {
            // 巡视任务进入设备巡检
            ARouter.getInstance()
                    .build("/main/StaffTaskBayList")
                    .withInt("taskId", info.id)
                    .withString("taskType", info.taskType)
                    .withString("taskStatus", info.taskStatus)
                    .withBoolean("timeOut", info.timeOut)
                    .withString("substationCode", info.substationCode)
                    .navigation();
        } else {
            // 其他任务
            ARouter.getInstance()
                    .build("/main/StaffTaskDetail")
                    .withInt("taskId", info.id)
                    .navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(StaffTaskListActivity.this)) {
            EventBus.getDefault().unregister(StaffTaskListActivity.this);
        }
    }

    @Override
    public void refreshing() {
        // Pull-to-refresh reloads with the current status and project name.
        presenter.init(this.taskStatus, this.projectName);
    }

    @Override
    public void completeRefresh() {

    }

    @Subscribe
    public void modifyNotifyEvent(ModificationTasNotifiedStatusEvent event) {
        // On success, reloads the current filter, and also calls searchTaskInfosToORIGIN when the
        // ORIGIN tab is not the one selected.
        if (event.isSuccess) {
            presenter.init(this.taskStatus, this.projectName);
            if (!taskStatus.equals(TaskStatus.ORIGIN.toString()))
                presenter.searchTaskInfosToORIGIN();
        } else {
            ToastHelper.ShowTextShort(this, event.error);
        }
    }

    @Subscribe
    public void modifyTaskEvent(ModifyTaskEvent event) {
        // A successful task change reloads the current filter. A failure only shows the error.
        if (event.isSuccess) {
            presenter.init(this.taskStatus, this.projectName);
        } else {
            ToastHelper.ShowTextShort(this, event.error);
        }
    }

    @Override
    public void updateTask() {
        // Repeats the current status search with no keyword.
        presenter.searchTask(taskStatus, "");
    }

    /**
     *  查看任务详情
     */
    @Override
    public void onInfoClick(TaskInfo task) {
        if (task == null) {
            return;
        }
        String addTaskModel;
        // needFloatBtn decides whether AddTask opens editable or read-only for this task id.
        if(needFloatBtn){
            addTaskModel= "edit";
        }else{
            addTaskModel= "onlyRead";
        }
        ARouter.getInstance()
                .build("/main/AddTask")
                .withString(AddTaskActivity.paramName1, addTaskModel)
                .withInt(AddTaskActivity.paramName2, task.id)
                .navigation();
    }


    /**
     *  修改任务
     */
    @Override
    public void onUpdateClick(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        // Opens TaskProcedure with the task id under AddTaskActivity.paramName2 and a fixed model
        // value.
        ARouter.getInstance()
                .build("/main/TaskProcedure")
                .withInt(AddTaskActivity.paramName2, taskInfo.id)
                .withInt("model", 7)
                .navigation();
    }
}
