/*
 * Shows one project's implementation plan. The project id arrives as a route extra, the plan is
 * fetched on an IO thread, and the result fills labelled text views, two radio buttons and two
 * attachment grids on the main thread. Views are bound and the id is injected before the request
 * starts, because getImplePlanData reads projectId at once and setData writes into the bound
 * views. The loading indicator shown in onCreate is hidden by either the success or the error
 * callback.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.EnclosureListAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.ImplementationPlanBean;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/ImplementationPlan")
public class ImplementationPlanActivity extends BaseMvpActivity {
    @BindView(R.id.internal_project_number)
    TextView internalProjectNumber;//内部项目号
    @BindView(R.id.project_name)
    TextView projectName;//项目名称
    @BindView(R.id.project_address)
    TextView projectAddress;//施工地点
    @BindView(R.id.implementation_group)
    TextView implementationGroup;//实施组别
    @BindView(R.id.pro_range)
    TextView proRange;//项目实施范围
    @BindView(R.id.construction_quantity)
    TextView constructionQuantity;//施工量
    @BindView(R.id.start_time)
    TextView startTime;//开始时间
    @BindView(R.id.end_time)
    TextView endTime;//结束时间
    @BindView(R.id.staffing)
    TextView staffing;//人员配置
    @BindView(R.id.rb1)
    RadioButton rb1;//特种作业
    @BindView(R.id.rb2)
    RadioButton rb2;//公司级
    @BindView(R.id.group_rd)
    LinearLayout groupRd;//人员资质要求
    @BindView(R.id.qualifi_requirements)
    TextView qualifiRequirements;//资质要求
    @BindView(R.id.constr_requirements)
    TextView constrRequirements;//施工要求
    @BindView(R.id.file_cr_rv)
    RecyclerView fileCrRv;//施工要求下的附件列表
    @BindView(R.id.acceptance_criteria)
    TextView acceptanceCriteria;//施工验收标准
    @BindView(R.id.file_ac_rv)
    RecyclerView fileAcRv;//施工验收标准下的附件列表
    @BindView(R.id.tool_configuration)
    TextView toolConfiguration;
    /**
     * ARouter.inject sets this from the "projectId" extra. It stays 0 if the extra is absent, and
     * the request is still sent with that value.
     */
    @Autowired
    int projectId;
    private GridLayoutManager gridLayoutManager1;
    private GridLayoutManager gridLayoutManager2;
    private EnclosureListAdapter enclosureListAdapter1;
    private EnclosureListAdapter enclosureListAdapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("实施方案", R.layout.activity_implementation_plan);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        showLoading();
        getImplePlanData();

    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so onNext and onError can
     * touch views. onCompleted does nothing because all the work happens for the emitted bean.
     */
    public void getImplePlanData() {
        CommonApiWrapper.getInstance().getImplementPlan(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImplementationPlanBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is hidden here too, so it does not stay up after a failed
                        // request.
                        ToastHelper.ShowTextShort(ImplementationPlanActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(ImplementationPlanBean implementationPlanBean) {
                        Log.i("wdybudget", new Gson().toJson(implementationPlanBean));
                        setData(implementationPlanBean);
                        hideLoading();
                    }
                });
    }

    /**
     * Most values pass through StringUtil.setValue before their label is added. Staffing,
     * workRequire and acceptanceCriteria use an inline check that shows an empty string for null.
     * projectNumber and projectName are concatenated as they are, so a null there would show as
     * the text "null".
     */
    public void setData(ImplementationPlanBean bean) {
        internalProjectNumber.setText("内部项目号：" + bean.projectNumber);
        projectName.setText("项目名称：" + bean.projectName);
        projectAddress.setText("施工地点：" + StringUtil.setValue(bean.csAddress));
        implementationGroup.setText("实施组别：" + StringUtil.setValue(bean.workTeam));
        proRange.setText("项目实施范围：" + StringUtil.setValue(bean.projectWorkScope));
        constructionQuantity.setText("施工量：" + StringUtil.setValue(bean.construction));
        startTime.setText("开始时间：" + StringUtil.setValue(bean.workBeginTime));
        endTime.setText("结束时间：" + StringUtil.setValue(bean.workEndTime));
        staffing.setText("人员配置：" + (bean.staffing == null ? "" : bean.staffing));
        // zzRequire 0 checks rb2 and 1 checks rb1. Any other value leaves both buttons as the
        // layout set them.
        switch (bean.zzRequire) {
            case 0:
                rb2.setChecked(true);
                break;
            case 1:
                rb1.setChecked(true);
                break;
            default:
                break;
        }
        qualifiRequirements.setText("资质要求：" + StringUtil.setValue(bean.zzRequireDetail));
        toolConfiguration.setText("工具、设备配置：" + StringUtil.setValue(bean.prepare));
        constrRequirements.setText(bean.workRequire == null ? "" : bean.workRequire);
        acceptanceCriteria.setText(bean.acceptanceCriteria == null ? "" : bean.acceptanceCriteria);
        //配置布局管理器
        gridLayoutManager1 = new GridLayoutManager(ImplementationPlanActivity.this, 4);
        gridLayoutManager2 = new GridLayoutManager(ImplementationPlanActivity.this, 4);
        fileCrRv.setLayoutManager(gridLayoutManager2);
        fileAcRv.setLayoutManager(gridLayoutManager1);
        // An adapter is attached only when the attachment list is non-null and non-empty.
        // Otherwise that grid has no adapter and shows nothing. The same rule applies to both
        // lists.
        if (!(bean.workRequireAccessory == null || bean.workRequireAccessory.size() == 0)) {
            enclosureListAdapter1 = new EnclosureListAdapter(R.layout.item_enclosure_adapter_layout, bean.workRequireAccessory);
            fileCrRv.setAdapter(enclosureListAdapter1);
        }
        if (!(bean.acceptanceCriteriaAccessory == null || bean.acceptanceCriteriaAccessory.size() == 0)) {
            enclosureListAdapter2 = new EnclosureListAdapter(R.layout.item_enclosure_adapter_layout, bean.acceptanceCriteriaAccessory);
            fileAcRv.setAdapter(enclosureListAdapter2);
        }
    }
}
