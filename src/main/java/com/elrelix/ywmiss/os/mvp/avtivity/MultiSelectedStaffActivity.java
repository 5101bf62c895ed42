/*
 * Lets the user pick staff members from a list and posts the picks on the event bus. The router
 * injects taskId, isAddTask and isOps, and the presenter is initialised with them and supplies the
 * data the adapter shows. Fetching more staff and searching both go through presenter.getOther.
 * Each result arrives as a RequestRecordStaffEvent that hides the loader, may switch on the letter
 * index, and redraws the list. Confirming, from the menu or the OK button, posts a
 * SelectStaffEvent with the selected beans and isOps, except when isOps is set and more than one
 * person is selected.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.SideBar;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.MultiSelectedStaffAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.MultiSelectedStaffContract;
import com.elrelix.ywmiss.os.mvp.event.RequestRecordStaffEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectStaffEvent;
import com.elrelix.ywmiss.os.mvp.presenter.MultiSelectedStaffPresenter;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 出工 多选成员
 */
@Route(path = "/main/MultiSelectedStaff")
public class MultiSelectedStaffActivity extends BaseMvpActivity implements MultiSelectedStaffContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * These initial values take effect when the intent lacks the matching extra, because injection
     * uses the current value as the fallback.
     */
    @Autowired int taskId;
    @Autowired boolean isAddTask = false;
    @Autowired boolean isOps = false; //是否是负责人

    private RecyclerView rcy_staff_person;
    private Button btn_more_staff, btn_select_all, btn_ok, btn_search;
    private MultiSelectedStaffAdapter adapter;//适配器
    private LinearLayoutManager manager;
    private SearchEditText etSearch;
    private SideBar sideBar;
    private TextView dialog;
    private MultiSelectedStaffPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before presenter.init, which receives taskId and isAddTask.
        ARouter.getInstance().inject(this);
        setContentView("出工成员", R.layout.activity_multi_selected_staff, "确定");
        EventBus.getDefault().register(this);
        hideTop();
        presenter = new MultiSelectedStaffPresenter(this);
        presenter.init(taskId, isAddTask);
        initView();
    }

    /**
     * 确定
     */
    @Override
    public void menuClick() {
        super.menuClick();
        // With isOps set, at most one person may be chosen. Two or more selections show a toast
        // and keep the screen open, while zero or one selection goes through.
        if (isOps && presenter.getSelectedBean().size() > 1){
            ToastHelper.ShowTextShort(this, "负责人只能选择一个");
            return;
        }
        // isOps is sent alongside the selected beans, so subscribers receive both.
        EventBus.getDefault().post(new SelectStaffEvent(presenter.getSelectedBean(), isOps));
        finish();
    }

    @Override
    public void initView() {
        rcy_staff_person = (RecyclerView) findViewById(R.id.rcy_staff_person);
        // The adapter is given the presenter's data. Selection changes go through the presenter
        // and are then shown with notifyDataSetChanged.
        adapter = new MultiSelectedStaffAdapter(R.layout.item_multi_select_staff, presenter.getData());
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcy_staff_person.setLayoutManager(manager);
        rcy_staff_person.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        btn_more_staff = (Button) findViewById(R.id.btn_more_staff);
        btn_more_staff.setOnClickListener(this);
        btn_select_all = (Button) findViewById(R.id.btn_select_all);
        btn_select_all.setOnClickListener(this);
        // 字母索引
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. If the adapter returns
                // -1 the list stays put; otherwise that row is scrolled to the top with no offset.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        etSearch = (SearchEditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Subscribe
    public void requestDataSuccess(RequestRecordStaffEvent event){
        // The loader is hidden and the list redrawn whether or not the request succeeded. A
        // failure only adds a toast with event.msg.
        hideLoading();
        if (!event.isSuccess){
            ToastHelper.ShowTextShort(this, event.msg);
        }
        // 当请求的是其他人的时候，就要显示助记符
        if (event.isOther()){
            btn_more_staff.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_more_staff:
                // Requests other staff with an empty keyword and true as the last argument,
                // whereas search() sends the typed text with false.
                presenter.getOther(taskId,isAddTask,"",true);
                break;
            case R.id.btn_select_all: //全选
                // The button's selected state holds the select-all toggle. Each tap flips it,
                // passes it to presenter.selectAllItem, and relabels the button to offer the
                // opposite action.
                btn_select_all.setSelected(!btn_select_all.isSelected());
                presenter.selectAllItem(btn_select_all.isSelected());
                adapter.notifyDataSetChanged();
                if (btn_select_all.isSelected()){
                    btn_select_all.setText("取消");
                }else{
                    btn_select_all.setText("全选");
                }
                break;
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_ok:
                menuClick();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The presenter flips the item at this position. The adapter parameter hides the field,
        // but it is the same adapter that fired the click.
        presenter.setItemSelected(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed. Other actions return false, so the editor
        // handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
            return true;
        }
        return false;
    }

    private void search(){
        LogUtils.d(getTAG(), "search");
        CommonUtil.closeKeybord(MultiSelectedStaffActivity.this);
        // The keyboard is closed first, then the current search text is sent with false as the
        // last argument.
        presenter.getOther(taskId, isAddTask, etSearch.getText().toString(), false);
    }


}
