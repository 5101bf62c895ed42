/*
 * Presenter for changing a project's status. initData and getStatusDicts let the view load and
 * then read the status dictionary entries held by the model. commitStatus sends a ProjectStatus
 * through CommonApiWrapper on an IO thread and handles the result on the main thread. Success
 * hides loading, finishes the view and posts ProjectStatusChangeEvent(true, null) on EventBus;
 * failure hides loading and reports an error message to the view.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ProjectStatusChangeContract;
import com.elrelix.ywmiss.os.mvp.entities.Dict;
import com.elrelix.ywmiss.os.mvp.entities.ProjectStatus;
import com.elrelix.ywmiss.os.mvp.event.ProjectStatusChangeEvent;
import com.elrelix.ywmiss.os.mvp.model.ProjectStatusChangeModel;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectStatusChangePresenter extends BasePresenter<ProjectStatusChangeContract.View> implements ProjectStatusChangeContract.Presenter {
    private ProjectStatusChangeModel model;

    public ProjectStatusChangePresenter(ProjectStatusChangeContract.View mView) {
        super(mView);
        this.model = new ProjectStatusChangeModel();
    }

    @Override
    public void initData() {
        model.initData();
    }

    @Override
    public List<Dict> getStatusDicts() {
        return model.getStatusDicts();
    }

    /**
     * Loading is shown before the request, and both the error and success callbacks hide it.
     */
    public void commitStatus(ProjectStatus projectStatus) {

        mView.showLoading();

        CommonApiWrapper.getInstance().submitProjectStatus(projectStatus).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Messages from HttpRetrofitClient.APIException go to the view as they
                        // are; any other error gets a fixed failure text.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            mView.error(e.getMessage());
                        }else{
                            mView.error("提交失败！");
                        }
                    }

                    @Override
                    public void onNext(String data) {
                        mView.hideLoading();
                        mView.finishView();
                        // The event is posted after finishView so other EventBus subscribers can
                        // refresh for the changed status.
                        EventBus.getDefault().post(new ProjectStatusChangeEvent(true,null));

                    }
                });
    }
}
