/*
 * Requests one project's details by id and returns them through the listener passed in, not
 * through EventBus. The last details received are also kept and returned by getmProjectInfo.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：   项目信息的Modle
 */
public class StaffProjectInfoModel implements StaffProjectInfoContract.Model {

    private ProjectInfoNew mProjectInfo;


    @Override
    public void initData(String projectId, StaffProjectInfoContract.RequestDataListener dataListener) {
        CommonApiWrapper.getInstance().requestProjectInfo(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProjectInfoNew>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null listener is allowed; the error message is then dropped.
                        if (dataListener != null){
                            dataListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ProjectInfoNew aMines) {
                        if (dataListener != null){
                            // The listener runs before mProjectInfo is updated, so calling
                            // getmProjectInfo inside onSuccess still returns the previous value.
                            dataListener.onSuccess(aMines);
                        }

                        mProjectInfo = aMines;
                    }
                });
    }

    @Override
    public ProjectInfoNew getmProjectInfo() {
        // Null until the first successful reply.
        return mProjectInfo;
    }
}
