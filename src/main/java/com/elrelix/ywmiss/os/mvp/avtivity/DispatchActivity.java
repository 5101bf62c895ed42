/*
 * Screen for filling in, viewing or approving a dispatch request, chosen by the routed flag: 3 is
 * apply, 1 is details, 0 is approval. onCreate injects the route extras, picks a title, binds
 * views, registers with EventBus and calls initView. Data arrives as EventBus events. In apply
 * mode the screen loads the dictionary and the workflow steps. In the other modes it requests the
 * stored detail, whose handler fills the form and then loads the dictionary so the spinners can
 * select the stored values. Spinner choices, the radio choice and per-step approver picks are kept
 * in fields that UploadData checks and packs into a WorkFlowBean.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.FlowApprovalAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.DispatchContract;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.DispatchBean;
import com.elrelix.ywmiss.os.mvp.entities.DispatchDtailsBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.elrelix.ywmiss.os.mvp.event.DictDataEvent;
import com.elrelix.ywmiss.os.mvp.event.DispatchEvent;
import com.elrelix.ywmiss.os.mvp.event.WorkFlowInfoListEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.elrelix.ywmiss.os.mvp.presenter.DispatchPresenter;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;
import com.elrelix.ywmiss.os.mvp.utils.JsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 派工申请 ： 路由分三块 0->审批 1->查看详情 3->申请
 * */
@Route(path = "/main/Dispatch")
public class DispatchActivity extends BaseMvpActivity implements DispatchContract.View, View.OnClickListener {
    /*0 审批,1,详情,3,申请*/
    @Autowired
    int flag;
    @BindView(R.id.et_pro_num)
    EditText etProNum;
    @BindView(R.id.et_pro_name)
    EditText etProName;
    @BindView(R.id.startTime_pro)
    TextView startTimePro;
    @BindView(R.id.endTime_pro)
    TextView endTimePro;
    @BindView(R.id.demand_startTime)
    TextView demandStartTime;
    @BindView(R.id.demand_endTime)
    TextView demandEndTime;
    @BindView(R.id.threeAddress_click)
    TextView threeAddressClick;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_customerName)
    EditText etCustomerName;
    @BindView(R.id.et_customerPhone)
    EditText etCustomerPhone;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_details)
    EditText etDetails;
    @BindView(R.id.spDemandType)
    Spinner spDemandType;
    @BindView(R.id.spOrderType)
    Spinner spOrderType;
    @BindView(R.id.spProType)
    Spinner spProType;
    @BindView(R.id.spSubProjectType)
    Spinner spSubProjectType;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.demand_address)
    LinearLayout demandAddress;
    @BindView(R.id.pro_startTime)
    LinearLayout proStartTime;
    @BindView(R.id.submit_linear)
    LinearLayout submitLinear;
    @BindView(R.id.workflow_rv)
    RecyclerView workflowRv;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.linear_workFlow)
    LinearLayout linearWorkFlow;
    @BindView(R.id.btn_approve)
    LinearLayout btnApprove;
    @BindView(R.id.pro_endTime)
    LinearLayout proEndTime;
    @BindView(R.id.startTimeDemand)
    LinearLayout startTimeDemand;
    @BindView(R.id.endTimeDemand)
    LinearLayout endTimeDemand;

    private DispatchPresenter dispatchPresenter;
    private FlowApprovalAdapter approvalAdapter;
    /**
     * Set only by getDispatchInfo; UploadData compares its size with peopleMap, so every workflow
     * step needs a chosen approver.
     */
    private List<WorkFlowInfoBean> workFlowInfoBeans;
    private DispatchDtailsBean dispatchDtailsBean;
    /**
     * Created once in initView and refilled with detail and steps on each submit attempt.
     */
    private WorkFlowBean<DispatchBean> workFlowBean;
    //按审批步骤下标保存选中的审批人
    private Map<Integer, WorkFlowBean.approvalPeople> peopleMap;
    /**
     * Rebuilt from peopleMap on each submit, ordered by step index.
     */
    private List<WorkFlowBean.approvalPeople> peopleList;
    /**
     * processId and typeId are filled from the intent. typeId is passed to every detail, workflow,
     * upload and approval call. processId is passed to the detail, approve and refuse calls.
     */
    @Autowired
    int processId;
    @Autowired
    int typeId;
    @BindView(R.id.ed_opinion)
    EditText edOpinion;
    //同意拒绝
    @BindView(R.id.btn_adopt)
    Button btnAdopt;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;

    @BindView(R.id.option_linear)
    LinearLayout optionLinear;

    /**
     * A value of -1 means nothing has been chosen in the matching spinner. UploadData requires
     * projectType and projectSubtype to be chosen, but leaves demandType and orderType unset in
     * the bean when they are -1.
     */
    public int demandType = -1;
    public int orderType = -1;
    public int projectType = -1;
    public int projectSubtype = -1;
    /**
     * Follows the radio group: true only while rb1 is checked.
     */
    private boolean rbTriangle = false;
    /**
     * Collects the dictionaries from each successful DictDataEvent; getDictData looks up stored
     * detail values in it.
     */
    private List<Dict> dictList; //全局保存一份字典
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before flag is read. Without it, flag keeps its default 0 and the approval
        // title and read-only layout would be used even for an application.
        ARouter.getInstance().inject(DispatchActivity.this);
        if (flag == 1) {
            setContentView("派工申请详情", R.layout.activity_dispatch);
        } else if (flag == 0) {
            setContentView("派工审批", R.layout.activity_dispatch);

        } else {
            setContentView("派工申请", R.layout.activity_dispatch);
        }
        Log.i("wdyview", "" + flag);
        // Bound after setContentView, because the bound views come from that layout and initView
        // uses them right away.
        ButterKnife.bind(this);
        // Registered before initView starts the loads, so the handlers are in place when the
        // result events are posted.
        EventBus.getDefault().register(this);
        dispatchPresenter = new DispatchPresenter(DispatchActivity.this);
        initView();
    }

    @Override
    public void initView() {
        // Only flags 0 and 1 change the layout; for 3 the form stays editable with the submit area
        // shown.
        setView(flag);
        // Hidden again by getDictData, getDetailData, or a successful getDispatchInfo.
        showLoading();
        // These are created before any request starts, because the event handlers and UploadData
        // use them.
        peopleMap = new HashMap<Integer, WorkFlowBean.approvalPeople>();
        workFlowBean = new WorkFlowBean<>();
        dictList = new ArrayList<>();
        // Apply mode needs empty spinners and the approval steps. The other modes fetch the detail
        // first, and setDataDetail then loads the dictionary.
        if (flag == 3) {
            DictUtils.getDictList();//如果是新增拉字典，其他的先拉详情
            new BaseApprovalModel().getWorkFlowInfo(typeId);
        } else {
            dispatchPresenter.getDetail(processId, typeId);
        }
        proStartTime.setOnClickListener(this);
        proEndTime.setOnClickListener(this);
        startTimeDemand.setOnClickListener(this);
        endTimeDemand.setOnClickListener(this);
        threeAddressClick.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnAdopt.setOnClickListener(this);
        // Any checked id other than rb1, including rb2, clears the flag.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                Log.i("wdyclick", "ddd");
                rbTriangle = true;
            } else {
                rbTriangle = false;
            }
        });
    }


    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getDictData(DictDataEvent dictDataEvent) {
        if (dictDataEvent.isSuccess) {
            // The spinners are built from this event's list, while the selections below look up
            // values in the accumulated dictList.
            dictList.addAll(dictDataEvent.dicts);
            setSpinnerData(spDemandType, DictUtils.getInstance().getDictByType("DEMANDTYPE", dictDataEvent.dicts), 1);
            setSpinnerData(spOrderType, DictUtils.getInstance().getDictByType("ORDERTYPR", dictDataEvent.dicts), 2);
            setSpinnerData(spProType, DictUtils.getInstance().getDictByType("PROJECTTYPE", dictDataEvent.dicts), 3);
            setSpinnerData(spSubProjectType, DictUtils.getInstance().getDictByType("PROJECTSUBTYPE", dictDataEvent.dicts), 4);
            // Non-null only after a successful detail event, so in apply mode the spinners stay on
            // the placeholder.
            if (dispatchDtailsBean != null) {
                Log.i("wdydetail", "DEMANDTYPE");
                spDemandType.setSelection(
                        DictUtils.getInstance().getNameByValue("DEMANDTYPE", dispatchDtailsBean.detail.demandType,
                                DictUtils.getInstance().getDictByType("DEMANDTYPE", dictList)) + 1);

                spOrderType.setSelection(
                        DictUtils.getInstance().getNameByValue("ORDERTYPR", dispatchDtailsBean.detail.orderType,
                                DictUtils.getInstance().getDictByType("ORDERTYPR", dictList)) + 1);

                spProType.setSelection(
                        DictUtils.getInstance().getNameByValue("PROJECTTYPE", dispatchDtailsBean.detail.projectType,
                                DictUtils.getInstance().getDictByType("PROJECTTYPE", dictList)) + 1);

                spSubProjectType.setSelection(
                        DictUtils.getInstance().getNameByValue("PROJECTSUBTYPE", dispatchDtailsBean.detail.projectSubtype,
                                DictUtils.getInstance().getDictByType("PROJECTSUBTYPE", dictList)) + 1);
            }
        } else {
            ToastHelper.ShowTextShort(DispatchActivity.this, dictDataEvent.msg);
        }
        // The loading view is hidden whether or not the load succeeded.
        hideLoading();
    }


    //设置Spinner数据
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setSpinnerData(Spinner spinner, List<Dict> dicts, int tag) {
        Log.i("wdyspin", new Gson().toJson(dicts));
        List<String> type = new ArrayList<>();
        type.add("请选择");
        dicts.forEach(dict -> type.add(dict.attributesName));
        spinner.setAdapter(
                new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, type)
        );
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder returns early without resetting the field, so it keeps
                // any earlier choice or -1.
                if (position == 0) {
                    return;
                }
                switch (tag) {
                    case 1:
                        demandType = dicts.get(position - 1).attributesValue;
                        break;
                    case 2:
                        orderType = dicts.get(position - 1).attributesValue;
                        break;
                    case 3:
                        projectType = dicts.get(position - 1).attributesValue;
                        break;
                    case 4:
                        projectSubtype = dicts.get(position - 1).attributesValue;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both 0 and 1 hide the workflow list and submit area, lock the text fields, disable the
     * spinners and date rows, and hide the region picker. Approval mode also shows the approve
     * buttons and the opinion box. Any other value leaves the layout as inflated.
     */
    public void setView(int type) {
        Log.i("wdyview", "" + type);
        switch (type) {
            case 0://审批
                linearWorkFlow.setVisibility(View.GONE);
                submitLinear.setVisibility(View.GONE);
                btnApprove.setVisibility(View.VISIBLE);
                optionLinear.setVisibility(View.VISIBLE);
                etAddress.setFocusable(false);
                etContent.setFocusable(false);
                etDetails.setFocusable(false);
                etCustomerName.setFocusable(false);
                etCustomerPhone.setFocusable(false);
                etProName.setFocusable(false);
                etProNum.setFocusable(false);
                spDemandType.setEnabled(false);
                spOrderType.setEnabled(false);
                spProType.setEnabled(false);
                spSubProjectType.setEnabled(false);
                startTimeDemand.setEnabled(false);
                endTimeDemand.setEnabled(false);
                proStartTime.setEnabled(false);
                proEndTime.setEnabled(false);
                threeAddressClick.setVisibility(View.GONE);
                break;
            case 1://详情
                linearWorkFlow.setVisibility(View.GONE);
                submitLinear.setVisibility(View.GONE);
                btnApprove.setVisibility(View.GONE);
                optionLinear.setVisibility(View.GONE);
                // Only in detail mode is the opinion box locked, because in approval mode the
                // approver types the opinion there.
                edOpinion.setFocusable(false);
                etAddress.setFocusable(false);
                etContent.setFocusable(false);
                etDetails.setFocusable(false);
                etCustomerName.setFocusable(false);
                etCustomerPhone.setFocusable(false);
                etProName.setFocusable(false);
                etProNum.setFocusable(false);
                spDemandType.setEnabled(false);
                spOrderType.setEnabled(false);
                spProType.setEnabled(false);
                spSubProjectType.setEnabled(false);
                startTimeDemand.setEnabled(false);
                endTimeDemand.setEnabled(false);
                proStartTime.setEnabled(false);
                proEndTime.setEnabled(false);
                threeAddressClick.setVisibility(View.GONE);
                break;
        }
    }

    // 提交派工申请
    public void UploadData() {
        // The six required texts are project number, project name, plan times, typed address and
        // picked region. Demand times, content, customer data and remark may be empty.
        String[] umm = new String[]{
                etProNum.getText().toString(), etProName.getText().toString(),
                startTimePro.getText().toString(), endTimePro.getText().toString(),
                etAddress.getText().toString(), threeAddressClick.getText().toString()
        };
        // For example, with 3 workflow steps and approvers picked for only 2, 2 < 3 and the toast
        // is shown.
        if (Arrays.asList(umm).contains("") || projectType == -1 || projectSubtype == -1 || peopleMap.size() == 0
                || peopleMap.size() < workFlowInfoBeans.size()) {
            ToastHelper.ShowTextShort(DispatchActivity.this, "带*号的为必填项，请先填写/选择审批人！");
        } else {
            DispatchBean dispatchBean = new DispatchBean();
            // The optional types are set only when they were chosen, so unset ones keep the bean's
            // defaults.
            if (demandType != -1)
                dispatchBean.setDemandType(demandType);
            if (orderType != -1)
                dispatchBean.setOrderType(orderType);
            if (projectType != -1)
                dispatchBean.setProjectType(projectType);
            dispatchBean.setIsTriangleMarketing(rbTriangle);
            if (projectSubtype != -1)
                dispatchBean.setProjectSubtype(projectSubtype);
            dispatchBean.setProjectNumber(etProNum.getText().toString());
            dispatchBean.setProjectName(etProName.getText().toString());
            dispatchBean.setPlanBeginTime(startTimePro.getText().toString());
            dispatchBean.setPlanEndTime(endTimePro.getText().toString());
            dispatchBean.setDemandBeginTime(demandStartTime.getText().toString());
            dispatchBean.setDemandEndTime(demandEndTime.getText().toString());
            dispatchBean.setApplyContent(etContent.getText().toString());
            // The region text loses its "/" separators and is joined with the typed address, so
            // "A/B/C" and "Street 1" become "ABCStreet 1".
            dispatchBean.setDemandAddress(threeAddressClick.getText().toString().replaceAll("/", "") + etAddress.getText().toString());
            dispatchBean.setClientName(etCustomerName.getText().toString());
            dispatchBean.setClientPhone(etCustomerPhone.getText().toString());
            dispatchBean.setRemark(etDetails.getText().toString());
            workFlowBean.setDetail(dispatchBean);
            peopleList = new ArrayList<>();
            // The loop reads keys 0 to size-1, which are the step indices set by the item-select
            // callback, so the steps list follows workflow order.
            for (int i = 0; i < peopleMap.size(); i++) {
                peopleList.add(peopleMap.get(i));
            }
            workFlowBean.setSteps(peopleList);
            Log.i("wdyupload", new Gson().toJson(workFlowBean));
            BaseApprovalModel.getInstance().uploadFlowInfo(typeId, workFlowBean);
        }
    }

    //提交申请结果
    @Subscribe
    public void submitDispatch(CardUploadResultEvent resultEvent) {
        ToastHelper.ShowTextShort(DispatchActivity.this, resultEvent.msg);
        if (resultEvent.isSuccess) {
            finish();
        }
    }

    @Subscribe
    public void getDetailData(DispatchEvent dispatchEvent) {
        if (dispatchEvent.isSuccess) {
            dispatchDtailsBean = new DispatchDtailsBean();
            dispatchDtailsBean = dispatchEvent.detailsBean;
            setDataDetail(dispatchDtailsBean);
        } else {
            ToastHelper.ShowTextShort(DispatchActivity.this, dispatchEvent.msg);
        }
        hideLoading();
    }

    /**
     * Copies the stored detail into the form. Checking rb1 or rb2 fires the radio group listener,
     * which sets rbTriangle to match. The whole stored address goes into etAddress, and the region
     * picker is hidden in both read-only modes.
     */
    public void setDataDetail(DispatchDtailsBean dispatchDtailsBean) {
        etProNum.setText(dispatchDtailsBean.detail.projectNumber);
        etProName.setText(dispatchDtailsBean.detail.projectName);
        startTimePro.setText(dispatchDtailsBean.detail.planBeginTime);
        endTimePro.setText(dispatchDtailsBean.detail.planEndTime);
        etContent.setText(dispatchDtailsBean.detail.applyContent);
        demandStartTime.setText(dispatchDtailsBean.detail.demandBeginTime);
        demandEndTime.setText(dispatchDtailsBean.detail.demandEndTime);
        if (dispatchDtailsBean.detail.isTriangleMarketing)
            rb1.setChecked(true);
        else
            rb2.setChecked(true);
        etAddress.setText(dispatchDtailsBean.detail.demandAddress);
        etCustomerName.setText(dispatchDtailsBean.detail.clientName);
        etCustomerPhone.setText(dispatchDtailsBean.detail.clientPhone);
        etDetails.setText(dispatchDtailsBean.detail.remark);
        // The stored opinion is shown only in detail mode, because in approval mode the box is
        // left empty for a new opinion.
        if (flag == 1 && dispatchDtailsBean.detail.reason != null) {
            edOpinion.setText(dispatchDtailsBean.detail.reason);
        }
        // The dictionary is requested only after dispatchDtailsBean is set, so getDictData can
        // select the stored values.
        DictUtils.getDictList();//拉取字典数据，在设置Spinner
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_startTime:
                dispatchPresenter.setTime(startTimePro, DispatchActivity.this);
                break;
            case R.id.pro_endTime:
                dispatchPresenter.setTime(endTimePro, DispatchActivity.this);
                break;
            case R.id.startTimeDemand:
                dispatchPresenter.setTime(demandStartTime, DispatchActivity.this);
                break;
            case R.id.endTimeDemand:
                dispatchPresenter.setTime(demandEndTime, DispatchActivity.this);
                break;
            case R.id.threeAddress_click:
                Log.i("wdyclick", "点击");
                dispatchPresenter.showPickerView(threeAddressClick, DispatchActivity.this);
                break;
            case R.id.btn_submit:
                UploadData();
                break;
            case R.id.btn_adopt:
                // Each approval button is disabled before its request, to block repeat taps until
                // getResult re-enables it on failure.
                btnAdopt.setEnabled(false);
                BaseApprovalModel.getInstance().WorkFlowPermit(
                        processId, typeId, edOpinion.getText().toString()
                );
                break;
            case R.id.btn_refuse:
                btnRefuse.setEnabled(false);
                BaseApprovalModel.getInstance().WorkFlowReject(
                        processId, typeId, edOpinion.getText().toString()
                );
                break;
        }
    }

    //获取审批结果
    @Subscribe
    public void getResult(ApprovalResultEvent approvalResultEvent) {
        ToastHelper.ShowTextShort(DispatchActivity.this, approvalResultEvent.msg);
        if (approvalResultEvent.isSuccess) {
            finish();
        } else {
            btnRefuse.setEnabled(true);
            btnAdopt.setEnabled(true);
        }
    }

    //获取审批流程信息
    @Subscribe
    public void getDispatchInfo(WorkFlowInfoListEvent workFlowInfoListEvent) {
        if (workFlowInfoListEvent.isSuccess) {
            workFlowInfoBeans = new ArrayList<>();
            workFlowInfoBeans.addAll(workFlowInfoListEvent.workFlowInfoBeans);
            //设置Recycler
            Log.i("wdyindo", new Gson().toJson(workFlowInfoListEvent.workFlowInfoBeans));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DispatchActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            workflowRv.setLayoutManager(linearLayoutManager);
            approvalAdapter = new FlowApprovalAdapter(R.layout.item_approval_flow_layout, workFlowInfoBeans, DispatchActivity.this, 1);
            workflowRv.setAdapter(approvalAdapter);
            approvalAdapter.setOnItemSelect((groupPosition, childPosition) -> {
                Log.i("wdyitem", groupPosition + "," + childPosition);
                // Choosing the placeholder does not remove an earlier pick for that step.
                if (childPosition != 0) {
                    peopleMap.put(groupPosition,
                            new WorkFlowBean.approvalPeople(
                                    workFlowInfoBeans.get(groupPosition).userViewList.get(childPosition - 1).id,
                                    workFlowInfoBeans.get(groupPosition).userViewList.get(childPosition - 1).name
                            ));
                }
            });
            hideLoading();
        } else {
            ToastHelper.ShowTextShort(DispatchActivity.this, workFlowInfoListEvent.msg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
