/*
 * Model for an approval detail screen: it loads one task's detail over the network, caches it with
 * the photo paths split from its repair report, and submits an approval decision. Both requests
 * run on the IO scheduler and deliver on the Android main thread. Results go out as EventBus
 * events, not return values, so callers should read getDetailData or getPhotoPath only after a
 * success event.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.util.Log;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalDetailTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.AddTaskSubstationEvent;
import com.elrelix.ywmiss.os.mvp.event.ApprovalDetailEvent;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalDetailTaskModel implements ApprovalDetailTaskContract.Model {
    private TaskInfo taskInfo;
    private TaskDetail detail;
    /**
     * Stays null until a detail with a non-null repairReport arrives or setData runs.
     */
    private String[] photoPath;
    @Override
    public void initData(int position) {
        CommonApiWrapper.getInstance().requestTaskDetail(position).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        // A failed detail load is reported through AddTaskSubstationEvent carrying
                        // false and the error message.
                        EventBus.getDefault().post(new AddTaskSubstationEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(TaskDetail s) {
                        Log.i("wdydetail", new Gson().toJson(s));
                        // The detail must be stored before setPhotoPath, which reads it. The
                        // success event is posted last, so listeners find both fields filled.
                        detail=s;
                        setPhotoPath();

                        EventBus.getDefault().post(new AddTaskSubstationEvent(true));
                    }
                });

    }



    @Override
    public TaskDetail getDetailData() {
        return detail;
    }

    @Override
    public void uploadApprovlOpinions(int id,String approvalOptions ,String disapprovedMessage) {
        // The server's reply string is only logged; the outcome reaches callers through the events
        // posted below.
        CommonApiWrapper.getInstance().updateApprovalOption(id,approvalOptions,disapprovedMessage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("TAG", "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("TAG", "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                        Log.i("wdycc", String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new ApprovalDetailEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("wdycc", new Gson().toJson(s));

                        // On success two events go out in order: the approval result with a fixed
                        // message, then a ModifyTaskEvent.
                        EventBus.getDefault().post(new ApprovalDetailEvent(true,"审核成功"));
                        EventBus.getDefault().post(new ModifyTaskEvent(true,null));
                    }
                });
    }
    /**
     * Splits on commas, so "a.jpg,b.jpg" gives {"a.jpg","b.jpg"}. A null repairReport returns null
     * and leaves any earlier array in place. Calling this before detail is set throws
     * NullPointerException.
     */
    public String[] setPhotoPath(){
        if(detail.repairReport!=null){
            photoPath=detail.repairReport.split("\\,");
            return photoPath;
        }else{
            return null;
        }

    }
    @Override
    public String[] getPhotoPath() {
        return photoPath;
    }

    /**
     * Replaces photoPath with twelve null entries, discarding any split result.
     */
    public void setData(){
        photoPath=new String[12];

    }
}
