/*
 * Startup screen. It checks the server for a new app version on an io thread and handles the
 * answer on the main thread. A code of 3000 shows the update prompt. Any other code, a failed
 * check, or postponing the update continues to goNext. goNext sends the user to login unless a
 * user is stored locally and the server's token for this device belongs to that same user. In that
 * case the token is saved and the home screen opens. Every route leaves through goRouter or the
 * updater navigation, and both finish this activity.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.DeviceUtils;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.entities.CheckVersion;
import com.elrelix.ywmiss.os.mvp.entities.TokenBean;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.utils.ApiUtils;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页：检查新版本，然后进入首页（本机已登录）或登录页
 */
@Route(path = "/main/WELCOMEACTIVITY")
public class WelcomeActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_welcome);
        hideTop();
        checkVersion();
    }

    private void checkVersion() {
        CommonApiWrapper.getInstance().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckVersion>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed version check is only logged, so startup continues instead of
                        // stalling.
                        LogUtils.d(getTAG(), "checkVersion.onError=" + e.getMessage());
                        goNext();
                    }

                    @Override
                    public void onNext(CheckVersion checkVersion) {
                        if (checkVersion.code == 3000) {
                            // A data.flag of "1" marks the update as forced.
                            alertDialog(checkVersion.data.url, "1".equals(checkVersion.data.flag));
                        } else {
                            goNext();
                        }
                    }
                });
    }

    /**
     * 有新版本：强制更新时只能更新，否则可以稍后更新
     */
    private void alertDialog(final String url, boolean isForce) {
        ToastHelper.showdialog(this, "检测到新版本可更新，是否立即更新?", "版本更新提醒",
                R.drawable.dialog_tips, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting opens the updater with the download address and closes the
                        // splash screen, so startup stops here.
                        ARouter.getInstance().build("/main/AppUpdater").withString("url", url).navigation();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Postponing closes the dialog and continues startup as if no update
                        // existed.
                        dialog.dismiss();
                        goNext();
                    }
                }, false, !isForce);
    }

    /**
     * 本机的登录仍有效则取回令牌进入首页，否则去登录
     */
    private void goNext() {
        // A null result means there is no stored login, so the server is not asked for a token.
        final User user = UserUtils.getUser(this);
        if (user == null) {
            goRouter("/main/newlogin");
            return;
        }
        CommonApiWrapper.getInstance().getTokenByDevice(DeviceUtils.getDeviceId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure fetching the token falls back to the login screen.
                        goRouter("/main/newlogin");
                    }

                    @Override
                    public void onNext(TokenBean tokenBean) {
                        // The device's token is accepted only for the stored user. A token for a
                        // different user sends the app to login instead.
                        if (tokenBean.userId == user.userId) {
                            // The token is saved before the home screen opens, so it is in place
                            // when that screen starts.
                            ApiUtils.saveTokenBean(WelcomeActivity.this, tokenBean);
                            goRouter("/main/home");
                        } else {
                            goRouter("/main/newlogin");
                        }
                    }
                });
    }

    private void goRouter(String path) {
        ARouter.getInstance().build(path).navigation();
        // finish() keeps the splash screen out of the back stack.
        finish();
    }
}
