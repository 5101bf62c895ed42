/*
 * Fetches one page of a weekly-task approval record through the common API wrapper, keeps the
 * returned bean in memory and reports the outcome on the default EventBus instead of returning a
 * value. The request runs on the IO scheduler and its callbacks on the Android main thread, so the
 * bean is stored on the main thread before the event is posted. Callers call init, wait for an
 * InitApprovalWeeklyTaskDataEvent, then read the bean through the getter, which returns null
 * before the first non-null response.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalWeeklyTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalWeeklyTaskBean;
import com.elrelix.ywmiss.os.mvp.event.InitApprovalWeeklyTaskDataEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalWeeklyTaskModel implements ApprovalWeeklyTaskContract.Model {

    /**
     * Last non-null response; each such response replaces it, and errors leave it unchanged.
     */
    private ApprovalWeeklyTaskBean mApprovalWeeklyTaskBean;

    @Override
    public void init(int page, int id) {
        CommonApiWrapper.getInstance().getApprovalWeeklyTaskDetail(page, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApprovalWeeklyTaskBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An API exception carries a server message, which is passed on as is; any
                        // other throwable is reported with a fixed generic text instead of its own
                        // message.
                        if(e instanceof HttpRetrofitClient.APIException){
                            EventBus.getDefault().post(new InitApprovalWeeklyTaskDataEvent(false,e.getMessage()));
                        }else{
                            EventBus.getDefault().post(new InitApprovalWeeklyTaskDataEvent(false,"软件出错了！"));
                        }
                    }

                    @Override
                    public void onNext(ApprovalWeeklyTaskBean approvalWeeklyTaskBean) {
                        // A null bean still posts a success flag of true, only with a different
                        // message, and keeps whatever bean was stored before.
                        if(approvalWeeklyTaskBean!=null){
                            mApprovalWeeklyTaskBean = approvalWeeklyTaskBean;
                            EventBus.getDefault().post(new InitApprovalWeeklyTaskDataEvent(true,"获取成功！"));
                        }else{
                            EventBus.getDefault().post(new InitApprovalWeeklyTaskDataEvent(true,"数据异常！"));
                        }
                    }
                });
    }

    @Override
    public ApprovalWeeklyTaskBean getmApprovalWeeklyTaskBean() {
        return mApprovalWeeklyTaskBean;
    }
}
