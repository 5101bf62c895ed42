/*
 * Fetches dispatch details for a mileage id and a type, with the request on the IO scheduler and
 * the callbacks on the main thread. It stores nothing: success posts a DispatchEvent carrying the
 * details bean and failure posts one with the error message, so the screen gets the data only by
 * subscribing to that event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.DispatchContract;
import com.elrelix.ywmiss.os.mvp.entities.DispatchDtailsBean;
import com.elrelix.ywmiss.os.mvp.event.DispatchEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DispatchModel implements DispatchContract.Model{


    @Override
    public void getDetail(int mileageId, int type) {
        CommonApiWrapper.getInstance().getDispatchDetail( mileageId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DispatchDtailsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new DispatchEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(DispatchDtailsBean dispatchDtailsBean) {
                        Log.i("wdydata",new Gson().toJson(dispatchDtailsBean));
                        EventBus.getDefault().post(new DispatchEvent(true,dispatchDtailsBean));

                    }
                });
    }

}
