/*
 * Deletes the signed-in account on the server and then logs the user out locally. The server
 * request runs on an IO thread, and its callbacks run on the main thread. On success the app
 * closes every activity, removes the stored user and routes to the login screen. On failure it
 * shows a toast and stays on the current screen.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.CancelUserContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelUserPresenter extends BasePresenter<CancelUserContract.View> implements CancelUserContract.Presenter {

    /**
     * The view passed to the constructor must be an Activity, or the cast in the constructor
     * throws ClassCastException.
     */
    private Activity mContext;

    public CancelUserPresenter(CancelUserContract.View mView) {
        super(mView);
        mContext = (Activity) mView;
    }

    /**
     * 注销账号
     **/
    public void cancelUserForServer(final User user){
        CommonApiWrapper.getInstance()
                .cancelUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server-side API errors carry their text in getMsg(), while other
                        // throwables fall back to getMessage().
                        if (e instanceof HttpRetrofitClient.APIException) {
                            HttpRetrofitClient.APIException exception = (HttpRetrofitClient.APIException) e;
                            ToastHelper.ShowTextShort(mContext, exception.getMsg());
                        }else{
                            ToastHelper.ShowTextShort(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Runs in this order: toast, close every activity, delete the stored user,
                        // then open the login route, so no old screen is left under the login
                        // page.
                        ToastHelper.ShowTextShort(mContext, "注销成功！");
                        ((AppApplication)mContext.getApplicationContext()).finishAllActivity();
                        UserUtils.deleteUser(mContext, user);
                        ARouter.getInstance().build("/main/newlogin").navigation();
                    }
                });
    }
}
