/*
 * Bay list screen presenter built on StaffTaskBasePresenter. init shows loading and loads bay
 * items for a task through StaffTaskBayListModel, and getData returns them. commitTask submits or
 * withdraws the task through the base request with its own toasts, then updates the view and posts
 * a ModifyTaskEvent. refreshTask reloads the task status and then the bay list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.contract.StaffTaskBayListContract;
import com.elrelix.ywmiss.os.mvp.entities.BayItem;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.event.ModifyTaskEvent;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskBayListModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class StaffTaskBayListPresenter extends StaffTaskBasePresenter<StaffTaskBayListContract.View> implements StaffTaskBayListContract.Presenter{

    private StaffTaskBayListModel model;

    public StaffTaskBayListPresenter(StaffTaskBayListContract.View mView) {
        super(mView);
        model = new StaffTaskBayListModel();
    }


    @Override
    public void init(int taskId) {
        mView.showLoading();
        model.initData(taskId);
    }


    @Override
    public List<BayItem> getData() {
        return model.getBayList();
    }


    @Override
    public void commitTask(final int taskId, final String taskStatus) {
        // Supplies the subscriber to the base request. A status equal to WAIT_AUDIT's string
        // counts as a submit and any other as a withdrawal, both for the toast on success and on
        // error.
        super.commitTask(taskId, taskStatus,new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                if(BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(taskStatus)){
                    ToastHelper.ShowTextShort(mContext, "提交失败:"+e.getMessage());
                }else{
                    ToastHelper.ShowTextShort(mContext, "撤回失败:"+e.getMessage());
                }
            }

            @Override
            public void onNext(String s) {
                mView.hideLoading();
                if(BusinessConstant.TaskStatus.WAIT_AUDIT.toString().equals(taskStatus)){
                    ToastHelper.ShowTextShort(mContext, "提交成功！");
                }
                else{
                    ToastHelper.ShowTextShort(mContext, "撤回成功！");
                }

                // The view receives the requested status, not one read back from the server.
                mView.modifyTaskStatus(taskStatus);

                //刷新任务列表
                EventBus.getDefault().post(new ModifyTaskEvent(true, null));
            }
        });
    }

    @Override
    public void refreshTask(int taskId) {
        // On success the view takes the status from the returned TaskDetail and init reloads the
        // bay list, showing loading again; a failure is ignored with no message.
        StaffTaskBayListContract.Listener listener = new StaffTaskBayListContract.Listener() {
            @Override
            public void success(TaskDetail data) {
                mView.modifyTaskStatus(data.taskStatus);
                //重新加载数据
                init(taskId);
            }

            @Override
            public void fail(String errorMsg) {

            }
        };

        model.refreshTask(taskId,listener);
    }


}
