/*
 * Shows the staff member's projects in a one-column list and opens a project's detail screen
 * through ARouter when a row is tapped. The presenter owns the data: the adapter is built on
 * presenter.getData(), and each load or search ends with an InitStaffProjectDataEvent on the
 * EventBus that makes the fragment redraw. Pull-to-refresh and search only call the presenter. The
 * fragment redraws when the event arrives.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.StaffProjectAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseFragment;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffProjectDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.StaffProjectPresenter;
import com.elrelix.ywmiss.os.widget.CircleRefreshLayout;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StaffProjectFragment extends BaseFragment implements StaffProjectContract.View, BaseQuickAdapter.OnItemClickListener,
        TextView.OnEditorActionListener, View.OnClickListener, CircleRefreshLayout.OnCircleRefreshListener {

    private RecyclerView rcv_project_content;
    private StaffProjectAdapter adapter;
    private CircleRefreshLayout lay_refresh;
    private SearchEditText etSearch;
    private Button btn_search;
    private StaffProjectPresenter staffProjectPresenter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime so initStaffProjectDataEvent receives presenter
        // results; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.setContentView(inflater, R.layout.fragment_staff_project, null);
        // The presenter must exist and be initialised before initView, because initView passes
        // staffProjectPresenter.getData() to the adapter.
        staffProjectPresenter = new StaffProjectPresenter(this);
        staffProjectPresenter.init();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        lay_refresh = view.findViewById(R.id.lay_refresh);
        lay_refresh.setOnRefreshListener(this);
        rcv_project_content = view.findViewById(R.id.rcv_project_content);
        // Span count 1 with orientation 1 (vertical), not reversed, so the grid acts as a plain
        // vertical list.
        rcv_project_content.setLayoutManager(new GridLayoutManager(getContext(), 1, 1, false));
        adapter = new StaffProjectAdapter(R.layout.item_staff_project, staffProjectPresenter.getData(), getContext(), lay_refresh,false);
        rcv_project_content.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes each adapter item is a ProjectInfo; its id is sent as the "projectId" int extra.
        ProjectInfo projectInfo = (ProjectInfo) adapter.getItem(position);
        ARouter.getInstance().build("/main/StaffProjectInfo")
                .withInt("projectId", projectInfo.id).navigation();
    }

    /**
     * If a pull-to-refresh is running, the redraw and finishRefreshing are posted to the main
     * looper 2000 ms later. Otherwise the view updates at once and the refresh layout is left
     * alone.
     */
    @Subscribe
    public void initStaffProjectDataEvent(final InitStaffProjectDataEvent event) {
        if (lay_refresh.isIsRefreshing()) {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                public void run() {
                    updateView(event);
                    lay_refresh.finishRefreshing();
                }
            }, 2000L);
        } else {
            this.updateView(event);
        }
    }

    /**
     * On failure a short toast shows errMsg, skipped when the fragment has no context. In both
     * cases the loading view is hidden and the list is redrawn from whatever data the presenter
     * holds.
     */
    private void updateView(InitStaffProjectDataEvent event) {
        if (!event.isSuccess) {
            if (getContext() != null) {
                ToastHelper.ShowTextShort(getContext(), event.errMsg);
            }
        }
        this.hideLoadingView();
        updateView();
    }

    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty; refresh completion is handled by finishRefreshing in the event handler.
     */
    public void completeRefresh() {
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search and consumes the event; other actions
        // return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.searchGoods();
            return true;
        }
        return false;
    }

    protected void searchGoods() {
        CommonUtil.closeKeybord(getActivity());
        // The raw text is passed as is, so an empty box searches with an empty key.
        String key = this.etSearch.getText().toString();
        this.etSearch.clearFocus();
        staffProjectPresenter.searchProject(key);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            this.searchGoods();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshing() {
        // A pull-to-refresh reloads through presenter.init; the spinner stops when the resulting
        // data event is handled.
        staffProjectPresenter.init();
    }
}
