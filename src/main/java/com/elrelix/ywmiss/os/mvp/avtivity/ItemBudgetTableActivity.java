/*
 * Lists the cost lines under one parent item. parentId comes from the route extra, and the list is
 * fetched on an IO thread and shown on the main thread in a vertical RecyclerView. Views are bound
 * and the id is injected before the request, because getBudgetCostData reads parentId as soon as
 * it is called. The loading indicator shown in onCreate is hidden in both onNext and onError.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ItemBudgetTableAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.BudgetCostBean;
import com.google.gson.Gson;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/ItemBudetTable")
public class ItemBudgetTableActivity extends BaseMvpActivity {
    @BindView(R.id.rv_item_budget)
    RecyclerView rvItemBudget;
    /**
     * Stays 0 if the "parentId" extra is missing, and the request is still sent with that value.
     */
    @Autowired
    int parentId;

    private ItemBudgetTableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("成本明细", R.layout.activity_item_budet_table);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // A RecyclerView with no layout manager lays out no items, so the manager is set before
        // any adapter arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvItemBudget.setLayoutManager(layoutManager);
        showLoading();
        getBudgetCostData();
    }

    public void getBudgetCostData() {
        CommonApiWrapper.getInstance().getBudgetCost(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BudgetCostBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is hidden here as well, so a failed request does not leave
                        // it showing.
                        ToastHelper.ShowTextShort(ItemBudgetTableActivity.this, e.getMessage());
                        hideLoading();
                    }

                    // An empty list only shows a no-data toast and leaves the RecyclerView without
                    // an adapter. A non-empty list gets a new adapter in place of any earlier one.
                    // The indicator is hidden in both cases.
                    @Override
                    public void onNext(List<BudgetCostBean> budgetCostBeans) {
                        if(budgetCostBeans.size() == 0){
                            ToastHelper.ShowTextShort(ItemBudgetTableActivity.this,"暂无数据");
                        }else {
                            Log.i("wdyvost", new Gson().toJson(budgetCostBeans));
                            adapter = new ItemBudgetTableAdapter(R.layout.item_cost_details_layout, budgetCostBeans);
                            rvItemBudget.setAdapter(adapter);
                        }
                        hideLoading();
                    }
                });
    }


}
