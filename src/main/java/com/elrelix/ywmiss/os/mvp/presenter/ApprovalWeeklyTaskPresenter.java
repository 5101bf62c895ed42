/*
 * Approves or rejects a weekly task through the shared API wrapper, and reshapes the loaded task
 * data for display. Loading and holding the task bean is left to the model built in the
 * constructor, and the presenter only forwards to it. Approval calls run the request on an IO
 * thread and handle the reply on the Android main thread. They report the outcome by posting an
 * ApprovalResultEvent on the default EventBus rather than calling the view, so the result reaches
 * whatever is subscribed to that event.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ApprovalWeeklyTaskContract;
import com.elrelix.ywmiss.os.mvp.entities.ApprovalWeeklyTaskBean;
import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskStaffInfoBean;
import com.elrelix.ywmiss.os.mvp.event.ApprovalResultEvent;
import com.elrelix.ywmiss.os.mvp.model.ApprovalWeeklyTaskModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalWeeklyTaskPresenter extends BasePresenter<ApprovalWeeklyTaskContract.View> implements ApprovalWeeklyTaskContract.Presenter {

    /**
     * Created once per presenter, and the only holder of the loaded weekly task bean that
     * getmApprovalWeeklyTaskBean reads back.
     */
    private ApprovalWeeklyTaskModel  model;

    public ApprovalWeeklyTaskPresenter(ApprovalWeeklyTaskContract.View mView) {
        super(mView);
        model = new ApprovalWeeklyTaskModel();
    }

    @Override
    public void init(int typeID, int taskId) {
        model.init(typeID,taskId);
    }

    @Override
    public ApprovalWeeklyTaskBean getmApprovalWeeklyTaskBean() {
        return model.getmApprovalWeeklyTaskBean();
    }

    /**
     * Flattens each detail's nested staffList, a list of lists, into a single myStaffList. For
     * example, staffList [[a, b], [c]] gives myStaffList [a, b, c]. bean.detail, its details and
     * each staffList must be non-null, or the loops throw a NullPointerException.
     */
    public void getRealTaskResult(ApprovalWeeklyTaskBean bean){
        for (TaskStaffInfoBean taskStaff : bean.detail.details){
            // A fresh list on every call means calling this twice rebuilds the same contents
            // instead of appending duplicates.
            taskStaff.myStaffList = new ArrayList<>();
            for (int i = 0;i < taskStaff.staffList.size();i++){
                 for (StatffPersonBean statffPersonBean:taskStaff.staffList.get(i)){
                     taskStaff.myStaffList.add(statffPersonBean);
                 }
            }
        }
    }
    /**
     * description: 工作签批 - 同意
     */
    public void submitWorkFlowPermit(int approvalID,int targetId, String comments) {
        // The approval result is broadcast as an ApprovalResultEvent, so a screen must be
        // registered on the EventBus to learn whether the request succeeded.
        CommonApiWrapper
                .getInstance()
                .WorkFlowPermit(approvalID,targetId, comments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request posts false with the throwable's own message, which may
                        // be null.
                        EventBus.getDefault().post(new ApprovalResultEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(String s) {

                        // The response string is not read; any emitted value counts as success and
                        // posts the same fixed completion message.
                        EventBus.getDefault().post(new ApprovalResultEvent(true,"审批完成"));

                    }
                });
    }

    /**
     * description: 工作签批 - 驳回
     */
    public void submitWorkFlowReject(int approvalID,int targetId, String comments) {
        // Mirrors submitWorkFlowPermit but calls the reject endpoint. It posts the same event type
        // and the same success text, so a subscriber cannot tell approve from reject by the event
        // alone.
        CommonApiWrapper
                .getInstance()
                .WorkFlowReject(approvalID,targetId, comments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new ApprovalResultEvent(false,e.getMessage()));
                    }

                    @Override
                    public void onNext(String s) {

                        EventBus.getDefault().post(new ApprovalResultEvent(true,"审批完成"));

                    }
                });
    }
}
