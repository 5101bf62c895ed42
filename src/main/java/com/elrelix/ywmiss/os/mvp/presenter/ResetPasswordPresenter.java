/*
 * Presenter that submits a new password. It wraps the password in a one-entry map under
 * "newPassword" and sends it with CommonApiWrapper.resetPassword on an IO thread, handling the
 * result on the main thread. On success it shows a toast and finishes the screen; on an
 * APIException it shows the server's message. The view is cast to Context at construction and to
 * Activity on success, so it must be an Activity.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.ResetPasswordContract;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.View> implements ResetPasswordContract.Presenter {

    private Context mContext;

    public ResetPasswordPresenter(ResetPasswordContract.View mView) {
        super(mView);

        this.mContext = (Context) this.mView;

    }

    @Override
    public void resetPassword(String newPassword) {

        Map<String, String> newPasswordJo = new HashMap<>();

        // The key "newPassword" is the only field sent, so the map holds exactly one entry.
        newPasswordJo.put("newPassword", newPassword);

        CommonApiWrapper.getInstance()
                .resetPassword(newPasswordJo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only an HttpRetrofitClient.APIException produces a toast, using its
                        // getMsg text; other error types show nothing.
                        if (e instanceof HttpRetrofitClient.APIException) {
                            HttpRetrofitClient.APIException apiException = (HttpRetrofitClient.APIException) e;
                            ToastHelper.ShowTextShort(mContext, apiException.getMsg());
                        }

                    }

                    @Override
                    public void onNext(String responseBody) {

                        ToastHelper.ShowTextShort(mContext, "密码修改成功！");

                        ((Activity) mContext).finish();

                    }
                });

    }
}
