/*
 * Shows the milestone plan of one project: its project and construction periods and a list of
 * status entries. onCreate binds the views, injects projectId and starts getMilepostPlanData,
 * which fetches the plan on an io thread and passes it to setData on the main thread.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ItemListMilpostControlAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.MilpostControlBean;
import com.google.gson.Gson;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/MilepostPlan")
public class MilepostPlanActivity extends BaseMvpActivity {
    @BindView(R.id.rv_auxiliaryControl)
    RecyclerView rvAuxiliaryControl;
    @BindView(R.id.proCycle)
    TextView proCycle;
    @BindView(R.id.constructionPeriod)
    TextView constructionPeriod;
    private LinearLayoutManager layoutManager1;
    private ItemListMilpostControlAdapter adapter;
    @Autowired
    int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("里程碑计划",R.layout.activity_milepost_plan);
        // Binding must come after setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        // This runs before the fetch so the request uses the projectId from the Intent rather than
        // the field's default of 0.
        ARouter.getInstance().inject(this);
        showLoading();
        getMilepostPlanData();
    }

    public void getMilepostPlanData(){
        CommonApiWrapper.getInstance().getMilpostControl(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MilpostControlBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error message and ends loading, leaving the screen with its
                        // layout defaults.
                        ToastHelper.ShowTextShort(MilepostPlanActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(MilpostControlBean milpostControlBean) {
                        Log.i("wdybudget",new Gson().toJson(milpostControlBean));
                        setData(milpostControlBean);
                        hideLoading();
                    }
                });
    }
    public void setData(MilpostControlBean milpostControlBean){
        // Null project dates become empty text, so a plan with neither date shows only the label
        // and the separator.
        proCycle.setText("项目周期："+(milpostControlBean.projectBeginTime==null?"":milpostControlBean.projectBeginTime)+" 至 "+(milpostControlBean.projectEndTime==null?"":milpostControlBean.projectEndTime));
        // The work times are concatenated directly, so a null one appears as the text null.
        constructionPeriod.setText("施工周期："+milpostControlBean.workBeginTime+" 至 "+milpostControlBean.workEndTime);
        layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before the empty check, so the RecyclerView has one even
        // when no adapter is set.
        rvAuxiliaryControl.setLayoutManager(layoutManager1);
        // A null or empty status list leaves the RecyclerView without an adapter, so no rows show.
        if (milpostControlBean.statusList==null||milpostControlBean.statusList.size()==0){
            return;
        }
        adapter = new ItemListMilpostControlAdapter(R.layout.item_milpost_list_layout, milpostControlBean.statusList, this);
        rvAuxiliaryControl.setAdapter(adapter);
    }
}
