/*
 * Shows the budget and cost sheet for one project. ARouter injects projectId from the launching
 * intent, and then the view lookup starts a network request. The request runs off the main thread,
 * and the resulting BudgetTableBean is written into labelled TextViews on the main thread. A
 * loading indicator is shown in onCreate and hidden in setData on success or in onError on
 * failure. baseStringCost builds an HTML label string from the values passed to it.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.BudgetTableBean;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ARouter opens this screen by this path, and callers pass the project as the "projectId" extra.
 */
@Route(path = "/main/BudgetTable")
public class BudgetTableActivity extends BaseMvpActivity {

    private TextView internal_project_number;
    private TextView project_name;
    private TextView project_cycle;
    private TextView contract_amount;
    private TextView group_leader;
    private TextView organization_time;
    private TextView implementation_group;
    private TextView material_cost;
    private TextView auxiliary_material_cost;
    private TextView labor_cost;
    private TextView outsource_cost;
    private TextView other_cost;
    private TextView total_cost;
    private TextView gross_profit_index;
    private TextView gross_profit_rate;
    private TextView stations_num;

    /**
     * Filled by ARouter.inject from the "projectId" int extra, and it stays 0 when the extra is
     * absent.
     */
    @Autowired
    int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("预算成本",R.layout.activity_budget_table);
        ButterKnife.bind(this);
        // Must run before initView, because initView starts the request that reads projectId.
        ARouter.getInstance().inject(this);
        // Stays visible until setData or onError calls hideLoading.
        showLoading();
        initView();
    }


    /**
     * Binds every TextView before the request starts, so setData never finds a null view when the
     * result arrives.
     */
    public void  initView(){
        internal_project_number = findViewById(R.id.internal_project_number);
        project_name = findViewById(R.id.project_name);
        project_cycle = findViewById(R.id.project_cycle);
        group_leader = findViewById(R.id.group_leader);
        organization_time = findViewById(R.id.organization_time);
        stations_num = findViewById(R.id.stations_num);
        implementation_group = findViewById(R.id.implementation_group);
        material_cost = findViewById(R.id.material_cost);
        auxiliary_material_cost = findViewById(R.id.auxiliary_material_cost);
        labor_cost = findViewById(R.id.labor_cost);
        outsource_cost = findViewById(R.id.outsource_cost);
        other_cost = findViewById(R.id.other_cost);
        total_cost = findViewById(R.id.total_cost);
        contract_amount = findViewById(R.id.contract_amount);
        gross_profit_rate = findViewById(R.id.gross_profit_rate);
        gross_profit_index = findViewById(R.id.gross_profit_index);
        getBudgetTableData();
    }
    public void  getBudgetTableData(){
        // The call runs on the io scheduler, and its callbacks are delivered on the main thread,
        // so they may touch views directly.
        CommonApiWrapper.getInstance().getBudgetTable(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BudgetTableBean>() {
                    // Nothing happens on completion; the indicator has already been hidden by
                    // setData or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception message as a toast and clears the indicator so the
                        // screen does not stay blocked.
                        ToastHelper.ShowTextShort(BudgetTableActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(BudgetTableBean budgetTableBean) {
                        // Logs the whole bean as JSON before binding it.
                        Log.i("wdybudget",new Gson().toJson(budgetTableBean));
                        setData(budgetTableBean);
                    }
                });
    }

    /**
     * Each label is a fixed prefix followed by the bean value. Only teamLeader, updatedTime and
     * implementTeam fall back to "暂无" when null. Any other null field is appended as the text
     * "null" by string concatenation.
     */
    public void setData(BudgetTableBean budgetTableBean){
        internal_project_number.setText("内部项目号："+budgetTableBean.projectNumber);
        project_name.setText("项目名称："+budgetTableBean.projectName);
        // The period is shown as the start and end plan times joined by "至".
        project_cycle.setText("项目周期："+budgetTableBean.planBeginTime+"至"+budgetTableBean.planEndTime);
        group_leader.setText("组       长："+(budgetTableBean.teamLeader==null?"暂无":budgetTableBean.teamLeader));
        organization_time.setText("编制日期："+(budgetTableBean.updatedTime==null?"暂无":budgetTableBean.updatedTime));

        implementation_group.setText("实施组别："+(budgetTableBean.implementTeam==null?"暂无":budgetTableBean.implementTeam));
        material_cost.setText("材料费用："+budgetTableBean.materialTax);
        auxiliary_material_cost.setText("辅材费用："+budgetTableBean.complementaryMaterialTax);
        labor_cost.setText("人工费用："+budgetTableBean.artificialTax);
        outsource_cost.setText("外包费用："+budgetTableBean.outsourcingTax);
        other_cost.setText("其他费用："+budgetTableBean.otherTax);
        // A percent sign is added after the value, so a grossMargin of 25 reads "25%".
        gross_profit_rate.setText("毛  利  率："+budgetTableBean.grossMargin+"%");
        gross_profit_index.setText("毛利率指标："+budgetTableBean.grossMarginIndicator+"%");
        hideLoading();
    }

    /**
     * 基础成本信息（HTML）
     */
    public String baseStringCost(String key,String taxIncluded,String taxNotIncluded,int type){
        // When type is 1, the method emits two label/value pairs, "含税" with taxIncluded and "不含税"
        // with taxNotIncluded. For any other type it emits one "不含税" pair filled from taxIncluded,
        // and taxNotIncluded is ignored.
        if (type == 1){
            return "<font color=\"##010101\">"+key+ "&nbsp;&nbsp;"+ "含税："+"</font><font color=\"#4169E1\">" +taxIncluded+ "</font>" +
                    "<font color=\"##010101\">"+ "&nbsp;&nbsp;&nbsp;&nbsp;"+ "不含税："+"</font></font>"+"<font color=\"#4169E1\">"+taxNotIncluded+"</font>";
        }else{
            return "<font color=\"##010101\">"+key+ "&nbsp;&nbsp;"+ "不含税："+"</font><font color=\"#4169E1\" >"+taxIncluded+"</font>";
        }
    }
}
