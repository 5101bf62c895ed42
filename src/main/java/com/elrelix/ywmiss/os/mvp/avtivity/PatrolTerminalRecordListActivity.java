/*
 * Lists the inspection records of one terminal. The terminal code arrives as a route extra, the
 * presenter is asked to load records for it, and a RecyclerView adapter shows the presenter's data
 * list. Results arrive as an InitPatrolTerminalRecordListEvent on the default EventBus. On success
 * the list redraws, on failure the event's error text is shown as a toast, and in both cases the
 * loading indicator is hidden.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.PatrolTerminalRecordListAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.PatrolTerminalRecordListContract;
import com.elrelix.ywmiss.os.mvp.event.InitPatrolTerminalRecordListEvent;
import com.elrelix.ywmiss.os.mvp.presenter.PatrolTerminalRecordListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/PatrolTerminalRecordList")
public class PatrolTerminalRecordListActivity extends BaseMvpActivity implements PatrolTerminalRecordListContract.View {
    @Autowired
    String terminalCode;

    private RecyclerView rcy_record_list;
    private PatrolTerminalRecordListAdapter adapter;
    private  PatrolTerminalRecordListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before presenter.init, which is given terminalCode.
        ARouter.getInstance().inject(this);
        // Registered before loading starts, so a result event posted while loading still reaches
        // this screen.
        EventBus.getDefault().register(this);
        setContentView("巡检记录", R.layout.activity_patro_terminal_record_list);
        presenter = new PatrolTerminalRecordListPresenter(this);
        presenter.init(terminalCode);
        initView();
    }

    @Override
    public void initView() {
        rcy_record_list = (RecyclerView) findViewById(R.id.rcy_record_list);
        // A one-column vertical grid lays the records out as a plain list.
        rcy_record_list.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter holds the list from presenter.getData(); the event handler only notifies it,
        // so new records must land in that same list.
        adapter = new PatrolTerminalRecordListAdapter(R.layout.item_patrolterminal_record, presenter.getData());
        rcy_record_list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Subscribe
    public void initPatrolTerminalRecordListListResult(InitPatrolTerminalRecordListEvent event){
        // Runs for both outcomes, so the loading indicator does not stay up after a result
        // arrives.
        hideLoading();
        if (event.success) {
            adapter.notifyDataSetChanged();
        }else ToastHelper.ShowTextShort(this,event.error);
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown, and only if still registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
