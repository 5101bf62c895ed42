/*
 * Shows a pull-to-refresh list of approval items and opens a routed screen for the item the user
 * taps. When flag is 1 it fetches the user's own list through getWorkFlowMyList; for any other
 * value it fetches getWorkFlowList. Both fetches run on an IO thread and deliver results on the
 * main thread. Each result refills the shared itemBeans list in place and passes it to
 * setAdapterData, which creates the adapter once and only notifies it after that. Each callback
 * hides the loading indicator and stops the refresh spinner, whether the fetch succeeds or fails.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ApprovalListAdapter;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/ApprovalList")
public class ApprovalListActivity extends BaseMvpActivity {

    private RecyclerView rv_approval_list;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private ApprovalListAdapter adapter;
    /**
     * This is the single list object given to the adapter. Fetch results clear and refill it
     * rather than replacing it, so notifyDataSetChanged is enough for the adapter to see the new
     * rows.
     */
    private List<ApprovalItemBean> itemBeans;

    /**
     * The value 1 selects getMyData, and every other value, including the default 0, selects
     * getData. The value is also passed to the adapter and forwarded to each detail screen.
     */
    @Autowired
    int flag;//1、我的申请

    @Autowired
    String title;
    //不同的item代表不同的审核
    private Map<Integer, String> map = new HashMap<Integer, String>() {{

        put(1, "/main/SuppCardApproval");//补卡
        put(2, "/main/TaskApproval");//任务
        put(3, "/main/TaskApproval");
        put(4, "/main/ProUpdateAppro");//项目变更
        put(6, "/main/LeaveApproval");//请假
        put(8, "/main/ProjectApproval");//项目审批
        put(7, "/main/TaskApproval");
        put(5, "/main/ApprovalWeeklyTask");//计划任务导入
        put(11, "/main/Dispatch");
        put(10, "/main/BeCompleted");

    }};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setContentView and the flag checks. Without it, the title
        // would be null and flag would stay 0, which always selects getData.
        ARouter.getInstance().inject(this);
        setContentView(title, R.layout.activity_approval_list);
        rv_approval_list = findViewById(R.id.rv_approval_list);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_approval_list.setLayoutManager(layoutManager);
        itemBeans = new ArrayList<>();
        // Matched by hideLoading in both onNext and onError of whichever fetch runs.
        showLoading();
        if (flag == 1) {
            getMyData();
        } else {
            getData();
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both fetch callbacks turn the spinner off again, on success and on failure.
                swipeRefresh.setRefreshing(true);
                if (flag == 1) {
                    getMyData();
                } else {
                    getData();
                }
            }
        });


    }


    /**
     * Loads the general workflow list. On success it replaces the contents of itemBeans and
     * refreshes the adapter.
     */
    public void getData() {
        CommonApiWrapper.getInstance().getWorkFlowList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ApprovalItemBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure itemBeans keeps its previous rows. Only the message is shown,
                        // and the spinner and loader are stopped so the screen is not left
                        // waiting.
                        ToastHelper.ShowTextShort(ApprovalListActivity.this, e.getMessage());
                        swipeRefresh.setRefreshing(false);
                        hideLoading();
                    }

                    @Override
                    public void onNext(List<ApprovalItemBean> approvalBeans) {
                        // Clearing before adding stops rows from piling up: a 3-item result after
                        // a 5-item result leaves 3 rows, not 8.
                        itemBeans.clear();
                        itemBeans.addAll(approvalBeans);
                        setAdapterData(itemBeans);
                        Log.i("wdylistcompl", new Gson().toJson(approvalBeans));
                        swipeRefresh.setRefreshing(false);
                        hideLoading();

                    }
                });
    }

    /**
     * Same flow as getData, but it reads the current user's own workflow list.
     */
    public void getMyData() {
        Log.i("wdylist", "2");
        CommonApiWrapper.getInstance().getWorkFlowMyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ApprovalItemBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(ApprovalListActivity.this, e.getMessage());
                        swipeRefresh.setRefreshing(false);
                        hideLoading();
                    }

                    @Override
                    public void onNext(List<ApprovalItemBean> approvalBeans) {
                        itemBeans.clear();
                        itemBeans.addAll(approvalBeans);
                        setAdapterData(itemBeans);
                        swipeRefresh.setRefreshing(false);
                        hideLoading();

                    }
                });
    }

    /**
     * Creates the adapter on the first non-empty result; later calls only notify it. Callers pass
     * itemBeans itself, so the parameter and the adapter's data are the same list.
     */
    public void setAdapterData(final List<ApprovalItemBean> approvalBeans) {
        // An empty result still calls notifyDataSetChanged on an existing adapter, so rows from an
        // earlier load vanish. For example, 4 shown rows and then 0 returned leave an empty list
        // and a toast. No adapter is created while the list is empty.
        if (approvalBeans.size() == 0) {
            ToastHelper.ShowTextShort(this, "暂无内容");
            if (adapter != null) adapter.notifyDataSetChanged();
            hideLoading();
            return;
        }
        if (adapter == null) {
            Log.i("wdylist", new Gson().toJson(itemBeans));
            // The adapter wraps itemBeans, the same list the fetch callbacks refill.
            adapter = new ApprovalListAdapter(R.layout.item_approval_list_layout, itemBeans, this, flag);
            rv_approval_list.setAdapter(adapter);
            // The listener is attached once. It reads from the list captured in approvalBeans,
            // which is itemBeans, so a tap always indexes the current contents.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only typeId 8 also sends the item's objectId as "projectId" and its name.
                    // Every other type sends just processId, typeId and flag.
                    if(approvalBeans.get(position).typeId==8){
                        Log.i("wdycc",approvalBeans.get(position).objectId+"");
                        ARouter.getInstance().build(map.get(approvalBeans.get(position).typeId))
                                .withInt("processId", approvalBeans.get(position).processId)
                                .withInt("typeId", approvalBeans.get(position).typeId)
                                .withInt("projectId", approvalBeans.get(position).objectId)
                                .withString("name",approvalBeans.get(position).name)
                                .withInt("flag", flag).navigation();
                    }else{
                        ARouter.getInstance().build(map.get(approvalBeans.get(position).typeId))
                                .withInt("processId", approvalBeans.get(position).processId)
                                .withInt("typeId", approvalBeans.get(position).typeId)
                                .withInt("flag", flag).navigation();
                    }

                }
            });

        } else {
            Log.i("wdylist", new Gson().toJson(itemBeans));
            // Later loads reuse the existing adapter and listener.
            adapter.notifyDataSetChanged();
        }

        hideLoading();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.i("wdyRes", "onRestart");
        showLoading();
        if (flag == 1) {
            getMyData();
        } else {
            getData();
        }
    }
}
