/*
 * Shows one leave request and, unless flag is 1, lets the user approve or reject it. onCreate
 * injects the route extras, registers with EventBus and starts loading. getDetail fetches the
 * request, setData fills the fields and asks for the HOLIDAYTYPE dictionary, and the
 * AttributeListEvent handler turns the stored holidayType into its name and ends loading. The
 * buttons send a permit or a reject for processId and typeId, and the ApprovalResultEvent decides
 * whether the screen closes.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.LeaveApprovalDetailBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.event.AttributeListEvent;
import com.elrelix.ywmiss.os.mvp.model.BaseApprovalModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/main/LeaveApproval")
public class LeaveApprovalActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView name_leave, content_type_leave,
            number_leave, start_time,
            end_time, time_num,
            tv_result;
    private EditText ed_opinion;

    private Button btn_refuse, btn_adopt;
    /**
     * Set from the Intent extra of the same name by ARouter injection; with typeId it identifies
     * the request for the detail fetch and for the permit and reject calls.
     */
    @Autowired
    int processId;
    @Autowired
    int typeId;
    /**
     * A value of 1 makes the screen read-only, with a different title and with the opinion box and
     * buttons hidden; any other value shows the approval controls.
     */
    @Autowired
    int flag;
    private LeaveApprovalDetailBean detailBean;
    private LinearLayout option_linear, linear_btn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the flag check below, or flag would still be 0 and the approval
        // title and controls would always be used.
        ARouter.getInstance().inject(this);
        if (flag==1){
            setContentView("请假内容详情",R.layout.activity_leave_approval);
        }else{
            setContentView("请假审批",R.layout.activity_leave_approval);
        }
        // Registration comes before any request starts, because both the dictionary list and the
        // approval result arrive as EventBus events.
        EventBus.getDefault().register(this);
        // The loading state lasts until the dictionary event arrives or the detail fetch fails.
        showLoading();
        initView();
    }

    public void initView() {
        name_leave = findViewById(R.id.name_leave);
        content_type_leave=findViewById(R.id.content_type_leave);
        number_leave=findViewById(R.id.number_leave);
        start_time=findViewById(R.id.start_time);
        end_time=findViewById(R.id.end_time);
        time_num=findViewById(R.id.time_num);
        tv_result=findViewById(R.id.tv_result);
        ed_opinion=findViewById(R.id.ed_opinion);
        btn_refuse=findViewById(R.id.btn_refuse);
        btn_adopt=findViewById(R.id.btn_adopt);
        option_linear=findViewById(R.id.option_linear);
        linear_btn=findViewById(R.id.linear_btn);
        if (flag==1){
            linear_btn.setVisibility(View.GONE);
            option_linear.setVisibility(View.GONE);
        }
        getDetail();
        btn_adopt.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
    }
    public void getDetail(){
        // The request runs on an io thread and its callbacks run on the main thread, so the
        // handlers can touch views directly.
        CommonApiWrapper.getInstance().getLeaveApprovalDetail(processId,typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LeaveApprovalDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.ShowTextShort(LeaveApprovalActivity.this, e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(LeaveApprovalDetailBean bean) {
                        detailBean=bean;
                        Log.i("wdydata",new Gson().toJson(detailBean));
                        // detailBean is assigned before setData runs, and setData starts the
                        // dictionary request whose handler reads detailBean.detail.holidayType.
                        setData();
                    }
                });
    }
    public void setData(){
        name_leave.setText("姓       名："+detailBean.name);
        start_time.setText(detailBean.detail.beginTime);
        end_time.setText(detailBean.detail.endTime);
        tv_result.setText(detailBean.detail.reason);
        // Prefixing an empty string makes this a CharSequence; the number alone would call
        // setText(int), which treats it as a string resource id.
        time_num.setText(""+detailBean.detail.hours);
        BaseApprovalModel baseApprovalModel=new BaseApprovalModel();
        // Nothing is returned here; the list arrives later in getAttributeList as an
        // AttributeListEvent.
        baseApprovalModel.getAttributeList("HOLIDAYTYPE");
    }
    @Subscribe
    public void getAttributeList(AttributeListEvent attributeListEvent) {
        List<Dict> dictList = new ArrayList<>();
        Log.i("wdyattr","获取");
        if (attributeListEvent.isSuccess) {
            for (int i=0;i<attributeListEvent.dicts.size();i++){
                // Compares each dictionary value with the request's holiday type; if several
                // match, the last match's name stays, and if none match the field keeps its layout
                // text.
                if (attributeListEvent.dicts.get(i).attributesValue==detailBean.detail.holidayType){
                    content_type_leave.setText(attributeListEvent.dicts.get(i).attributesName);
                }
            }
            hideLoading();
        } else {
            ToastHelper.ShowTextShort(this, attributeListEvent.msg);
            hideLoading();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse:
                // Disabling the pressed button blocks a second submit while the request runs;
                // getResult turns both buttons back on if it fails.
                btn_refuse.setEnabled(false);
                BaseApprovalModel baseApprovalModel=new BaseApprovalModel();
                baseApprovalModel.WorkFlowReject(processId,typeId,ed_opinion.getText().toString());
                break;
            case R.id.btn_adopt:
                btn_adopt.setEnabled(false);
                BaseApprovalModel baseApprovalModel1=new BaseApprovalModel();
                baseApprovalModel1.WorkFlowPermit(processId,typeId,ed_opinion.getText().toString());
                break;
        }
    }
    @Subscribe
    public void getResult(ApprovalResultEvent event){
        ToastHelper.ShowTextShort(this,event.msg);
        // Success closes the screen; failure keeps it open and re-enables both buttons so the user
        // can try again.
        if (event.isSuccess){
            finish();
        }else{
            btn_adopt.setEnabled(true);
            btn_refuse.setEnabled(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
