/*
 * Backs a task picker screen. searchTask starts a keyword search on StaffTaskListModel, and
 * getData returns the model's task list, so results are read from the model rather than received
 * here. requestTaskDetail fetches one task's full detail, posts it on the default EventBus as a
 * SelectTaskEvent and then closes the view. Failures of that request, and a null detail, are
 * reported through checkedError.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.TaskListSelectContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;
import com.elrelix.ywmiss.os.mvp.event.SelectTaskEvent;
import com.elrelix.ywmiss.os.mvp.model.StaffTaskListModel;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @name: TaskListSelectPresenter
 */
public class TaskListSelectPresenter extends BasePresenter<TaskListSelectContract.View> implements TaskListSelectContract.Presenter {

    /**
     * Created in the constructor and kept, so getData reads the list from the same model instance
     * that searchTask used.
     */
    private StaffTaskListModel model;

    public TaskListSelectPresenter(TaskListSelectContract.View view) {
        super(view);
        model = new StaffTaskListModel();
    }

    @Override
    public void searchTask(String searchKey) {
        mView.showLoading();

        mView.closeRaddioClick();

        // Status and project id are always sent as empty strings, so only the search key changes
        // between calls.
        String statu = "";
        String projectId = "";
        model.searchTaskInfos(searchKey,statu,projectId);
    }

    @Override
    public List<TaskInfo> getData() {
        return model.getmTaskInfos();
    }

    public void requestTaskDetail(int taskId) {
        mView.showLoading(true);
        // Ids of 0 or below return before any request is sent; loading has already been shown by
        // this point.
        if (taskId<=0){
            return;
        }

        CommonApiWrapper.getInstance().requestTaskDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // API errors show the server text from getMsg; every other error maps to a
                        // fixed text.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            mView.checkedError(((HttpRetrofitClient.APIException)e).getMsg());
                        } else {
                            mView.checkedError("数据异常！");
                        }
                    }

                    @Override
                    public void onNext(TaskDetail data) {
                        // A null detail is handled like a failure. For a non-null detail the event
                        // is posted first and the view is closed only after that.
                        if (data != null) {
                            EventBus.getDefault().post(new SelectTaskEvent(data));
                            mView.closeView();
                       }else {
                            mView.checkedError("数据异常！");
                        }
                    }
                });
    }




}
