/*
 * Drives the work-flow screen for a task. init loads TaskProcedureModel, whose action types and
 * work-flow info beans are then read back through getters, and setTaskDetail2AddTask copies a
 * TaskDetail into a new AddTask. submit takes the form object from the view, sends it with
 * submitWorkFlow and reports the outcome only through EventBus events, never through the view.
 * requestTaskDetail fetches a task and posts it as a SelectTaskEvent, showing failures through
 * hintMsg. Network calls run on the IO scheduler, and their callbacks run on the main thread.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.TaskProcedureContract;
import com.elrelix.ywmiss.os.mvp.entities.AddTask;
import com.elrelix.ywmiss.os.mvp.entities.AddTaskProcedure;
import com.elrelix.ywmiss.os.mvp.entities.StringBean;
import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;
import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;
import com.elrelix.ywmiss.os.mvp.event.CloseAddTaskEvent;
import com.elrelix.ywmiss.os.mvp.event.ProcedureFlowSubmitEvent;
import com.elrelix.ywmiss.os.mvp.event.SelectTaskEvent;
import com.elrelix.ywmiss.os.mvp.model.TaskProcedureModel;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @name: TaskProcedurePresenter
 */
public class TaskProcedurePresenter extends BasePresenter<TaskProcedureContract.View> implements TaskProcedureContract.Presenter {

    /**
     * Created in the constructor; the getters read from the same instance that init was called on.
     */
    private TaskProcedureModel model;

    public TaskProcedurePresenter(TaskProcedureContract.View view) {
        super(view);
        model = new TaskProcedureModel();
    }

    @Override
    public void init(int taskId) {
        // Loading is shown here, but this class never calls hideLoading for it.
        mView.showLoading();
        model.init(taskId);
    }

    @Override
    public List<String> getActionType() {
        return model.getActionType();
    }

    @Override
    public AddTask setTaskDetail2AddTask(TaskDetail taskDetail) {
        // A null detail gives a null result, so callers must check it.
        if (taskDetail==null){
            return null;
        }

        // Only the fields below are copied, with planStaffing going into staffbuffer; every other
        // AddTask field keeps whatever the AddTask constructor sets.
        AddTask addTask = new AddTask();
        addTask.taskId = taskDetail.id;
        addTask.taskName = taskDetail.taskName;
        addTask.planBeginTime = taskDetail.planBeginTime;
        addTask.planEndTime = taskDetail.planEndTime;
        addTask.opsName = taskDetail.opsName;
        addTask.opsUserId = taskDetail.opsUserId;
        addTask.opsPhone = taskDetail.opsPhone;
        addTask.staffbuffer = taskDetail.planStaffing;
        return addTask;
    }

    @Override
    public List<WorkFlowInfoBean> getWorkFlowInfoBeans() {
        return model.getWorkFlowInfoBeans();
    }

    //提交工作票
    public void submit(int project_id) {
        // The form object is read from the view at the moment of the call, so it must be complete
        // before submit runs. The argument is a project id, not a task id.
        AddTaskProcedure addTaskProcedure = mView.getSubmitObject();
        CommonApiWrapper.getInstance().submitWorkFlow(project_id, addTaskProcedure)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure posts the event with success false and the throwable's
                        // message, which can be null.
                        EventBus.getDefault().post(new ProcedureFlowSubmitEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(StringBean data) {
                        // Success posts two events in a fixed order: first the submit result, then
                        // the close event.
                        EventBus.getDefault().post(new ProcedureFlowSubmitEvent(true));
                        //关闭指派任务页面
                        EventBus.getDefault().post(new CloseAddTaskEvent());
                    }
                });
    }

    @Override
    public void requestTaskDetail(int taskId) {
        // Loading is shown before the id check; ids of 0 or below return without sending a
        // request.
        mView.showLoading(true);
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
                        if (e instanceof HttpRetrofitClient.APIException) {
                            mView.hintMsg(((HttpRetrofitClient.APIException)e).getMsg());
                        } else {
                            mView.hintMsg("数据异常！");
                        }
                    }

                    @Override
                    public void onNext(TaskDetail data) {
                        // On success the event is posted but the view stays open; a null detail is
                        // reported through hintMsg as a failure.
                        if (data != null) {
                            EventBus.getDefault().post(new SelectTaskEvent(data));
                       }else {
                            mView.hintMsg("数据异常！");
                        }
                    }
                });
    }


}
