/*
 * Project picker: lists projects from SelectProjectPresenter, supports searching, and returns the
 * chosen project to whoever listens for SelectProjectEvent. The adapter and onItemClick both read
 * the list through presenter.getProjectNumberList(). An InitAddTaskToProjectEvent triggers
 * notifyDataSetChanged, which redraws the list. The activity is registered on EventBus from
 * onCreate to onDestroy, so it can receive that refresh event.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.SelectProjectAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.SelectProjectContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;
import com.elrelix.ywmiss.os.mvp.event.InitAddTaskToProjectEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectProjectEvent;
import com.elrelix.ywmiss.os.mvp.presenter.SelectProjectPresenter;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * project activity
 */
@Route(path = "/main/SelectProject")
public class SelectProjectActivity extends BaseMvpActivity implements SelectProjectContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView rcv_project_content;
    private SelectProjectPresenter presenter;
    private SelectProjectAdapter adapter;

    private View back;
    private SearchEditText searchEditText;
    private Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the presenter request below, so the activity is already
        // subscribed when that request starts.
        EventBus.getDefault().register(this);
        setContentView("项目", R.layout.activity_select_project);
        // Hides the bar that setContentView sets up, including the "项目" title; this layout
        // provides its own back control with id back.
        hideTop();
        presenter = new SelectProjectPresenter(this);
        presenter.requestProjectNumber();
        rcv_project_content = (RecyclerView) findViewById(R.id.rcv_project_content);
        initView();
    }

    private void initView() {
        // Built over the list the presenter returns, so later changes show up only after
        // notifyDataSetChanged in initAddTaskToProjectEvent.
        adapter = new SelectProjectAdapter(R.layout.item_select_project, presenter.getProjectNumberList());
        rcv_project_content.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        rcv_project_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        searchEditText = (SearchEditText) findViewById(R.id.et_search);

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    @Subscribe
    public void initAddTaskToProjectEvent(InitAddTaskToProjectEvent event) {
        // Clears the loading indicator and redraws the list from the presenter's current contents.
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                // The keyboard is closed before the search text is passed to the presenter. An
                // empty box is still sent as an empty string.
                CommonUtil.closeKeybord(this);
                presenter.searchProject(searchEditText.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up again through the presenter by adapter position and cast to
        // AddTaskProject, which assumes the list holds that type. The selection travels only
        // through EventBus, and the picker then closes.
        EventBus.getDefault().post(new SelectProjectEvent((AddTaskProject) presenter.getProjectNumberList().get(position)));
        finish();
    }

}
