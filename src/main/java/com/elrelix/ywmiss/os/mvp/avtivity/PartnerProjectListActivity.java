/*
 * Shows the partner project list and reloads it after a successful upload. On creation the
 * presenter is built and asked to load data. The list is bound to an adapter over the presenter's
 * data, and the activity registers on the default EventBus. The presenter calls updateView to
 * redraw the list. A successful PartnerUploadEvent makes the presenter load again, and tapping a
 * row opens the contract upload route for that row.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.CooperateAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.commonInterface.CooprateItemClickListener;
import com.elrelix.ywmiss.os.mvp.contract.CooprateListContract;
import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;
import com.elrelix.ywmiss.os.mvp.event.PartnerUploadEvent;
import com.elrelix.ywmiss.os.mvp.presenter.CooprateListPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/partnerprojectlist")
public class PartnerProjectListActivity extends BaseMvpActivity implements CooprateListContract.View, CooprateItemClickListener {
    private  CooprateListPresenter cooprateListPresenter;
    private ListView ser_list;
    private  CooperateAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("合作伙伴项目列表", R.layout.activity_cooprate_list);
        // The presenter has to exist before initView, because the adapter reads
        // presenter.getData() there.
        cooprateListPresenter = new CooprateListPresenter(this);
        cooprateListPresenter.initData();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        ser_list = findViewById(R.id.ser_list);
        // The adapter is built over the list from presenter.getData() and updateView only notifies
        // it, so new rows show only if they land in that same list.
        adapter  = new CooperateAdapter(this, cooprateListPresenter.getData(), this);
        ser_list.setAdapter(adapter);
    }

    @Override
    public void updateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, CooprateListInfo info) {
        // The tapped row's id is passed as the "productId" extra.
        ARouter.getInstance().build("/main/partnercontractupload")
                .withInt("productId",info.id)
                .navigation();
    }

    @Subscribe
    public void onBusinessUploadSuccess(PartnerUploadEvent partnerUploadEvent){
        if(partnerUploadEvent.isSuccess()){
            cooprateListPresenter.initData();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
