/*
 * Station browser that lists power supply companies in a spinner and the substations of the
 * selected company in a list. The presenter answers by posting NewStaInfoEvent on EventBus, and
 * both subscriber methods receive every such event; isOther true marks a company list result and
 * false a substation result. A loaded company list fills the spinner, and choosing a company asks
 * for its substations. Tapping a substation saves its code and companyName to the "user"
 * preferences and routes to the bay screen with both values. The activity registers on the bus
 * before the presenter makes any request and unregisters in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.NewCompanySpinnerAdapter;
import com.elrelix.ywmiss.os.mvp.adapter.NewStationAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.NewStaInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.mvp.event.NewStaInfoEvent;
import com.elrelix.ywmiss.os.mvp.presenter.NewStaInfoPresenter;
import com.elrelix.ywmiss.os.sys.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/NewStaInfoActivity")
public class NewStaInfoActivity extends BaseMvpActivity implements NewStaInfoContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("台站信息", R.layout.activity_new_sta_info);
        // Registration comes before initView starts the company request, so the reply event cannot
        // arrive before a subscriber exists.
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        staInfoPresenter = new NewStaInfoPresenter(this);
        initView();
    }
    private NewStaInfoPresenter staInfoPresenter;
    private ListView station_list;//变电站列表
    private NewStationAdapter menuStationAdapter;
    private SharedPreferences userInfo;
    private String companyName;
    private AppUtils appUtils;

    private Spinner company_spinner;//供电单位下拉spinner

    public void initView() {
        // Mode 0 is private mode. companyName falls back to "" when nothing is saved, and that
        // empty value decides below whether substations load right away.
        userInfo = getSharedPreferences("user", 0);
        companyName = userInfo.getString("companyName", "");
        company_spinner = findViewById(R.id.company_spinner);
        staInfoPresenter.PowerCompanyList();

        station_list = findViewById(R.id.station_list);
    }

    @Subscribe
    public void getRequestReturnCompany(NewStaInfoEvent event) {
        if(!event.isSuccess){
            ToastHelper.ShowTextShort(this, event.mes);
        }
        if (event.isOther) {
            if(staInfoPresenter.getPowerList().size() > 0){
                NewCompanySpinnerAdapter spinnerAadpter = new NewCompanySpinnerAdapter(this,
                        android.R.layout.simple_spinner_item,
                        staInfoPresenter.getPowerList());
                spinnerAadpter.setDropDownViewResource(R.layout.station_info_item);
                company_spinner.setAdapter(spinnerAadpter);
                // With a saved company name, the first company's substations are requested at
                // once; the saved name is not matched against the list.
                if (!companyName.equals(""))
                {
                    staInfoPresenter.SubstationList(Integer.parseInt(((PowerCompanyBean) staInfoPresenter.getPowerList().get(0)).code));
                    showLoading();
                }
                company_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Company codes are strings parsed to int, so a non-numeric code throws
                        // NumberFormatException.
                        staInfoPresenter.SubstationList(Integer.parseInt(((PowerCompanyBean) staInfoPresenter.getPowerList().get(position)).code));
                        showLoading();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    @Subscribe
    public void getRequestReturnStu(NewStaInfoEvent event) {
        hideLoading();
        if(!event.isSuccess){
            ToastHelper.ShowTextShort(this, event.mes);
        }
        if (!event.isOther) {
            // Only an empty substation list hides the ListView and shows a "no substations for
            // this company" toast; a non-empty result rebuilds the adapter each time.
            if(staInfoPresenter.getSubstation().size() > 0){
                station_list.setVisibility(View.VISIBLE);
                menuStationAdapter = new NewStationAdapter(NewStaInfoActivity.this, staInfoPresenter.getSubstation());
                station_list.setAdapter(menuStationAdapter);
                station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        appUtils.UpdateSharedPreferences(userInfo, "substationCode", ((getSubstationBean) staInfoPresenter.getSubstation().get(pos)).code);
                        // Stores the companyName read at startup, not the name of the company
                        // currently chosen in the spinner.
                        appUtils.UpdateSharedPreferences(userInfo, "companyName", companyName);
                        ARouter.getInstance().
                                build("/main/NewNoTaskBayActivity").withString("substationCode", ((getSubstationBean) staInfoPresenter.getSubstation().get(pos)).code)
                                .withString("companyName", companyName).navigation();
                    }
                });
            }else{
                station_list.setVisibility(View.GONE);
                Toast.makeText(NewStaInfoActivity.this,"该供电公司暂无变电站",Toast.LENGTH_LONG).show();
            }
        }
    }

    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops callbacks into a destroyed activity; the check avoids calling
        // unregister on a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }
}
