/*
 * Fetches one workflow detail of a card replacement request by id and flow id, keeps it in a field
 * and announces the result on the default EventBus as a CardReplaceDetailEvent. The event carries
 * only flags and a message, so receivers read the data back through getDetailsBean after a success
 * event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.SuppCardApproContract;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailEvent;
import com.elrelix.ywmiss.os.mvp.entities.CardReplaceDetailsBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuppCardApproModel implements SuppCardApproContract.Model{

    private CardReplaceDetailsBean detailsBean;
    //--------补卡进度申请审批--------------------
    @Override
    public void getInfo(int id,int flowId) {
        CommonApiWrapper.getInstance().getWorkFlowDetail(id, flowId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CardReplaceDetailsBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post((new CardReplaceDetailEvent(false,false, e.getMessage()) ));
            }

            @Override
            public void onNext(CardReplaceDetailsBean detailsBean) {
                // Qualified with the outer class because the parameter shadows the field; without
                // it the bean would be assigned to itself.
                SuppCardApproModel.this.detailsBean = detailsBean;
                Log.i("wdyCardModel",new Gson().toJson(detailsBean));
                EventBus.getDefault().post((new CardReplaceDetailEvent(true,false, "成功！")) );
            }
        });
    }

    @Override
    public void approvalContent(String msg,int mark) {

    }

    /**
     * Null until the first successful reply; a failed request leaves the previous bean in place.
     */
    public CardReplaceDetailsBean getDetailsBean() {
        return detailsBean;
    }


}
