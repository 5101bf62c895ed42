/*
 * Fetches the list of tasks awaiting approval, keeps it, and posts ApprovalSubstationEvent with a
 * success flag. The presenter reads the list through getmTasklist after the event. The request is
 * subscribed on an IO thread and observed on the main thread.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalSubstationEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalTaskModel implements ApprovalTaskContract.Model {
    private List<ApprovalBean> infoList;
    @Override
    public void getmTaskInfos() {
        // A fresh empty list is set before the request, so the getter returns an empty list rather
        // than null until the response arrives.
        infoList=new ArrayList<>();
        CommonApiWrapper.getInstance().getApprovalList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ApprovalBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        Log.i("wdycc",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ApprovalSubstationEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<ApprovalBean> s) {

                        // Replaces the held reference with the server's list instead of copying
                        // into it, so a list returned by an earlier getmTasklist call keeps the
                        // old contents.
                        infoList=s;
                        Log.i("wdycc", new Gson().toJson(s));

                        EventBus.getDefault().post(new ApprovalSubstationEvent(true,"成功"));
                    }
                });
    }

    @Override
    public List<ApprovalBean> getmTasklist() {
        return infoList;
    }

    @Override
    public void initData(String currentPosition, String size) {
    }
}
