/*
 * Polls the task list for status ORIGIN through CommonApiWrapper, repeating five minutes after
 * each completed fetch, and passes the count from TaskUtil.getTaskOrigin_Msg to the caller's
 * callback on the main thread. An error ends that Rx chain, and getNeedNotifiedTask then schedules
 * a fresh start 30 minutes later. closePolling clears the shared isPolling flag, which both the
 * repeat and the retry check before going on.
 */
package com.elrelix.ywmiss.os.handler;

import android.os.Handler;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.commonInterface.PollinTaskCallBack;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.utils.TaskUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;


public class PollingTaskHandler {
    public final static String TAG = "PollingTaskHandler";
    private volatile static PollingTaskHandler pollingTaskHandler;

    /**
     * Starts true and is only ever cleared, by closePolling; after that this singleton schedules
     * no further polls.
     */
    private boolean isPolling = true;

    public static PollingTaskHandler getIntstance() {
        if (pollingTaskHandler == null) {
            synchronized (PollingTaskHandler.class) {
                if (pollingTaskHandler == null) {
                    pollingTaskHandler = new PollingTaskHandler();
                }
            }
        }
        return pollingTaskHandler;
    }


    /**
     * Each call starts its own polling chain, so calling it twice runs two pollers side by side.
     */
    public void getNeedNotifiedTask(final PollinTaskCallBack pollinTaskCallBack) {
        getNeedNotifiedTask_exe(new PollingResult() {
            @Override
            public void hasError() {
                // The Handler binds to the current thread's Looper; hasError runs from onError,
                // which observeOn delivers on the main thread. 1800000 ms is 30 minutes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPolling) {
                            getNeedNotifiedTask(pollinTaskCallBack);
                        }
                    }
                }, 1800000);
            }
        }, pollinTaskCallBack);

    }

    private void getNeedNotifiedTask_exe(final PollingResult pollingResult, final PollinTaskCallBack pollinTaskCallBack) {
        LogUtils.d(TAG, BusinessConstant.TaskStatus.ORIGIN.toString());
        // repeatWhen resubscribes only after onCompleted, not after onError, so errors reach
        // hasError instead.
        CommonApiWrapper.getInstance().getTaskList(BusinessConstant.TaskStatus.ORIGIN.toString(), "", "").repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> observable) {
                return observable.flatMap(new Func1<Void, Observable<?>>() {

                    @Override
                    public Observable<?> call(Void aVoid) {
                        // Once polling is closed no timer is returned, so no further five-minute
                        // repeat is scheduled.
                        if (!isPolling) {
                            return null;
                        }
                        return Observable.timer(5, TimeUnit.MINUTES);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<TaskInfo>>() {
            @Override
            public void onCompleted() {
                LogUtils.d(TAG, "====>getNeedNotifiedTask.onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "====>getNeedNotifiedTask.onError-->e.getMessage=" + e.getMessage());
                pollingResult.hasError();
            }

            @Override
            public void onNext(List<TaskInfo> taskInfos) {
                LogUtils.d(TAG, "====>getNeedNotifiedTask.onNext");
                // The count is taken over the whole fetched list; if the callback is null the
                // fetch still runs but nothing is reported.
                int count = TaskUtil.getTaskOrigin_Msg(taskInfos);
                if (pollinTaskCallBack != null) {
                    pollinTaskCallBack.sendNumNotification(count);
                }
            }
        });
    }

    public void closePolling() {
        isPolling = false;
    }

    /**
     * Hook through which the subscriber reports a failure back to the retry in
     * getNeedNotifiedTask.
     */
    interface PollingResult {
        void hasError();
    }
}
