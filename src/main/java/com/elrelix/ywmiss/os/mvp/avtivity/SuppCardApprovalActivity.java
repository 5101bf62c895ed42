/*
 * Shows one card-replacement request and, unless opened with flag 1, lets the user approve or
 * reject it with a written opinion. onCreate first injects the router extras and picks the title
 * from flag. It then registers on EventBus and builds the presenter before initView, which
 * requests the details by processId and typeId. Results arrive as EventBus events:
 * CardReplaceDetailEvent fills the views through setData, and ApprovalResultEvent either closes
 * the screen or re-enables the buttons. The loader shown in onCreate is hidden by setData or by a
 * failed detail event.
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
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.SuppCardApproContract;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailEvent;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailsBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.presenter.SuppCardApproPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/SuppCardApproval")
/**
 * 补卡审批界面
 */
public class SuppCardApprovalActivity  extends BaseMvpActivity implements SuppCardApproContract.View, View.OnClickListener {
    private SuppCardApproPresenter cardApproPresenter;

    @Autowired
    int processId;
    @Autowired
    int typeId;
    //flag=1，arouter传过来，当flag等于一代表补卡申请单详情，否则是补卡申请审批单
    @Autowired
    int flag;
    private TextView name_card;
    private TextView num_approval;
    private TextView type_card;
    private TextView title_card;
    private TextView card_time;
    private EditText ed_opinion;
    private TextView tv_reason;
    private Button btn_refuse ;
    private Button btn_adopt ;
    private LinearLayout linear_btn;
    private LinearLayout option_linear;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the flag check below; without it processId, typeId and flag stay 0,
        // and the screen opens in approval mode with no request to load.
        ARouter.getInstance().inject(this);
        if (flag==1) {
            setContentView("补卡内容详情", R.layout.activity_supp_card_approval);
        }else {
            setContentView("补卡审批", R.layout.activity_supp_card_approval);
        }
        // Registration happens before initView sends the detail request, so any detail event
        // posted after that request reaches getDetails.
        EventBus.getDefault().register(this);
        showLoading();
        // The presenter has to exist before initView, because the last step of initView calls
        // getInfo on it.
        cardApproPresenter = new SuppCardApproPresenter(this);
        Log.i("wdynan",processId+","+typeId+"");
        initView();
    }
    @Override
    public void initView() {
        name_card= findViewById(R.id.name_card);
        num_approval= findViewById(R.id.num_approval);
        type_card= findViewById(R.id.type_card);
        title_card= findViewById(R.id.title_card);
        card_time= findViewById(R.id.card_time);
        ed_opinion= findViewById(R.id.ed_opinion);
        tv_reason= findViewById(R.id.ed_reason);
        btn_refuse= findViewById(R.id.btn_refuse);
        btn_adopt= findViewById(R.id.btn_adopt);
        linear_btn= findViewById(R.id.linear_btn);
        option_linear= findViewById(R.id.option_linear);
        // Flag 1 is read-only mode and hides both the opinion area and the approve/reject buttons;
        // any other value, including 0 when the extra is missing, keeps them visible.
        if (flag==1){
            linear_btn.setVisibility(View.GONE);
            option_linear.setVisibility(View.GONE);
        }
        btn_refuse.setOnClickListener(this);
        btn_adopt.setOnClickListener(this);
        cardApproPresenter.getInfo(processId,typeId);
    }

    @Override
    public void setData(CardReplaceDetailsBean cardReplaceDetailsBean) {
        name_card.setText(cardReplaceDetailsBean.name);
        // A cardType of 1 shows 上班 and every other value shows 下班, so 2 shows 下班.
        type_card.setText("类        型："+(cardReplaceDetailsBean.detail.cardType==1?"上班":"下班"));
        // A null taskName shows an empty name after the label instead of the text "null".
        title_card.setText("任务名称："+(cardReplaceDetailsBean.detail.taskName!=null?cardReplaceDetailsBean.detail.taskName:""));
        card_time.setText(cardReplaceDetailsBean.detail.cardTime);
        tv_reason.setText(cardReplaceDetailsBean.detail.reason);
        hideLoading();
    }
	@Subscribe
    public void getDetails(CardReplaceDetailEvent event){
        if(event.isSuccess) {
            // Events marked isOther are ignored here; only a successful event without that mark
            // fills the views from the bean the presenter holds.
            if (!event.isOther) {
                setData(cardApproPresenter.getDetailsBean());
            }
        }else{
            ToastHelper.ShowTextShort(this,event.msg);
            hideLoading();
        }
    }

    @Subscribe
    public void getResult(ApprovalResultEvent event){
       ToastHelper.ShowTextShort(this,event.msg);
       // On success the screen closes. On failure both buttons are re-enabled, which undoes the
       // disable in onClick so the user can retry.
       if(event.isSuccess) {
           finish();
       }else{
           btn_adopt.setEnabled(true);
           btn_refuse.setEnabled(true);
       }
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse:
                // The button stays disabled until an ApprovalResultEvent arrives, so repeated taps
                // cannot send duplicate submissions; the opinion sent may be an empty string.
                btn_refuse.setEnabled(false);
                cardApproPresenter.rejectApproval(processId,typeId,ed_opinion.getText().toString());
                break;
            case R.id.btn_adopt:
                btn_adopt.setEnabled(false);
                cardApproPresenter.permitApproval(processId,typeId,ed_opinion.getText().toString());
                break;
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
