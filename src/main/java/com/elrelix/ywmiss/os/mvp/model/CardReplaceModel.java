/*
 * Supports the card replacement flow: it looks up sign cards by an ID card number, loads workflow
 * steps and submits the replacement request, keeping the two lists as instance state. Each request
 * runs on the IO scheduler with callbacks on the main thread. The lookup and the step load both
 * post CardReplaceInfoEvent, told apart by its second flag (true for cards, false for steps),
 * while a submission posts CardUploadResultEvent. Each list is null before its first request, so
 * readers of the getters should wait for the matching event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.CardReplaceContract;
import com.elrelix.ywmiss.os.mvp.entities.SignCardListBean;
import com.elrelix.ywmiss.os.mvp.entities.StringBean;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.CardReplaceInfoEvent;
import com.elrelix.ywmiss.os.mvp.event.CardUploadResultEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardReplaceModel implements CardReplaceContract.Model {

    private List<SignCardListBean> beans;

    private List<WorkFlowInfoBean> workFlowInfoBeans;

    @Override
    public void getSignCardInfo(String idCard) {
        Log.i("wdyMode",idCard);
        // A fresh empty list before each lookup means a failed lookup shows no cards, not the
        // previous person's cards.
        beans = new ArrayList<>();
        CommonApiWrapper.getInstance().getSignCardInfo(idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SignCardListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CardReplaceInfoEvent(false,true,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<SignCardListBean> beanList) {
                        // Appends into whatever list the field holds when the response arrives.
                        // The event carries only flags and an empty message, so subscribers read
                        // the cards through getBeans.
                        beans.addAll(beanList);
                        Log.i("wdyMode",new Gson().toJson(beans));
                        EventBus.getDefault().post(new CardReplaceInfoEvent(true,true,""));
                    }
                });
    }

    public List<SignCardListBean> getBeans() {
        return beans;
    }

    public List<WorkFlowInfoBean> getWorkFlowInfoBeans() {
        return workFlowInfoBeans;
    }

    @Override
    public void getWorkFlowInfo(int id) {
        Log.i("wdyMode",id+"");
        // Empty while the request is in flight. On success it is replaced by the response list
        // rather than filled, unlike the card list.
        workFlowInfoBeans = new ArrayList<>();
        CommonApiWrapper.getInstance().getWorkFlowInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WorkFlowInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CardReplaceInfoEvent(false,false,e.getMessage()));

                    }

                    @Override
                    public void onNext(List<WorkFlowInfoBean> list) {
                        // Stores the received list object itself, so changes made through the
                        // getter affect that same object.
                        workFlowInfoBeans = list;
                        Log.i("wdyMode",new Gson().toJson(list));
                        EventBus.getDefault().post(new CardReplaceInfoEvent(true,false,"获取成功！"));
                    }

                });
    }

    @Override
    public void uploadFlowInfo(Object person) {
        // The workflow id is fixed at 1 here, while BaseApprovalModel.uploadFlowInfo takes it from
        // its caller.
        CommonApiWrapper.getInstance().submitWorkFlow(1,person)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdyMode",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CardUploadResultEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(StringBean person) {
                        EventBus.getDefault().post(new CardUploadResultEvent(true,"提交成功"));

                    }
                });
    }
}
