/*
 * Loads the feedback list into memory and tells subscribers through EventBus when it is ready.
 * getBackList replaces the list with an empty one, requests on the IO scheduler, then on the main
 * thread appends any entries and posts a FeedListEvent. The success event holds only a flag, so
 * readers then call getFeedListBeanList.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.FeedBackListContract;
import com.elrelix.ywmiss.os.mvp.entities.FeedListBean;
import com.elrelix.ywmiss.os.mvp.event.FeedListEvent;
import com.elrelix.ywmiss.os.mvp.presenter.FeedBackListPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackListModel implements FeedBackListContract.Model {

    private FeedBackListPresenter presenter;

    private List<FeedListBean> feedListBeanList;

    @Override
    public void getBackList() {
        // A new list for each call: a failed request leaves it empty, and the getter returns null
        // until the first call.
        feedListBeanList = new ArrayList<>();
        CommonApiWrapper.getInstance().getFeedbackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FeedListBean>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("wdycc",String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new FeedListEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(List<FeedListBean> beanList) {
                        Log.i("wdycc",new Gson().toJson(beanList));
                        // An empty response adds nothing but still posts success, so the screen
                        // can show an empty state instead of an error.
                        if(beanList.size()>0){
                            feedListBeanList.addAll(beanList);
                        }
                        EventBus.getDefault().post(new FeedListEvent(true));

                    }
                });
    }

    public List<FeedListBean> getFeedListBeanList() {
        return feedListBeanList;
    }
}
