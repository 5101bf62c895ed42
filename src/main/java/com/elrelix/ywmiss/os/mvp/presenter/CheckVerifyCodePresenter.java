/*
 * Sends an SMS verification code and then checks the code the user enters. Both requests run on an
 * IO thread and are handled on the main thread. A successful check moves on to the reset-password
 * route and closes this screen. The view must also be a Context and, for that final step, an
 * Activity.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.CheckVerifyCodeContract;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckVerifyCodePresenter extends BasePresenter<CheckVerifyCodeContract.View> implements CheckVerifyCodeContract.Presenter {

    /**
     * Set by casting the view, and used for toasts and for finishing the screen.
     */
    private Context context;

    public CheckVerifyCodePresenter(CheckVerifyCodeContract.View mView) {
        super(mView);
        context = (Context) mView;
    }

    /**
     * 发送短信验证码
     */
    @Override
    public void sendVerifyCode(Map<String,String> map) {
        CommonApiWrapper.getInstance()
                .getVerificationCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only API errors reach the user. They show the server message and ask the
                        // view to reload its image code. Other throwables produce no output here.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            HttpRetrofitClient.APIException exception = (HttpRetrofitClient.APIException) e;
                            ToastHelper.ShowTextShort(context, exception.getMsg());
                            mView.loadImgCode();
                        }
                    }

                    @Override
                    public void onNext(String string) {
                        ToastHelper.ShowTextShort(context, "短信已发送");
                    }
                });
    }

    /**
     * 校验验证码
     */
    @Override
    public void checkVerifyCode(Map<String,String> map) {
        // The spinner is hidden in both onError and onNext, because onCompleted does nothing.
        mView.showLoading(true);
        CommonApiWrapper.getInstance()
                .checkVerifyCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Non-API errors only hide the spinner, with no message.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            HttpRetrofitClient.APIException exception = (HttpRetrofitClient.APIException) e;
                            ToastHelper.ShowTextShort(context, exception.getMsg());
                        }
                    }

                    @Override
                    public void onNext(String string) {
                        mView.hideLoading();
                        // Navigates first and then finishes this activity, so pressing back from
                        // the reset screen does not return to code entry.
                        ARouter.getInstance().build("/main/ResetPassword").navigation();
                        ((Activity) context).finish();
                    }
                });
    }

}
