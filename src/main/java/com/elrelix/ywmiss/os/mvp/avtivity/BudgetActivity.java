/*
 * Shows a project's budget table. The routed projectId is injected, CommonApiWrapper.getBudget is
 * fetched on an io thread, and the result is rendered on the main thread into a vertical
 * RecyclerView through BudgetTableAdapter. The loading view shown in onCreate is hidden in both
 * onNext and onError.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.BudgetTableAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.BudgetBean;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @class BudgetActivity
 */
@Route(path = "/main/Budget")
public class BudgetActivity extends BaseMvpActivity {
    @BindView(R.id.rv_budget)
    RecyclerView rvBudget;
    private LinearLayoutManager layoutManager;
    private BudgetTableAdapter tableAdapter;
    /**
     * Project to fetch; it stays 0 if the route gives no projectId extra.
     */
    @Autowired
    int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView("预算", R.layout.activity_budget);
        ButterKnife.bind(this);
        // Injection must run before getBudgetData, which reads projectId.
        ARouter.getInstance().inject(this);

        layoutManager = new LinearLayoutManager(BudgetActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBudget.setLayoutManager(layoutManager);

        showLoading();
        getBudgetData();
    }

    public void getBudgetData() {
        // The request runs on Schedulers.io, and results are delivered on the main thread, so the
        // callbacks can touch views.
        CommonApiWrapper.getInstance().getBudget(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BudgetBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the throwable's message and clear the loading view; nothing
                        // is retried.
                        ToastHelper.ShowTextShort(BudgetActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(List<BudgetBean> budgetBeans) {
                        // An empty list shows a no-data toast and leaves the list without an
                        // adapter.
                        if (budgetBeans.size() == 0) {
                            ToastHelper.ShowTextShort(BudgetActivity.this, "暂无数据");
                        } else {
                            tableAdapter = new BudgetTableAdapter(R.layout.item_budget_table_layout, budgetBeans, BudgetActivity.this);
                            rvBudget.setAdapter(tableAdapter);
                        }
                        hideLoading();
                    }
                });
    }
}
