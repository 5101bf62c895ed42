/*
 * Logs the current user out through CommonApiWrapper, with the request on the IO scheduler and its
 * callbacks on the main thread. On success, and also on an API error with code "2003", every
 * activity is finished through AppApplication and ARouter opens the "/main/newlogin" route; any
 * other error only shows a toast. The view must be a Context whose application object is an
 * AppApplication.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.MyUserInfoContract;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyUserInfoPresenter extends BasePresenter<MyUserInfoContract.View>
        implements MyUserInfoContract.Presenter{

    private Context mContext;
    public MyUserInfoPresenter(MyUserInfoContract.View view) {
        super(view);
        mContext = (Context)view;
    }


    public void logoutUser(){
        mView.showLoading(true);
        CommonApiWrapper.getInstance().logoutUser()
                //指定 subscribe() 发生在 IO 线程
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is hidden before any message so it does not stay up
                        // after a failure.
                        mView.hideLoading();
                        // An APIException shows its own message; any other error shows the
                        // throwable's message.
                        if(e instanceof HttpRetrofitClient.APIException){
                            HttpRetrofitClient.APIException exception =(HttpRetrofitClient.APIException)e;
                            ToastHelper.ShowTextShort(mContext, exception.getMsg());
                            if(exception.code.equals("2003")){
                                AppApplication app = (AppApplication)mContext.getApplicationContext();
                                app.finishAllActivity();
                                ARouter.getInstance().build("/main/newlogin").navigation();
                            }
                        }else{
                            ToastHelper.ShowTextShort(mContext, e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        ToastHelper.ShowTextShort(mContext, "退出成功！");
                        // This is the same teardown as the "2003" branch in onError, run here
                        // after the success toast.
                        AppApplication app = (AppApplication)mContext.getApplicationContext();
                        app.finishAllActivity();
                        ARouter.getInstance().build("/main/newlogin").navigation();
                    }
                });


    }
}
