/*
 * Shows one project's details. onCreate injects projectId from the route, builds the presenter,
 * binds every view in initView, then asks the presenter to load that id. The presenter calls back
 * setViewData with a ProjectInfoNew. That method fills the text fields, turns dictionary codes
 * into names through DictUtils, hands the phone fields to TelePhoneUtils and feeds the outsourced
 * staff list to a RecyclerView. The header menu action uses the presenter's loaded data to open
 * the task list for the project by name, and does nothing until data has arrived.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.AssistPeopleAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.AssistPeople;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.presenter.StaffProjectInfoPresenter;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;
import com.elrelix.ywmiss.os.mvp.utils.TelePhoneUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under "/main/StaffProjectInfo". StaffProjectListActivity navigates here
 * with a "projectId" long extra.
 */
@Route(path = "/main/StaffProjectInfo")
public class StaffProjectInfoActivity extends BaseMvpActivity implements StaffProjectInfoContract.View {

    private StaffProjectInfoPresenter presenter;

    /**
     * Filled from the "projectId" Intent extra by ARouter.inject. It is package-private so the
     * injector class in the same package can assign it directly.
     */
    @Autowired
    long projectId;

    /**
     * Each TextView field is bound in initView and written in setViewData. The phone fields go to
     * TelePhoneUtils.setPhoneClick instead of setText.
     */
    private TextView projectName;
    private TextView projectNumber;
    private TextView contractNumber;
    private TextView selfCompany;
    private TextView projectType;
    private TextView projectSubtype;
    private TextView contractAmount;
    private TextView settleType;
    private TextView salesman;
    private TextView salesmanPhone;
    private TextView opsName;
    private TextView opsPhone;
    private TextView mdName;
    private TextView mdPhone;
    private TextView csName;
    private TextView csPhone;
    private TextView stationBuildNum;
    private TextView planBeginTime;
    private TextView planEndTime;
    private TextView clientName;
    private TextView fromDept;
    private TextView cipmName;
    private TextView constructContractFee;
    private TextView clientUserName;
    private TextView masterContractAmount;
    private TextView outCompany;
    private TextView outContractFee;
    private TextView customerPrincipal;
    private TextView cpPhone;
    private TextView csAddress;//客户地址
    private TextView projectManager;//项目经理
    private TextView pmPhone;


    private TextView salesManager;//销售经理
    private TextView smPhone;
    private TextView projectManagement;//项目管理
    private TextView pmmPhone;
    private TextView technicalSupport;//技术支持
    private TextView tsPhone;
    private TextView businessAffairs;//商务事务
    private TextView baPhone;
    private LinearLayout linear_contractAmount;
    private RecyclerView rvAssist;
    /**
     * Created lazily by the first setViewData call that carries a non-null outsourcing list, then
     * reused.
     */
    private AssistPeopleAdapter peopleAdapter;
    /**
     * Backing list shared with peopleAdapter. It is created empty in initView and is only appended
     * to afterwards.
     */
    private List<AssistPeople> assistPeople;
    /**
     * Root content view, passed to every TelePhoneUtils.setPhoneClick call.
     */
    private View content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("项目详情", R.layout.activity_staff_project_info, "任务明细");
        // Injection must run before presenter.init below. Otherwise projectId is still 0 and "0"
        // would be requested.
        ARouter.getInstance().inject(this);
        presenter = new StaffProjectInfoPresenter(this);
        // Views and assistPeople are null until initView runs, and setViewData dereferences them,
        // so this call comes before the load starts.
        initView();
        // String concatenation turns the long id into its decimal text; for example, 1024 becomes
        // "1024".
        presenter.init(projectId+"");
    }

    @Override
    public void initView() {
        content = findViewById(R.id.consLay_content);
        projectName = (TextView)findViewById(R.id.projectName);
        projectNumber = (TextView)findViewById(R.id.projectNumber);
        contractNumber = (TextView)findViewById(R.id.contractNumber);
        selfCompany = (TextView)findViewById(R.id.selfCompany);
        projectType = (TextView)findViewById(R.id.projectType);
        projectSubtype = (TextView)findViewById(R.id.projectSubtype);
        contractAmount = (TextView)findViewById(R.id.contractAmount);
        settleType = (TextView)findViewById(R.id.settleType);
        salesman = (TextView)findViewById(R.id.salesman);
        salesmanPhone = (TextView)findViewById(R.id.salesmanPhone);
        opsName = (TextView)findViewById(R.id.opsName);
        opsPhone = (TextView)findViewById(R.id.opsPhone);
        mdName = (TextView)findViewById(R.id.mdName);
        mdPhone = (TextView)findViewById(R.id.mdPhone);
        csName = (TextView)findViewById(R.id.csName);
        csPhone = (TextView)findViewById(R.id.csPhone);
        planBeginTime = (TextView)findViewById(R.id.planBeginTime);
        planEndTime = (TextView)findViewById(R.id.planEndTime);
        clientName = (TextView)findViewById(R.id.clientName);
        fromDept = (TextView)findViewById(R.id.fromDept);
        cipmName = (TextView)findViewById(R.id.cipmName);
        constructContractFee = (TextView)findViewById(R.id.constructContractFee);
        clientUserName = (TextView)findViewById(R.id.clientUserName);
        masterContractAmount = (TextView)findViewById(R.id.masterContractAmount);
        outCompany = (TextView)findViewById(R.id.outCompany);
        outContractFee = (TextView)findViewById(R.id.outContractFee);
        linear_contractAmount = (LinearLayout) findViewById(R.id.linear_contractAmount);
        customerPrincipal = (TextView)findViewById(R.id.customerPrincipal);
        cpPhone = (TextView)findViewById(R.id.cpPhone);
        csAddress = (TextView)findViewById(R.id.csAddress);
        projectManager = (TextView)findViewById(R.id.projectManager);
        pmPhone = (TextView)findViewById(R.id.pmPhone);
        salesManager = (TextView)findViewById(R.id.salesManager);
        smPhone = (TextView)findViewById(R.id.smPhone);
        projectManagement = (TextView)findViewById(R.id.projectManagement);
        pmmPhone = (TextView)findViewById(R.id.pmmPhone);
        technicalSupport = (TextView) findViewById(R.id.technicalSupport);
        businessAffairs = (TextView)findViewById(R.id.businessAffairs);
        stationBuildNum = (TextView)findViewById(R.id.stationBuildNum);
        baPhone = (TextView)findViewById(R.id.baPhone);
        tsPhone = (TextView)findViewById(R.id.tsPhone);
        rvAssist = (RecyclerView)findViewById(R.id.rvAssist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAssist.setLayoutManager(layoutManager);
        // Stays empty until setViewData. No adapter is attached before a non-null outsourcing list
        // arrives, so the RecyclerView shows nothing until then.
        assistPeople = new ArrayList<>();
    }

    @Override
    public void setViewData(ProjectInfoNew data) {
        // Logs the whole received object as JSON under the "wdyinfo" tag.
        Log.i("wdyinfo", new Gson().toJson(data));
        projectName.setText(data.projectName);
        projectNumber.setText(data.projectNumber);
        contractNumber.setText(data.contractNumber);
        // selfCompany and projectType hold codes, which DictUtils maps to display names from the
        // "COMPANY" and "PROJECTTYPE" dictionaries.
        selfCompany.setText(DictUtils.getInstance().getNameByValue("COMPANY", data.selfCompany));
        projectType.setText(DictUtils.getInstance().getNameByValue("PROJECTTYPE", data.projectType));
        // projectSubtype is a comma-separated list of codes, and only the last code is shown. For
        // example, "3,12" splits to ["3","12"], and code 12 is looked up in "PROJECTSUBTYPE". When
        // the value is empty, the field keeps whatever text it already had.
        if(StringUtil.isEmpty(data.projectSubtype) == false){
            String[] s=data.projectSubtype.split(",");
            // Integer.parseInt throws NumberFormatException if the last element is not a whole
            // number. String.split drops trailing empty strings, so "3,12," still yields 12.
            int p = Integer.parseInt(s[s.length-1]);
            projectSubtype.setText(DictUtils.getInstance().getNameByValue("PROJECTSUBTYPE", p));
        }
        contractAmount.setText(StringUtil.setValue(data.contractAmount));
        settleType.setText(data.settleType);
        salesman.setText(data.salesman);
        TelePhoneUtils.setPhoneClick(this, salesmanPhone, data.salesmanPhone, content);

        opsName.setText(data.opsName);
        TelePhoneUtils.setPhoneClick(this, opsPhone, data.opsPhone, content);
        mdName.setText(data.mdName);
        TelePhoneUtils.setPhoneClick(this, mdPhone, data.mdPhone, content);
        csName.setText(data.csName);
        TelePhoneUtils.setPhoneClick(this, csPhone, data.csPhone, content);
        planBeginTime.setText(data.planBeginTime);
        planEndTime.setText(data.planEndTime);
        clientName.setText(data.clientName);
        fromDept.setText(data.fromDept);
        cipmName.setText(data.cipmName);
        clientUserName.setText(data.clientUserName);
        masterContractAmount.setText(StringUtil.setValue(data.masterContractAmount));
        outCompany.setText(data.outCompany);
        outContractFee.setText(data.outContractFee);
        // The station count label is filled from stationAmount.
        stationBuildNum.setText(data.stationAmount);
        // The customer principal's name and phone come from arName and arPhone.
        customerPrincipal.setText(data.arName);
        csAddress.setText(data.csAddress);
        TelePhoneUtils.setPhoneClick(this, cpPhone, data.arPhone, content);
        projectManager.setText(data.pmName);
        TelePhoneUtils.setPhoneClick(this, pmPhone, data.pmPhone, content);
        salesManager.setText(data.smName);
        TelePhoneUtils.setPhoneClick(this, smPhone, data.smPhone, content);
        projectManagement.setText(data.pmoName);
        TelePhoneUtils.setPhoneClick(this, pmmPhone, data.pmoPhone, content);
        technicalSupport.setText(data.tsName);
        TelePhoneUtils.setPhoneClick(this, tsPhone, data.tsPhone, content);
        businessAffairs.setText(data.busName);
        TelePhoneUtils.setPhoneClick(this, baPhone, data.busPhone, content);
        // A null outsourcing list leaves both the list and the adapter untouched.
        if(data.outSourcing != null){
            // Appends to the entries already held; nothing here clears the list between calls.
            assistPeople.addAll(data.outSourcing);
            // On the first call, the adapter is built over this same list instance and attached.
            // Later calls only notify it, because it already sees the appended items.
            if(peopleAdapter == null){
                peopleAdapter = new AssistPeopleAdapter(R.layout.item_assist_people_layout,assistPeople);
                rvAssist.setAdapter(peopleAdapter);
            }else {
                peopleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After super.menuClick runs, this opens the StaffTaskList route with the loaded project's
     * name. If the presenter has no data yet, it returns without navigating.
     */
    @Override
    public void menuClick() {
        super.menuClick();
        if (presenter.getData() == null){
            //无数据
            return;
        }
        ARouter.getInstance().build("/main/StaffTaskList")
                .withString("projectName",  presenter.getData().projectName)
                .navigation();
    }
}
