/*
 * Requests completion data on the IO scheduler, handles the results on the main thread and reports
 * them through the default EventBus, holding no state of its own. The summary and the detail
 * request both post CompleteBaseDataEvent. Its second flag is false for the summary and true for
 * the detail, so one subscriber can route both. On success the event carries the response bean, on
 * failure the throwable's message.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.CompletedContract;
import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.CompletedDatailBean;
import com.elrelix.ywmiss.os.mvp.event.CompleteBaseDataEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompletedModel implements CompletedContract.Model {


    @Override
    public void getBaseData(long regMileage) {
        CommonApiWrapper.getInstance().getComplete(regMileage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompletedBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new CompleteBaseDataEvent(false,false,e.getMessage()));
                    }

                    @Override
                    public void onNext(CompletedBean completedBean) {
                        EventBus.getDefault().post(new CompleteBaseDataEvent(true,false,completedBean));

                    }
                });
    }

    @Override
    public void getDetail(int mileageId, int townId) {
        CommonApiWrapper.getInstance().getCompleteDetail(mileageId,townId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompletedDatailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new CompleteBaseDataEvent(false,true,e.getMessage()));

                    }

                    @Override
                    public void onNext(CompletedDatailBean getleDatailBean) {
                        Log.i("wdydata",new Gson().toJson(getleDatailBean));
                        EventBus.getDefault().post(new CompleteBaseDataEvent(true,true,getleDatailBean));

                    }
                });

    }
}
