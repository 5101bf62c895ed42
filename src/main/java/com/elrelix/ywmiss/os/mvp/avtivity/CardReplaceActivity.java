/*
 * Builds and submits a card replacement request made of a card type, a date and time, an optional
 * linked task, a reason, and one approver for each workflow step. Presenter and dialog results
 * reach this activity as EventBus events. CardReplaceInfoEvent carries either the workflow steps
 * (isOther false) or the day's task list (isOther true). TimeCheckDialog.TimeEvent carries the
 * chosen time, and CardUploadResultEvent carries the submit outcome. The steps are loaded at
 * start, and choosing a time loads that date's tasks. The listeners share taskId, spinner_select
 * and peopleMap, and setUpdateData reads them to build the WorkFlowBean sent by uploadFlowInfo.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.FlowApprovalAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.CardReplaceContract;
import com.elrelix.ywmiss.os.mvp.dialog.TimeCheckDialog;
import com.elrelix.ywmiss.os.mvp.entities.SignCardListBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowCard;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.CardReplaceInfoEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.presenter.CardReplacePresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 补卡申请
 */
@Route(path = "/main/CardReplace")
public class CardReplaceActivity extends BaseMvpActivity implements CardReplaceContract.View, View.OnClickListener {
    private Spinner spinner_type;
    private Spinner spinner_task_card;
    private TextView time_replace;
    private EditText ed_replace_result;
    private TextView btn_right;
    private RecyclerView work_flow;
    private CheckBox check_task_cb;
    /**
     * Index of the chosen item in beanList, and it is used to read taskId when the checkbox is
     * ticked.
     */
    private int spinner_select;
    private CardReplacePresenter replacePresenter;
    private List<WorkFlowInfoBean> workFlowInfoBeans;
    private FlowApprovalAdapter approvalAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The type spinner position plus one, so position 0 gives type 1.
     */
    private int cardType = 1;
    private WorkFlowBean<WorkFlowCard> workFlowBean;
    /**
     * Maps a workflow step index to the approver chosen for it, and a later choice for the same
     * step replaces the earlier one.
     */
    private Map<Integer, WorkFlowBean.approvalPeople> peopleMap;
    private List<WorkFlowBean.approvalPeople> peopleList;
    /**
     * 0 means no task is linked, and setUpdateData forces 0 whenever the checkbox is unticked.
     */
    private int taskId = 0;
    private List<SignCardListBean> beanList;
    private int peopleID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("补卡申请", R.layout.activity_card_replace);
        ARouter.getInstance().inject(this);
        // Registered before the presenter is created and asked for data, so the first result event
        // has a subscriber.
        EventBus.getDefault().register(this);
        replacePresenter = new CardReplacePresenter(this);
        initView();
    }


    @Override
    public void initView() {
        spinner_type = findViewById(R.id.spinner_type);
        spinner_task_card = findViewById(R.id.spinner_task_card);
        time_replace = findViewById(R.id.time_replace);
        ed_replace_result = findViewById(R.id.ed_replace_result);
        btn_right = findViewById(R.id.btn_right);
        work_flow = findViewById(R.id.work_flow);
        check_task_cb = findViewById(R.id.check_task_cb);
        showLoading();
        peopleMap = new HashMap<>();
        // The workflow steps come back as a CardReplaceInfoEvent with isOther false, and that
        // handler hides the loading indicator.
        replacePresenter.getWorkFlowInfo(1);
        layoutManager = new LinearLayoutManager(CardReplaceActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        work_flow.setLayoutManager(layoutManager);
        workFlowBean = new WorkFlowBean<>();
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cardType = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //选择任务单checkbox
        spinner_task_card.setEnabled(false);
        check_task_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    check_task_cb.setTextColor(getResources().getColor(R.color.trade_text));
                    // Without a time the box stays ticked but the spinner stays disabled. getDate
                    // enables it later, once a time arrives.
                    if (!time_replace.getText().toString().equals("")) {
                        if (beanList == null || beanList.size() == 0) {
                            spinner_task_card.setEnabled(false);
                        } else {
                            spinner_task_card.setEnabled(true);
                            // Picks up the task at the current spinner position, so ticking the
                            // box after scrolling the spinner keeps that choice.
                            taskId = beanList.get(spinner_select).taskId;
                        }
                    } else {
                        ToastHelper.ShowTextShort(CardReplaceActivity.this, "请先选择补卡时间！");
                    }
                } else {
                    // Unticking drops the link at once, and setUpdateData clears it again as a
                    // safeguard.
                    taskId = 0;
                    check_task_cb.setTextColor(getResources().getColor(R.color.textcolor));
                    spinner_task_card.setEnabled(false);
                }
            }
        });

        time_replace.setOnClickListener(this);
        btn_right.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_replace:
                // Mode 2 of the shared time dialog, and its answer arrives through getDate as a
                // TimeEvent.
                TimeCheckDialog.getInstance().onDialog(CardReplaceActivity.this, "", 2);
                break;
            case R.id.btn_right:      //确认提交申请信息
                // Disabled to stop a double submit. Every path re-enables it except a successful
                // upload, which finishes the activity.
                btn_right.setEnabled(false);
                Log.i("wdyflow", new Gson().toJson(peopleMap));
                if (time_replace.getText().toString().equals("")) {
                    ToastHelper.ShowTextShort(CardReplaceActivity.this, "请先选择时间");
                    btn_right.setEnabled(true);
                } else {
                    // Each workflow step needs an approver. Because keys are step indexes, meeting
                    // this count means every index from 0 up has an entry.
                    if (peopleMap.size() < workFlowInfoBeans.size()) {
                        ToastHelper.ShowTextShort(CardReplaceActivity.this, "请先选择审批人");
                        btn_right.setEnabled(true);
                    } else {
                        setUpdateData();
                    }
                }
                break;
        }
    }

    @Override
    public void setUpdateData() {
        peopleList = new ArrayList<>();
        if (!check_task_cb.isChecked()){
            taskId = 0;
        }
        Log.i("wdycheck",taskId+"");
        // The user id is parsed from the "userId" preference of "user" (default "0"), and ":00" is
        // added to the chosen time as a seconds field.
        workFlowBean.setDetail(new WorkFlowCard(taskId, Integer.parseInt(getSharedPreferences("user", MODE_PRIVATE).getString("userId", "0")), time_replace.getText().toString() + ":00", cardType, ed_replace_result.getText().toString()));
        // Reads keys 0 to size-1, so the step list follows workflow order. For example, a map
        // {1:B, 0:A} becomes [A, B].
        for (int i = 0; i < peopleMap.size(); i++) {
            peopleList.add(peopleMap.get(i));
        }
        workFlowBean.setSteps(peopleList);
        Log.i("wdyupload", new Gson().toJson(workFlowBean));
        replacePresenter.uploadFlowInfo(workFlowBean);
    }

    //设置任务单列表
    public void setTaskSpinner() {
        List<String> listName = new ArrayList<>();
        if (beanList.size() == 0) {
            taskId = 0;
            listName.add("无任务单可关联");
            spinner_task_card.setEnabled(false);
        } else {
            for (int i = 0; i < beanList.size(); i++) {
                listName.add(beanList.get(i).taskName);
            }
            taskId = beanList.get(0).taskId;
            spinner_select = 0;
        }
        Log.i("wdylist", new Gson().toJson(beanList));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listName);
        spinner_task_card.setAdapter(adapter);
        spinner_task_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder item has no entry in beanList, so selections are ignored while
                // the list is empty.
                if (beanList.size() != 0) {
                    spinner_select = position;
                    taskId = beanList.get(position).taskId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Subscribe
    public void getCardReplaceInfo(CardReplaceInfoEvent event) {
        // isOther tells the two presenter results apart, and a failure of either only shows its
        // message.
        if (event.isSuccess) {
            if (!event.isOther) {
                // The new list is replaced at once by the presenter's own list.
                workFlowInfoBeans = new ArrayList<>();
                workFlowInfoBeans = replacePresenter.getWorkFlowInfoList();
                Log.i("wdyindo", event.data);
                approvalAdapter = new FlowApprovalAdapter(R.layout.item_approval_flow_layout, workFlowInfoBeans, this, 1);
                work_flow.setAdapter(approvalAdapter);
                approvalAdapter.setOnItemSelect(new FlowApprovalAdapter.onItemSelect() {
                    @Override
                    public void onItemSelectClock(int flowId, int userId) {
                        Log.i("wdyitem", flowId + "," + userId);
                        // userId is the 1-based position in that step's userViewList, and 0 means
                        // no one is chosen. For example, flowId 0 with userId 2 stores
                        // userViewList.get(1) of step 0.
                        if (userId != 0) {
                            peopleMap.put(flowId,
                                    new WorkFlowBean.approvalPeople(workFlowInfoBeans.get(flowId).userViewList.get(userId - 1).id, workFlowInfoBeans.get(flowId).userViewList.get(userId - 1).name));
                        }
                    }
                });
                hideLoading();
            } else {
                // A fresh copy of the presenter's list, replaced each time a new date is queried.
                beanList = new ArrayList<>();
                beanList.addAll(replacePresenter.getCardList());
                Log.i("wdytask", new Gson().toJson(beanList));
                setTaskSpinner();
            }
        } else {
            ToastHelper.ShowTextShort(CardReplaceActivity.this, event.data);
        }
    }


    @Subscribe
    public void getDate(TimeCheckDialog.TimeEvent timeEvent) {
        Log.e("wdytime", timeEvent.date);
        // Only successful events flagged isOther are taken, so other TimeEvent posts are ignored.
        if (timeEvent.isOther && timeEvent.isSuccess) {
            time_replace.setText(timeEvent.date);
            if (check_task_cb.isChecked()) {
                spinner_task_card.setEnabled(true);
            }
            // The first ten characters, the date part, select the tasks. They return as a
            // CardReplaceInfoEvent with isOther true.
            replacePresenter.getSignCardInfo(timeEvent.date.substring(0, 10));
        }
    }

    @Subscribe
    public void upload(CardUploadResultEvent event) {
        ToastHelper.ShowTextShort(CardReplaceActivity.this, event.msg);
        // Success closes the screen. A failure re-enables submit so the user can retry after
        // reading the toast.
        if (event.isSuccess) {
            finish();
        } else {
            btn_right.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a second unregister call never occurs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
