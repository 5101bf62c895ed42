/*
 * Loads the projects the staff member can work on, filtered by a keyword, into a list and reports
 * the result through InitStaffProjectDataEvent. The event carries a success flag, a message and an
 * error code. On success, subscribers read the rows from getmProjectInfos.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectListContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.event.InitStaffProjectDataEvent;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：   员工项目列表的Model层
 */
public class StaffProjectListModel implements StaffProjectListContract.Model {

    private static final String TAG = "StaffProjectListModel";

    /**
     * Package-private live list, also returned by getmProjectInfos; only onNext adds to it.
     */
    List<ProjectInfoNew> mProjectInfos = new ArrayList<>();

    @Override
    public void initData(String keyWord) {

        // Cleared at call time, so it is empty while the request is pending and stays empty after
        // an error or an empty reply.
        mProjectInfos.clear();
        CommonApiWrapper.getInstance().requestProjectList(keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ProjectInfoNew>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                        // An API error passes on the server's message and code. Any other failure
                        // passes its own message and a null code, so subscribers can tell the two
                        // cases apart by the code.
                        if (e instanceof HttpRetrofitClient.APIException){
                            HttpRetrofitClient.APIException tem =(HttpRetrofitClient.APIException)e;
                            EventBus.getDefault().post(new InitStaffProjectDataEvent(false , tem.getMsg(),tem.getCode()));
                        } else {
                            EventBus.getDefault().post(new InitStaffProjectDataEvent(false , e.getMessage(),null));
                        }
                    }

                    @Override
                    public void onNext(List<ProjectInfoNew> aProjectInfoNews) {
                        LogUtils.d(TAG, "onNext==" + aProjectInfoNews);
                        if (aProjectInfoNews == null || aProjectInfoNews.size() <= 0) {
                            // A null or empty list is a failure with a fixed message and no code.
                            EventBus.getDefault().post(new InitStaffProjectDataEvent(false , "您没有可操作的项目",null));
                        }else {
                            mProjectInfos.addAll(aProjectInfoNews);
                            // A success carries neither a message nor a code.
                            EventBus.getDefault().post(new InitStaffProjectDataEvent(true ,null,null));
                        }
                    }
                });
    }

    @Override
    public List<ProjectInfoNew> getmProjectInfos() {
        return mProjectInfos;
    }

}
