/*
 * Lists staff projects in a pull-to-refresh RecyclerView with a search box. onCreate injects the
 * optional route bundle, registers on EventBus and starts the presenter load. It then reads the
 * change-permission flag before building the adapter over the presenter's data list. Results
 * arrive as InitStaffProjectDataEvent, which re-notifies the adapter; when a pull-to-refresh is
 * showing, that update is held for two seconds. A successful ProjectStatusChangeEvent or a pull
 * reloads through presenter.init. Tapping a row opens the project detail screen by id, and search
 * text goes to presenter.searchProject.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.handler.InvalidTokenHandler;
import com.elrelix.ywmiss.os.mvp.adapter.StaffProjectAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectListContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.event.InitStaffProjectDataEvent;
import com.elrelix.ywmiss.os.mvp.event.ProjectStatusChangeEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffProjectListPresenter;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/StaffProjectList")
public class StaffProjectListActivity extends BaseMvpActivity implements StaffProjectListContract.View,
        BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener, CircleRefreshLayout.OnCircleRefreshListener {

    private StaffProjectListPresenter presenter;
    private StaffProjectAdapter adapter;
    private RecyclerView rcv_project_content;
    private ImageView back;
    private SearchEditText etSearch;
    private Button btn_search;
    private CircleRefreshLayout lay_refresh;

    /**
     * Optional: filled from the "bundle" extra, and stays null when the launcher passes none.
     */
    @Autowired
    Bundle bundle;
    /**
     * Stays false unless the bundle carries a true "haveChangePermission". Bundle.getBoolean also
     * returns false for a missing key.
     */
    private boolean haveChangePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_staff_project_list);
        hideTop();
        ARouter.getInstance().inject(this);
        // Registered before presenter.init, so any data event posted during that call is delivered
        // here. onDestroy undoes this.
        EventBus.getDefault().register(this);
        presenter = new StaffProjectListPresenter(this);
        presenter.init();
        if (bundle != null){
            haveChangePermission = bundle.getBoolean("haveChangePermission");
        }
        LogUtils.d( getTAG(), "haveChangePermission=" + haveChangePermission );
        // Runs after the flag is read because the adapter receives haveChangePermission when it is
        // constructed.
        initView();

    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        lay_refresh = (CircleRefreshLayout) findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcv_project_content = (RecyclerView) findViewById(R.id.rcv_project_content);
        rcv_project_content.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // The adapter is built over presenter.getData(). updateView only calls
        // notifyDataSetChanged, so new rows appear only if the presenter changes that same list.
        adapter = new StaffProjectAdapter(R.layout.item_staff_project, presenter.getData(), this, lay_refresh, haveChangePermission);
        rcv_project_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        etSearch = (SearchEditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row's id is sent as the "projectId" long extra that StaffProjectInfoActivity
        // injects.
        ProjectInfoNew data = (ProjectInfoNew) adapter.getItem(position);
        // 跳转到项目详情
        ARouter.getInstance().build("/main/StaffProjectInfo")
                .withLong("projectId", data.id)
                .navigation();
    }

    @Subscribe
    public void initStaffProjectDataEvent(final InitStaffProjectDataEvent event) {
        // When InvalidTokenHandler.isInvalidToken reports true, the list is not updated.
        if (InvalidTokenHandler.isInvalidToken(this, event)) {
            return;
        }
        // During a pull-to-refresh, the update and finishRefreshing are posted to the main looper
        // 2000 ms later, so the refresh indicator stays two more seconds after the result.
        // Otherwise the list updates at once.
        if(lay_refresh.isIsRefreshing()) {
            //如果是刷新视图，这里要2秒钟之后再关闭
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView(event);
                    lay_refresh.finishRefreshing();
                }
            }, 2000);
        }else{
            updateView(event);
        }
    }

    @Subscribe
    public void initProjectStatusChangeEvent(ProjectStatusChangeEvent event) {
        // Only a successful status change reloads the list.
        if(event.isSuccess){
            presenter.init();
        }
    }

    private void updateView(InitStaffProjectDataEvent event) {
        // A failure shows errMsg as a short toast but still hides loading and re-notifies the
        // adapter.
        if(!event.isSuccess){
            ToastHelper.ShowTextShort(this,event.errMsg );
        }
        hideLoading();
        updateView();
    }

    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false leaves other actions to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchGoods();
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard and clears focus before sending the raw text, which may be empty, to the
     * presenter.
     */
    protected void searchGoods() {
        CommonUtil.closeKeybord(this);
        String searchContent = etSearch.getText().toString();
        etSearch.clearFocus();
        presenter.searchProject(searchContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                searchGoods();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check skips unregister when this activity is not registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void refreshing() {
        // A pull starts a full reload. The resulting data event is why initStaffProjectDataEvent
        // checks isIsRefreshing.
        presenter.init();
    }

    @Override
    public void completeRefresh() {
    }
}
