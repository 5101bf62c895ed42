/*
 * Shows the user's feedback list. The presenter reloads it on every onResume and reports back
 * through a FeedListEvent. The handler copies the presenter's list into the adapter's backing list
 * and refreshes the view. Tapping a row routes to the chat screen with that entry's id and title.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.FeedbackAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.FeedBackListContract;
import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;
import com.elrelix.ywmiss.os.mvp.event.FeedListEvent;
import com.elrelix.ywmiss.os.mvp.presenter.FeedBackListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/FeedbackActivity")
public class NewFeedbackActivity extends BaseMvpActivity implements FeedBackListContract.View, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView list_feedback;
    private LinearLayoutManager layoutManager;
    /**
     * This is the adapter's backing list. It is cleared and refilled rather than replaced, so the
     * adapter keeps pointing at the same list object.
     */
    private List<FeedListBean> feedListBeans;
    private FeedbackAdapter feedbackAdapter;
    private FeedBackListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("意见反馈列表",R.layout.activity_new_feedback);
        presenter = new FeedBackListPresenter(this);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        list_feedback = (RecyclerView) findViewById(R.id.list_feedback);
        layoutManager = new LinearLayoutManager(this);
        feedListBeans = new ArrayList<>();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_feedback.setLayoutManager(layoutManager);
        feedbackAdapter = new FeedbackAdapter(R.layout.item_feedback_list_layout, feedListBeans);
        list_feedback.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(this);

    }

    @Subscribe
    public void returnFeedResult(FeedListEvent event) {
        if (!event.isSussess) {
            ToastHelper.ShowTextShort(this, event.msg);
        } else {
            // An empty result shows a notice, but the list is still cleared and refreshed, so
            // stale rows from an earlier load disappear.
            if (presenter.getList().size() == 0) {
                ToastHelper.ShowTextShort(this, "暂无反馈信息！");
            }
            feedListBeans.clear();
            feedListBeans.addAll(presenter.getList());
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the user comes back, for example
        // from the chat screen.
        presenter.BackList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //条目点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Log.i("wdyceshi", feedListBeans.get(position).id + feedListBeans.get(position).title);
        // The id and title of the tapped entry are passed as the "id" and "title" extras of the
        // chat route.
        ARouter.getInstance().build("/main/ChatActivity").withInt("id", feedListBeans.get(position).id).withString("title", feedListBeans.get(position).title).navigation();
    }
}
