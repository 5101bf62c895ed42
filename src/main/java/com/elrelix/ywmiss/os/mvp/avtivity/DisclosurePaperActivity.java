/*
 * Shows a project's disclosure paper as read-only. It fetches one DisclosurePaperBean for the
 * injected projectId and writes its fields into text views, three check boxes and two lists. The
 * request runs on the io scheduler and delivers to the main thread. The loading indicator shown in
 * onCreate is hidden either in onError or at the end of initDate. Missing names and phones are
 * shown as "无" instead of null.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.AssistPeopleAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.EnclosureListAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.DisclosurePaperBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/DisclosurePaper")
public class DisclosurePaperActivity extends BaseMvpActivity {
    /**
     * Filled by ARouter from the "projectId" extra; it stays 0 when the extra is absent.
     */
    @Autowired
    int projectId;

    private TextView pro_num;//项目编号
    private TextView customer_name;//客户名称
    private TextView pro_name;//项目名称
    private TextView tv_pro_time;//项目时间
    private TextView tv_service_content;//服务内容
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private TextView tv_details;//明细
    private TextView tv_resources;//资源
    private TextView tv_other;//其它
    private TextView tv_service_price;//服务费
    private RecyclerView rv_assist;//外协人员
    private RecyclerView rv_file_details;//附件列表
    private GridLayoutManager gridLayoutManager;
    private AssistPeopleAdapter assistPeopleAdapter;
    private LinearLayoutManager layoutManager;
    private EnclosureListAdapter enclosureListAdapter;
    private TextView construction_address;//地址
    private TextView tv_arName;//客户负责人
    private TextView tv_smName;//销售经理
    private TextView tv_pmName;//项目经理
    private TextView tv_pmoName;//项目管理
    private TextView tv_tsName;//技术支持
    private TextView tv_busName;//商务支持


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("交底书", R.layout.activity_disclosure_paper);
        // Injection must come before initView, since initView starts the request that reads
        // projectId. Running it after setContentView works here because the title is a fixed
        // string.
        ARouter.getInstance().inject(this);
        // Nothing in onCompleted hides the indicator, so it stays visible until onError runs or
        // initDate finishes.
        showLoading();
        initView();
    }

    public void initView() {
        pro_num = (TextView) findViewById(R.id.pro_num);
        customer_name = (TextView) findViewById(R.id.customer_name);
        pro_name = (TextView) findViewById(R.id.pro_name);
        tv_pro_time = (TextView) findViewById(R.id.tv_pro_time);
        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        checkBox1 = (CheckBox) findViewById(R.id.cb1);
        checkBox2 = (CheckBox) findViewById(R.id.cb2);
        checkBox3 = (CheckBox) findViewById(R.id.cb3);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_resources = (TextView) findViewById(R.id.tv_resources);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        rv_assist = (RecyclerView) findViewById(R.id.rv_assist);
        rv_file_details = (RecyclerView) findViewById(R.id.rv_file_details);
        construction_address = (TextView) findViewById(R.id.construction_address);
        tv_arName = (TextView) findViewById(R.id.tv_arName);
        tv_smName = (TextView) findViewById(R.id.tv_smName);
        tv_pmName = (TextView) findViewById(R.id.tv_pmName);
        tv_pmoName = (TextView) findViewById(R.id.tv_pmoName);
        tv_tsName = (TextView) findViewById(R.id.tv_tsName);
        tv_busName = (TextView) findViewById(R.id.tv_busName);
        // Outsourced staff are listed vertically, while attachments use a 4-column grid, so 6
        // attachments lay out as one row of 4 and one of 2.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_assist.setLayoutManager(layoutManager);
        gridLayoutManager = new GridLayoutManager(this, 4);
        rv_file_details.setLayoutManager(gridLayoutManager);
        // No adapters are set here; they are created in initDate, and only once the data arrives.
        getDisclosurePaperData();
    }

    /**
     * 获取交底书的数据
     */
    public void getDisclosurePaperData() {
        CommonApiWrapper.getInstance().getDisclosurePaper(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DisclosurePaperBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error message is shown and loading hidden, and the views
                        // keep whatever the layout put in them.
                        ToastHelper.ShowTextShort(DisclosurePaperActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(DisclosurePaperBean disclosurePaperBean) {
                        // Each bean that is delivered redraws every field through initDate.
                        initDate(disclosurePaperBean);
                    }
                });
    }

    /**
     * 设置数据
     */
    public void initDate(DisclosurePaperBean bean) {
        // Unlike clientName, projectNumber and projectName have no "无" fallback, and string
        // concatenation turns a null into the text "null".
        pro_num.setText("内部项目号：" + bean.projectNumber);
        customer_name.setText("客户名称：" + (bean.clientName == null ? "无" : bean.clientName));
        pro_name.setText("项目名称：" + bean.projectName);
        tv_pro_time.setText(bean.projectSummary);
        tv_service_price.setText(bean.servicePrice);
        tv_service_content.setText(bean.serviceContent);
        construction_address.setText(bean.csAddress);
        tv_details.setText(bean.needProjectDetail);
        tv_resources.setText(bean.clientSupport);
        tv_other.setText(bean.remark);
        // Checks at most one box: 0 checks cb1, 1 checks cb2 and 2 checks cb3. Any other value
        // leaves all three as they were, and no box is unchecked here.
        switch (bean.materialSupportType) {
            case 0:
                checkBox1.setChecked(true);
                break;
            case 1:
                checkBox2.setChecked(true);
                break;
            case 2:
                checkBox3.setChecked(true);
                break;
            default:
                break;
        }
        // Replaces the projectSummary text set earlier on tv_pro_time, so this view ends up
        // showing the start and end times joined by a hyphen.
        tv_pro_time.setText(bean.projectBeginTime + "-" + bean.projectEndTime);
        // Name and phone fall back to "无" independently, so a known name with a null phone shows
        // the name followed by "联系方式：无".
        tv_arName.setText("客户负责人：" + (bean.arName == null ? "无" : bean.arName) + "   联系方式：" + (bean.arPhone == null ? "无" : bean.arPhone));
        tv_pmName.setText("项目经理：" + (bean.pmName == null ? "无" : bean.pmName) + "   联系方式：" + (bean.pmPhone == null ? "无" : bean.pmPhone));
        tv_smName.setText("销售经理：" + (bean.smName == null ? "无" : bean.smName) + "   联系方式：" + (bean.smPhone == null ? "无" : bean.smPhone));
        tv_pmoName.setText("项目管理：" + (bean.pmoName == null ? "无" : bean.pmoName) + "   联系方式：" + (bean.pmoPhone == null ? "无" : bean.pmoPhone));
        tv_tsName.setText("技术支持：" + (bean.tsName == null ? "无" : bean.tsName) + "   联系方式：" + (bean.tsPhone == null ? "无" : bean.tsPhone));
        tv_busName.setText("商务支持：" + (bean.busName == null ? "无" : bean.busName) + "   联系方式：" + (bean.busPhone == null ? "无" : bean.busPhone));

        // The staff list needs only a non-null list, so an empty list still gets an adapter, while
        // attachments also need at least one entry.
        if (bean.outSourcing != null) {
            assistPeopleAdapter = new AssistPeopleAdapter(R.layout.item_assist_people_layout, bean.outSourcing);
            rv_assist.setAdapter(assistPeopleAdapter);
        }
        if (bean.accessory != null && bean.accessory.size() != 0) {
            enclosureListAdapter = new EnclosureListAdapter(R.layout.item_enclosure_adapter_layout, bean.accessory);
            rv_file_details.setAdapter(enclosureListAdapter);
        }

        // Loading is hidden only after every field and adapter has been set.
        hideLoading();
    }
}
