/*
 * Collects a new leave request and sends it into a workflow with chosen approvers. initView starts
 * two requests whose answers come back as EventBus events: the workflow steps fill a RecyclerView
 * in which one approver is picked per step into peopleMap, and the HOLIDAYTYPE dictionary fills
 * the leave-type spinner that sets leaveType. Choosing both times through TimeCheckDialog triggers
 * a server call that returns the leave length. Submit packs the times, the reason, leaveType and
 * the approvers in step order into workFlowBean for upload, and the upload result event closes the
 * screen on success.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.FlowApprovalAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.dialog.TimeCheckDialog;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.LeaveApprovalBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.event.WorkFlowInfoListEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/LeaveApprovalForm")
public class LeaveApprovalFormActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView approval_type, approval_num,
            start_time, end_time,
            time_num, btn_submit;

    private LinearLayout startTime_linear, endTime_linear;
    private EditText ed_result;
    private Spinner content_type_leave;
    private List<Dict> dictList;
    /**
     * Dictionary attributesValue of the chosen leave type; it is set to the first entry when the
     * list loads and updated on each spinner selection.
     */
    private int leaveType;
    private RecyclerView workflow_rv;
    private LinearLayoutManager layoutManager;
    private FlowApprovalAdapter approvalAdapter;
    /**
     * Workflow steps from the last WorkFlowInfoListEvent; their count is the number of approvers
     * that submit requires.
     */
    private List<WorkFlowInfoBean> workFlowInfoBeans;
    /**
     * Approver chosen for each step, keyed by step index; choosing again for a step replaces the
     * earlier entry.
     */
    private Map<Integer, WorkFlowBean.approvalPeople> peopleMap;
    private WorkFlowBean<LeaveApprovalBean> workFlowBean;
    private List<WorkFlowBean.approvalPeople> peopleList;
    /**
     * Set just before a TimeCheckDialog opens, so getDate knows which field the returned date
     * belongs to.
     */
    private int tag = 0;// 0 请假开始时间 1 请假结束时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("请假申请", R.layout.activity_leave_approval_form);
        ARouter.getInstance().inject(this);
        // Registered before initView, because initView starts the requests whose workflow and
        // dictionary events this screen handles.
        EventBus.getDefault().register(this);
        showLoading();
        initView();
    }

    public void initView() {
        approval_type = findViewById(R.id.approval_type);
        approval_num = findViewById(R.id.approval_num);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        time_num = findViewById(R.id.time_num);
        content_type_leave = findViewById(R.id.content_type_leave);
        startTime_linear = findViewById(R.id.startTime_linear);
        endTime_linear = findViewById(R.id.endTime_linear);
        ed_result = findViewById(R.id.ed_result);
        btn_submit = findViewById(R.id.btn_submit);
        workflow_rv = findViewById(R.id.workflow_rv);
        peopleMap = new HashMap<>();
        workFlowInfoBeans = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        workflow_rv.setLayoutManager(layoutManager);
        BaseApprovalModel baseApprovalModel = new BaseApprovalModel();
        // The same value 6 is passed to uploadFlowInfo on submit; the steps come back in
        // getWorkflowPeople.
        baseApprovalModel.getWorkFlowInfo(6);
        workFlowBean=new WorkFlowBean<>();
        startTime_linear.setOnClickListener(this);
        endTime_linear.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        dictList=new ArrayList<>();
        BaseApprovalModel baseApprovalModel1=new BaseApprovalModel();
        // The dictionary comes back in getAttributeList, which also ends the loading state started
        // in onCreate.
        baseApprovalModel1.getAttributeList("HOLIDAYTYPE");

    }

    @Subscribe
    public void getAttributeList(AttributeListEvent attributeListEvent) {
        // Display names in the same order as the event's dicts, so one spinner position indexes
        // both.
        List<String> dictList = new ArrayList<>();
        Log.i("wdyattr","获取");
        if (attributeListEvent.isSuccess) {
            content_type_leave.setVisibility(View.VISIBLE);
            for (int i=0;i<attributeListEvent.dicts.size();i++){
                dictList.add(attributeListEvent.dicts.get(i).attributesName);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dictList);
            content_type_leave.setAdapter(adapter);
            // Default for a user who never touches the spinner; it needs at least one dictionary
            // entry.
            leaveType = attributeListEvent.dicts.get(0).attributesValue;
            content_type_leave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps straight to the dicts entry because the adapter was built
                    // from them in order; picking the third name stores
                    // dicts.get(2).attributesValue.
                    leaveType = attributeListEvent.dicts.get(position).attributesValue;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            hideLoading();
        } else {
            ToastHelper.ShowTextShort(this, attributeListEvent.msg);
            hideLoading();
        }
    }

    /**
     * Does the same spinner setup as the event handler but from the given list, and it too reads
     * dicts.get(0) without a check.
     */
    public void setSpinner(List<Dict> dicts) {
        List<String> dictList = new ArrayList<>();
        Log.i("wdyattr", new Gson().toJson(dicts));
        content_type_leave.setVisibility(View.VISIBLE);
        for (int i = 0; i < dicts.size(); i++) {
            dictList.add(dicts.get(i).attributesName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dictList);
        content_type_leave.setAdapter(adapter);
        leaveType = dicts.get(0).attributesValue;
        content_type_leave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                leaveType = dicts.get(position).attributesValue;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        hideLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTime_linear:
                // tag is set before the dialog opens because the chosen date comes back later as a
                // TimeEvent.
                tag = 0;
                TimeCheckDialog.getInstance().onDialog(this, start_time.getText().toString(), 1);
                break;
            case R.id.endTime_linear:
                tag = 1;
                TimeCheckDialog.getInstance().onDialog(this, end_time.getText().toString(), 1);
                break;
            case R.id.btn_submit:
                // Submitting needs one chosen approver per workflow step; with three steps and two
                // picks, the toast shows and nothing is sent.
                if (peopleMap.size() < workFlowInfoBeans.size()) {
                    ToastHelper.ShowTextShort(this, "请选择审批人！");
                } else {
                    setUpdateData();
                }
                break;
        }
    }

    @Subscribe
    public void getDate(TimeCheckDialog.TimeEvent timeEvent) {
        Log.e("wdytime", timeEvent.date);
        // Writes the date into the field selected by tag, then checks the pair again using both
        // current texts.
        if (tag == 0) {
            start_time.setText(timeEvent.date);
        } else {
            end_time.setText(timeEvent.date);
        }
        String startTime = start_time.getText().toString();
        String stopTime = end_time.getText().toString();
        if (!"".equals(startTime) && !"".equals(stopTime)) {
            // The texts are compared as strings, character by character; a start that sorts after
            // the end gets a toast and no request.
            if (startTime.compareTo(stopTime) > 0) {
                ToastHelper.ShowTextShort(this, "开始时间不能晚于结束时间！");
            } else {
                // Either callback of getTime ends this loading state.
                showLoading();
                getTime(startTime, stopTime);
            }
        }

    }

    @Subscribe
    public void getWorkflowPeople(WorkFlowInfoListEvent workFlowInfoListEvent) {
     // Replaces the step list that submit checks against.
     this.workFlowInfoBeans=workFlowInfoListEvent.workFlowInfoBeans;
        Log.i("wdyitem",new Gson().toJson(workFlowInfoListEvent.workFlowInfoBeans));
        approvalAdapter = new FlowApprovalAdapter(R.layout.item_approval_flow_layout, workFlowInfoListEvent.workFlowInfoBeans, this, 1);
        workflow_rv.setAdapter(approvalAdapter);
        approvalAdapter.setOnItemSelect(new FlowApprovalAdapter.onItemSelect() {
            @Override
            public void onItemSelectClock(int index, int itemPosition) {
                Log.i("wdyitem",index+","+itemPosition);
              // itemPosition 0 maps to no user and later positions shift down by one; for example,
              // itemPosition 2 stores userViewList.get(1) for that step index.
              if (itemPosition!=0){
                  peopleMap.put(index, new WorkFlowBean.approvalPeople(workFlowInfoListEvent.workFlowInfoBeans.get(index).userViewList.get(itemPosition-1).id, workFlowInfoListEvent.workFlowInfoBeans.get(index).userViewList.get(itemPosition-1).name));
              }

            }
        });

    }

    public void getTime(String starttime, String endTime) {
        // Appends ":00" to each picked time before sending; setUpdateData adds the same suffix.
        CommonApiWrapper.getInstance().LeaveTime(starttime + ":00", endTime + ":00")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading state ends, and the leave length keeps its
                        // previous text.
                        hideLoading();
                    }

                    @Override
                    public void onNext(Integer aFloat) {
                        Log.e("wdytime", aFloat + "");
                        // Appending an empty string uses setText(CharSequence) rather than
                        // setText(int), which would take the number as a resource id.
                        time_num.setText(aFloat + "");
                        hideLoading();
                    }
                });
    }


    public void setUpdateData() {
        // A new list on each call, so a repeated submit does not carry over approvers from an
        // earlier attempt.
        peopleList=new ArrayList<>();

        workFlowBean.setDetail(new LeaveApprovalBean( start_time.getText().toString() + ":00", end_time.getText().toString() + ":00", ed_result.getText().toString(), leaveType));
        // Reads keys 0 to size-1 so the approvers are listed in step order; for example, {0: A, 1:
        // B} gives [A, B].
        for (int i=0;i<peopleMap.size();i++){
            peopleList.add(peopleMap.get(i));
        }
        workFlowBean.setSteps(peopleList);
        Log.i("wdyupload", new Gson().toJson(workFlowBean));
      BaseApprovalModel baseApprovalModel=new BaseApprovalModel();
      // The outcome arrives as a CardUploadResultEvent in submitLeave.
      baseApprovalModel.uploadFlowInfo( 6, workFlowBean);
    }

    @Subscribe
    public void submitLeave(CardUploadResultEvent cardUploadResultEvent) {
        ToastHelper.ShowTextShort(this, cardUploadResultEvent.msg);
        // Only success closes the screen; on failure the form stays filled so it can be sent
        // again.
        if (cardUploadResultEvent.isSuccess) {
            finish();
        }
    }


}
