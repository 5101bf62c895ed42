/*
 * Loads the power company list and, for a chosen company id, its substation or line list, each on
 * the IO scheduler with callbacks on the main thread. Results are kept in fields and announced
 * with a NewStaInfoEvent, and callers read them through the getters after the event. The first
 * constructor flag is true for the company success event and false for the substation one, while
 * both error events use the two-argument form.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewStaInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.mvp.event.NewStaInfoEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewStaInfoModel implements NewStaInfoContract.Model {

    private List<PowerCompanyBean> companyBeanList;//公司列表

    private List<getSubstationBean> substationBeanList;//变电站/线路列表

    @Override
    public void getPowerCompanyList() {
        // getCompanyBeanList returns this empty list until the response arrives, and it stays
        // empty after an error.
        companyBeanList = new ArrayList<>();
        CommonApiWrapper.getInstance().getPowerCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PowerCompanyBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG","====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("wdyTAG",e.getMessage());
                        EventBus.getDefault().post(new NewStaInfoEvent(false,e.getMessage()));
                    }
                    @Override
                    public void onNext(List<PowerCompanyBean> companyBean) {
                        // The field takes the response list itself, replacing the empty
                        // placeholder created above.
                        companyBeanList= companyBean;
                        Log.d("wdyTAG",new Gson().toJson(companyBean));
                        EventBus.getDefault().post(new NewStaInfoEvent(true,true,"获取成功"));
                    }
                });

    }

    /**
     * Each call discards the previous substation list at once. A reply to an earlier company id
     * that arrives later still overwrites the field, because earlier subscriptions are not
     * cancelled.
     */
    @Override
    public void getSubstationList( int companyid) {
        LogUtils.d("wdyTAG11",""+companyid);
        substationBeanList = new ArrayList<>();
        CommonApiWrapper.getInstance().getSubstationList(companyid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<getSubstationBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG","====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("wdyTAG",e.getMessage());
                        EventBus.getDefault().post(new NewStaInfoEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(List<getSubstationBean> substation) {
                        LogUtils.d("wdyTAGsd",new Gson().toJson(substation));

                      substationBeanList=substation;
                        // This success event differs from the company event only in its first
                        // flag.
                        EventBus.getDefault().post(new NewStaInfoEvent(false,true,"获取成功"));
                    }
                });
    }

    public List<PowerCompanyBean> getCompanyBeanList() {
        return companyBeanList;
    }

    /**
     * Lets callers replace the stored list directly, without any request.
     */
    public void setCompanyBeanList(List<PowerCompanyBean> companyBeanList) {
        this.companyBeanList = companyBeanList;
    }

    public List<getSubstationBean> getSubstationBeanList() {
        return substationBeanList;
    }

    public void setSubstationBeanList(List<getSubstationBean> substationBeanList) {
        this.substationBeanList = substationBeanList;
    }
}
