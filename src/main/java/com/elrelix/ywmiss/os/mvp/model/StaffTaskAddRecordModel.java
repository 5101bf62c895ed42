/*
 * Requests one repair record by id and posts it inside InitStaffTaskRecordDataEvent, keeping no
 * state of its own. Subscribers get the record from the event itself.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskAddRecordContract;
import com.elrelix.ywmiss.os.mvp.entities.RepairRecordInfo;
import com.elrelix.ywmiss.os.mvp.event.InitStaffTaskRecordDataEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StaffTaskAddRecordModel implements StaffTaskAddRecordContract.Model{

    @Override
    public void initData(int recordId) {
        // Because of observeOn, the callbacks and the event posts happen on the Android main
        // thread.
        CommonApiWrapper.getInstance().requestRepairRecordDetail(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RepairRecordInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure carries no message and no record; the error detail is dropped,
                        // so subscribers only see false.
                        EventBus.getDefault().post(new InitStaffTaskRecordDataEvent(false,null));
                    }

                    @Override
                    public void onNext(RepairRecordInfo repairRecordInfo) {
                        // A null record is reported the same way as a failed request.
                        if (repairRecordInfo != null){
                            EventBus.getDefault().post(new InitStaffTaskRecordDataEvent(true,repairRecordInfo));
                        }else {
                            EventBus.getDefault().post(new InitStaffTaskRecordDataEvent(false,null));
                        }
                    }
                });
    }
}
