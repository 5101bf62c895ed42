/*
 * Drives the login screen: it restores the remembered user, performs the network login, and keeps
 * the history of past users in LoginModelImpl, from which the view can delete entries. initData
 * must run first so the model's user list is loaded before getUser, getUserHistoryList or
 * deleteUser use it. Whether a password is kept depends on the "isRemember" boolean in shared
 * preferences, read both when restoring and when saving after login. The view passed in must also
 * be a Context.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;

import com.elrelix.yw.utillib.DeviceUtils;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.SharedPreferencesUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.TimeUtils;
import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.LoginContract;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.model.LoginModelImpl;
import com.elrelix.ywmiss.os.mvp.utils.DictUtils;
import com.elrelix.ywmiss.os.net.retrofit.HttpRetrofitClient;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl
        extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter, LoginContract.DeleterListener{

    public static final String TAG = "LoginPresenterImpl";

    private LoginModelImpl loginModel;
    private Context mContext;

    public LoginPresenterImpl(LoginContract.View view) {
        super(view);
        mContext = (Context) view;
        loginModel = new LoginModelImpl();
    }

    @Override
    public void initData() {
        loginModel.initUserList(mContext);
    }


    @Override
    public void getUser() {
        // Nothing is restored unless the remember flag is set and the model finds a saved user.
        boolean isRemember =  SharedPreferencesUtil.getInstance(mContext).getBoolean("isRemember");
        if(isRemember){

            User user = loginModel.getUser(mContext);

            if (user!=null){
                mView.setUser(user);
            }

        }
    }

    @Override
    public void login(final String userAccount, final String userpwd) {
        mView.showLoading(true);

        mView.updateView(false, "正在登录中...", null);

        // Sends account, password and device id; the loading view stays up until onError or onNext
        // hides it.
        CommonApiWrapper.getInstance().doLogin(userAccount, userpwd, DeviceUtils.getDeviceId(mContext))
                //指定 subscribe() 发生在 IO 线程
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.hideLoading();

                        // Non-API errors show a generic request-error text with an empty message;
                        // an APIException puts its own message in both.
                        String text = "请求错误";
                        String msg = "";
                        if(e instanceof HttpRetrofitClient.APIException){
                            HttpRetrofitClient.APIException ex =  (HttpRetrofitClient.APIException) e;
                            text = ex.getMsg();
                            msg = ex.getMsg();
                        }
                        mView.updateView(true,text, msg);
                    }
                    @Override
                    public void onNext(User user) {
                        LogUtils.d(TAG, "====>login.onNext");
                        LogUtils.d(TAG, user.toString());
                        mView.hideLoading();
                        // The view receives the user before the password and login time fields
                        // below are set on it.
                        mView.preservationUserData(user);
                        // The plain password is kept only when remember is on; otherwise the saved
                        // record holds an empty string.
                        user.password = SharedPreferencesUtil.getInstance(mContext).getBoolean("isRemember") ? userpwd : "";
                        user.loginTime = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                        loginModel.saveUser(mContext, user);
                        LogUtils.d(TAG, " DictUtils.getDictLib");
                        // Dictionary data is fetched after a successful login, before routing to
                        // the home page.
                        DictUtils.getDictLib();
                        mView.updateView(true,"", "登录成功");
                        mView.chooseRouter("/main/home");

                        //非运维人员，则不开启后台服务
                        if(PermissionHandler.getInstance().isSTAFF(user)){
                            //开启服务
                            mView.startCommonService();
                        }
                    }
                });

    }
    

    @Override
    public List<User> getUserHistoryList() {
        return loginModel.getUserHistoryList();
    }

    @Override
    public void deleteUser(User user) {
        // The sizes before and after deletion let the view update its history list. If the deleted
        // user matches the phone number currently typed in, the form is cleared first. The
        // deletion is written back to storage before the new size is read.
        int beforeSize = loginModel.getUserHistoryList().size();
        String phone = mView.getPhoneView().getText().toString();
        if(!StringUtil.isEmpty(phone) && user.phone.equals(phone)){
            mView.setUser(null);
        }
        loginModel.deleteUser(user);
        loginModel.updateUserForDB(mContext);
        int afterSize = loginModel.getUserHistoryList().size();
        mView.updateHistory(beforeSize, afterSize);
    }
}
