/*
 * Submits the reviewed import data as a week task and reports the outcome. submitTask shows
 * loading, sends the request on an IO thread and handles the result on the main thread, hiding
 * loading in both outcomes. On success the view closes and a ProjectStatusChangeEvent is posted on
 * the default EventBus so that subscribers can refresh. The returned String is not used.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.TaskImportShowContract;
import com.elrelix.ywmiss.os.mvp.entities.TaskImportSubmit;
import com.elrelix.ywmiss.os.mvp.event.ProjectStatusChangeEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskImportShowPresenter extends BasePresenter<TaskImportShowContract.View> implements TaskImportShowContract.Presenter {
    public TaskImportShowPresenter(TaskImportShowContract.View view) {
        super(view);
    }

    @Override
    public void submitTask(TaskImportSubmit taskImportSubmit) {
        mView.showLoading();

        CommonApiWrapper.getInstance().submitWeekTask(taskImportSubmit).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                // An APIException's message is shown unchanged; any other failure, such as a
                // network error, shows a fixed text instead.
                if (e instanceof HttpRetrofitClient.APIException) {
                    mView.error(e.getMessage());
                } else {
                    mView.error("提交失败！");
                }
            }

            @Override
            public void onNext(String data) {
                mView.hideLoading();
                mView.closeView();
                //项目状态修改刷新
                EventBus.getDefault().post(new ProjectStatusChangeEvent(true,null));
            }

        });
    }
}
