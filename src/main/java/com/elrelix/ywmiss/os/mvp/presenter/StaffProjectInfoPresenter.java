/*
 * Drives the project detail screen. init shows the view's loading state and asks
 * StaffProjectInfoModel to load the project for a key, handing it the listener field. That
 * listener hides loading, then either passes the ProjectInfoNew to the view or toasts the error
 * text. getData reads back whatever project the model currently holds.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.StaffProjectInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.ProjectInfoNew;
import com.elrelix.ywmiss.os.mvp.model.StaffProjectInfoModel;

/**
 * 工程信息 p
 */
public class StaffProjectInfoPresenter extends BasePresenter<StaffProjectInfoContract.View> implements StaffProjectInfoContract.Presenter {

    private Context context;

    private StaffProjectInfoModel model;

    public StaffProjectInfoPresenter(StaffProjectInfoContract.View mView) {
        super(mView);
        // The view must be an Android Context, because it is cast here and later used for toasts;
        // any other view type fails at construction.
        this.context = (Context) mView;
        model = new StaffProjectInfoModel();
    }


    /**
     * 初始化界面数据
     * @param key
     */
    @Override
    public void init(String key) {
        mView.showLoading();
        // The result arrives only through the listener below, which is the single place that hides
        // the loading view.
        model.initData(key,listener);
    }


    /**
     * 获取数据
     * @return
     */
    @Override
    public ProjectInfoNew getData() {
        return model.getmProjectInfo();
    }

    /**
     * 请求工程详情数据监听器
     */
    private StaffProjectInfoContract.RequestDataListener listener = new StaffProjectInfoContract.RequestDataListener() {
        @Override
        public void onSuccess(ProjectInfoNew projectInfo) {
            mView.hideLoading();
            mView.setViewData(projectInfo);
        }

        @Override
        public void onError(String errorMsg) {
            mView.hideLoading();
            ToastHelper.ShowTextShort(context,errorMsg);
        }
    };

}
