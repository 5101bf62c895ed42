/*
 * Shows task counts per category for a date range. onCreate queries with empty dates for the
 * unrestricted totals. After that, a new query is made whenever both dates are chosen and the
 * begin date is not after the end date. Date picks and query results both arrive as EventBus
 * events: TimeCheckDialog.TimeEvent from the picker, and NewMineMessageDataEvent, after which the
 * rows are copied from presenter.getDataToList(). The activity registers with EventBus in onCreate
 * and unregisters in onDestroy. The field tag tells the shared date handler which of the two dates
 * the open dialog belongs to.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.NewMineMessageAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.NewMineMessageContract;
import com.elrelix.ywmiss.os.mvp.dialog.TimeCheckDialog;
import com.elrelix.ywmiss.os.mvp.entities.itemMineMessageBean;
import com.elrelix.ywmiss.os.mvp.event.NewMineMessageDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.NewMineMessagePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 带班信息：按时间段统计各类任务数量
 */
@Route(path = "/main/NewMineMessage")
public class NewMineMessageActivity extends BaseMvpActivity implements NewMineMessageContract.View, View.OnClickListener {
    private TextView tv_begin_date, tv_end_date;    //开始、结束日期
    private RecyclerView rv_mine_message;
    private NewMineMessageAdapter adapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<itemMineMessageBean> messageList = new ArrayList<>();
    private NewMineMessagePresenter presenter;
    private String beginTime = "", endTime = "";    //时间选择返回的 yyyy-MM-dd HH:mm
    private int tag;                                //0 开始时间，1 结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("带班信息", R.layout.activity_new_mine_message);
        // Registration happens before the first query, so that query's result event already has
        // this subscriber.
        EventBus.getDefault().register(this);
        presenter = new NewMineMessagePresenter(this);
        initView();
        //不限时间段，先查询全部
        showLoading(true);
        presenter.getMessageData("", "");
    }

    @Override
    public void initView() {
        tv_begin_date = (TextView) findViewById(R.id.tv_begin_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_begin_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        rv_mine_message = (RecyclerView) findViewById(R.id.rv_mine_message);
        rv_mine_message.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewMineMessageAdapter(R.layout.item_new_mine_message, messageList);
        rv_mine_message.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_date:
                tag = 0;
                // Passes the current value so the dialog can start from it. tag is set first
                // because the reply comes back through getDate, not through this call.
                TimeCheckDialog.getInstance().onDialog(this, beginTime, 1);
                break;
            case R.id.tv_end_date:
                tag = 1;
                TimeCheckDialog.getInstance().onDialog(this, endTime, 1);
                break;
        }
    }

    @Subscribe
    public void getDate(TimeCheckDialog.TimeEvent timeEvent) {
        if (tag == 0) {
            beginTime = timeEvent.date;
            // substring(0, 10) keeps the "yyyy-MM-dd" part of "yyyy-MM-dd HH:mm". It relies on the
            // picker returning at least 10 characters.
            tv_begin_date.setText(beginTime.substring(0, 10));
        } else {
            endTime = timeEvent.date;
            tv_end_date.setText(endTime.substring(0, 10));
        }
        // A query needs both ends of the range. Picking only one date updates its label and waits.
        if (!"".equals(beginTime) && !"".equals(endTime)) {
            String beginDate = beginTime.substring(0, 10);
            String endDate = endTime.substring(0, 10);
            // Plain string comparison is enough because zero-padded yyyy-MM-dd dates sort in the
            // same order as the calendar.
            if (beginDate.compareTo(endDate) > 0) {
                ToastHelper.ShowTextShort(this, "开始时间不能晚于结束时间！");
            } else {
                showLoading(true);
                presenter.getMessageData(beginDate, endDate);
            }
        }
    }

    @Subscribe
    public void getMessageData(NewMineMessageDataEvent event) {
        // The loading dialog is closed for every result. Rows are replaced only on success, and
        // errMsg is shown whenever it is non-empty, even on success.
        hideLoading();
        if (event.isSuccess) {
            messageList.clear();
            messageList.addAll(presenter.getDataToList());
            adapter.notifyDataSetChanged();
        }
        if (!StringUtil.isEmpty(event.errMsg)) {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
