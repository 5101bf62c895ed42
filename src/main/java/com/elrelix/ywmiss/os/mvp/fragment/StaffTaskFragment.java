/*
 * Lists staff tasks in a one-column list, filtered by status tabs and a search box. When a
 * projectName argument is given, it filters by that project instead, with the tabs hidden and a
 * task count shown. The presenter holds the list the adapter wraps; tab changes, searches and
 * refreshes call the presenter, and each result returns as an InitStaffTaskDataEvent that redraws
 * the list and count. taskStatus is shared state reused by every search and refresh, and
 * allowChangeRadio blocks tab switches while the list scrolls or after the adapter calls
 * closeRaddioClick. A floating menu and adapter callbacks open the add, read-only, approval,
 * inspection and detail screens through ARouter.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.adapter.StaffTaskAdapter;
import com.elrelix.ywmiss.os.mvp.avtivity.AddTaskActivity;
import com.elrelix.ywmiss.os.mvp.base.BaseFragment;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskDataEvent;
import com.elrelix.ywmiss.os.mvp.event.ModificationTasNotifiedStatusEvent;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffTaskPresenter;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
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

public class StaffTaskFragment extends BaseFragment implements StaffTaskContract.View, RadioGroup.OnCheckedChangeListener
        , BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener,
        CircleRefreshLayout.OnCircleRefreshListener,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener, StaffTaskAdapter.InfoClick {

    public static String TAG = "StaffTaskFragment";
    private RadioGroup radioGroup;
    private RadioButton radio1, radio2, radio3, radio4, radio5;
    private RecyclerView rcv_task_content;
    private StaffTaskAdapter adapter;
    private CircleRefreshLayout lay_refresh;
    private TextView tv_taskCount;
    private StaffTaskPresenter presenter;
    /**
     * Status filter sent with every searchTask and init call; starts as ORIGIN and becomes "" in
     * project mode.
     */
    private String taskStatus = BusinessConstant.TaskStatus.ORIGIN.toString();
    private SearchEditText etSearch;
    private Button btn_search;
    /**
     * Project filter from the arguments; "" means no project, which keeps the status tabs visible.
     */
    private String projectName = "";
    private View ll_top;
    /**
     * False while the list is scrolling or after closeRaddioClick. It turns true again when
     * scrolling stops or a data event is handled. While false, onCheckedChanged reverts any tab
     * change.
     */
    private boolean allowChangeRadio = true;
    private RapidFloatingActionLayout float_menu_lay;
    private RapidFloatingActionButton float_menu_btn;
    private RapidFloatingActionHelper rfabHelper;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            projectName = getArguments().getString("projectName");
        }
        // getString returns null when the key is absent. Turning that into "" gives
        // StringUtil.isEmpty and presenter.init a non-null value.
        if (projectName == null)
            projectName = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.setContentView(inflater, R.layout.fragment_staff_task, null);
        // Created before initView, which hands presenter.getData() to the adapter and, through
        // initData, triggers the first load.
        presenter = new StaffTaskPresenter(this, getContext());
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        radioGroup = view.findViewById(R.id.radioGroup);
        radio1 = view.findViewById(R.id.radio1);
        radio2 = view.findViewById(R.id.radio2);
        radio3 = view.findViewById(R.id.radio3);
        radio4 = view.findViewById(R.id.radio4);
        radio5 = view.findViewById(R.id.radio5);
        // The listener is set before initData runs, so checking radio2 there fires
        // onCheckedChanged and performs the first status search.
        radioGroup.setOnCheckedChangeListener(this);
        lay_refresh = view.findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcv_task_content = view.findViewById(R.id.rcv_task_content);
        rcv_task_content.setLayoutManager(new GridLayoutManager(getContext(), 1, 1, false));
        // The fragment is passed as the adapter's callback target for the info, update and
        // radio-blocking callbacks below.
        adapter = new StaffTaskAdapter(R.layout.item_staff_task, presenter.getData(), this, false);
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
                // SCROLL_STATE_IDLE is 0, and dragging and settling are above 0, so tab changes
                // are blocked only while the list moves.
                if (newState > 0) {
                    allowChangeRadio = false;
                } else {
                    allowChangeRadio = true;
                }
            }
        });
        etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_taskCount = view.findViewById(R.id.tv_taskCount);
        ll_top = view.findViewById(R.id.ll_top);
        float_menu_lay = (RapidFloatingActionLayout) view.findViewById(R.id.float_menu_lay);
        float_menu_btn = (RapidFloatingActionButton) view.findViewById(R.id.float_menu_btn);
        // The menu is built before initData, which may start a load whose event redraws this view.
        initFolatMenu();
        initData();
    }

    private void initFolatMenu() {
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The single menu entry uses wrapper 0; a click on either its label or its icon opens the
        // add-task screen.
        items.add(new RFACLabelItem<Integer>()
                .setLabel("添加任务")
                .setResId(R.mipmap.ic_add_task)
                .setIconNormalColor(0xffababad)
                .setIconPressedColor(0xff666666)
                .setWrapper(0)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(getContext(), 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(RFABTextUtil.dip2px(getContext(), 0));
        // build() links the layout, the button and the label list so the button expands and
        // collapses that content.
        rfabHelper = new RapidFloatingActionHelper(
                getContext(),
                float_menu_lay,
                float_menu_btn,
                rfaContent
        ).build();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Opens AddTask in "add" mode, then toggleContent collapses the menu that was expanded to
        // show this item.
        startRouterToAddTask();
        rfabHelper.toggleContent();
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        // Same handling as a label click, so the icon and the label behave identically.
        startRouterToAddTask();
        rfabHelper.toggleContent();
    }

    private void startRouterToAddTask() {
        ARouter.getInstance().build("/main/AddTask").withString(AddTaskActivity.paramName1, "add").navigation();
    }

    private void initData() {
        // Project mode hides the tabs and the top bar and clears taskStatus to "" so all statuses
        // load for that project. It also shows the count. Without a project, checking radio2
        // triggers onCheckedChanged, which sets ORIGIN and searches.
        if (!StringUtil.isEmpty(projectName)) {
            radioGroup.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            taskStatus = "";
            presenter.init(taskStatus, projectName);
            tv_taskCount.setVisibility(View.VISIBLE);
        } else {
            radio2.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // While blocked, the tab matching the current taskStatus is re-checked with the listener
        // removed, so the revert does not re-enter this method. For example, with AUDITED it
        // re-checks radio5 and no search is sent.
        if (!allowChangeRadio) {
            ToastHelper.ShowTextShort(getContext(), "您点的太快了！");
            group.setOnCheckedChangeListener(null);
            group.check(radioIdForStatus(taskStatus));
            group.setOnCheckedChangeListener(this);
            return;
        }
        switch (checkedId) {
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
            // radio1 and any other id leave taskStatus unchanged, yet the search below still runs
            // with the previous status.
            default:
                break;
        }
        // A tab change always searches with an empty key, ignoring any text in etSearch.
        presenter.searchTask(taskStatus, "");
    }

    /**
     * Maps a status back to its tab; ORIGIN, "" and any unknown value map to radio2.
     */
    private int radioIdForStatus(String status) {
        if (BusinessConstant.TaskStatus.PROCESSING.toString().equals(status))
            return R.id.radio3;
        if (BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(status))
            return R.id.radio4;
        if (BusinessConstant.TaskStatus.AUDITED.toString().equals(status))
            return R.id.radio5;
        return R.id.radio2;
    }

    @Subscribe
    public void StaffTaskDataEvent(final InitStaffTaskDataEvent event) {
        // If a pull-to-refresh is running, the redraw and finishRefreshing wait 2000 ms on the
        // main looper; otherwise the redraw happens at once. Both paths log the presenter's data
        // as JSON under the "wdytask" tag.
        if (lay_refresh.isIsRefreshing()) {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public void run() {
                    Gson gson = new Gson();
                    Log.i("wdytask", gson.toJson(presenter.getData()));
                    updateView(event);
                    lay_refresh.finishRefreshing();
                }
            }, 2000L);
        } else {
            Gson gson = new Gson();
            Log.i("wdytask", gson.toJson(presenter.getData()));
            updateView(event);
        }
    }

    private void updateView(InitStaffTaskDataEvent event) {
        if (!event.isSuccess) {
            if (getContext() != null) {
                ToastHelper.ShowTextShort(getContext(), event.errMsg);
            }
        }
        this.hideLoadingView();
        // A finished load re-enables tab switching, ending any block set by closeRaddioClick.
        allowChangeRadio = true;
        updateView();
    }

    public void updateView() {
        adapter.notifyDataSetChanged();
        // The count comes from presenter.getDataCount() through %s; the text is set even when
        // tv_taskCount is not shown.
        tv_taskCount.setText(String.format("该项目下共有%s条任务单", presenter.getDataCount()));
    }

    public void completeRefresh() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            this.searchTask();
        }
    }

    public void searchTask() {
        CommonUtil.closeKeybord(getActivity());
        String key = this.etSearch.getText().toString();
        this.etSearch.clearFocus();
        // Combines the current tab's status with the typed key.
        presenter.searchTask(taskStatus, key);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.searchTask();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's own adapter field rather than the parameter; a null item is
        // ignored.
        TaskInfo task = this.adapter.getItem(position);
        if (task == null)
            return;
        // A timed-out task only sends commitTimeoutReason and does not navigate. Any other task is
        // marked as notified before navigation.
        if (task.timeOut) {
            presenter.commitTimeoutReason(task.id);
            return;
        } else {
            presenter.modificationTasNotifiedStatus(task);
        }
        // Inspection tasks open the bay list with id, type, status, timeOut and substation code.
        // timeOut is always false here because timed-out tasks returned earlier. Other types open
        // the detail screen by id.
        if (task.taskType.equals(BusinessConstant.TaskType.INSPECT.toString())) {
            //跳转巡检页面
            ARouter.getInstance().build("/main/StaffTaskBayList")
                    .withInt("taskId", task.id)
                    .withString("taskType", task.taskType)
                    .withString("taskStatus", task.taskStatus)
                    .withBoolean("timeOut", task.timeOut)
                    .withString("substationCode", task.substationCode).navigation();
            return;
        } else {
            ARouter.getInstance().build("/main/StaffTaskDetail").withInt("taskId", task.id).navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    @Override
    public void refreshing() {
        // Reloads with the current status and project; in tab mode projectName is "", so only the
        // status filters.
        presenter.init(taskStatus, projectName);
    }

    @Override
    public void updateTask() {
        // Reloads the current tab with an empty search key.
        presenter.searchTask(taskStatus, "");
    }

    @Override
    public void closeRaddioClick() {
        // Blocks tab changes until the next data event is handled or a scroll returns to idle.
        allowChangeRadio = false;
    }

    @Override
    public void onInfoClick(TaskInfo taskInfo) {
        if (taskInfo == null)
            return;
        // Opens AddTask in "onlyRead" mode with the task id under paramName2.
        ARouter.getInstance().build("/main/AddTask").withString(AddTaskActivity.paramName1, "onlyRead").
                withInt(AddTaskActivity.paramName2, taskInfo.id).navigation();
    }

    @Override
    public void onUpdateClick(TaskInfo taskInfo) {
        if (taskInfo == null)
            return;
        // The approval screen receives the task id under the same paramName2 key used by AddTask.
        ARouter.getInstance().build("/main/TaskListApproval").withInt(AddTaskActivity.paramName2, taskInfo.id).navigation();
    }

    /**
     * Subscribed for ModificationTasNotifiedStatusEvent, but receiving it changes nothing in the
     * view.
     */
    @Subscribe
    public void modifyNotifyEvent(ModificationTasNotifiedStatusEvent event) {
    }

    /**
     * Subscribed for ModifyTaskEvent, but receiving it changes nothing in the view.
     */
    @Subscribe
    public void modifyTaskEvent(ModifyTaskEvent event) {
    }
}
