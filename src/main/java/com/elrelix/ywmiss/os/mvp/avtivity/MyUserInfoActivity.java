/*
 * Shows the personal page: the installed version name and a four-row menu whose rows are told
 * apart only by list position. Row 0 asks the server for a newer version through RxJava, running
 * the call on the io scheduler and handling the result on the main thread, and may open an update
 * prompt. Row 1 opens the password screen, row 2 asks for confirmation before the presenter logs
 * out, and row 3 routes to the cancel-account screen. The presenter is used only for logout.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.MyUserInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.CheckVersion;
import com.elrelix.ywmiss.os.mvp.presenter.MyUserInfoPresenter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.ywmiss.os.sys.MineAdapter;
import com.elrelix.ywmiss.os.sys.Rw_PwdActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人界面
 */
@Route(path = "/main/MyUserInfo")
public class MyUserInfoActivity extends BaseMvpActivity implements MyUserInfoContract.View {
    /**
     * Labels are matched to actions by index in the click handler, so reordering this array means
     * reordering the position checks as well.
     */
    private String[] app_userinfo = {"检查新版本","修改密码", "退出", "注销账号"};
    private ListView app_info;
    private MyUserInfoPresenter presenter;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("个人主页", R.layout.activity_my_user_info);
        presenter = new MyUserInfoPresenter(this);
        versionView = (TextView) findViewById(R.id.version);
        versionView.setText("版本号 "+ CommonUtil.getLocalVersionName(this));
        MineAdapter adapter = new MineAdapter(this, app_userinfo);
        app_info = (ListView) findViewById(R.id.app_info);
        app_info.setAdapter(adapter);
        app_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position == 0) {
                    // This loader is hidden in onCompleted or onError, so a failed check just
                    // stops the spinner with no message.
                    showLoading();
                    CommonApiWrapper.getInstance().checkVersion()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<CheckVersion>() {
                                @Override
                                public void onCompleted() {
                                    hideLoading();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoading();
                                }

                                @Override
                                public void onNext(CheckVersion checkVersion) {
                                    // A response code of 3000 opens the update dialog, with flag
                                    // "1" mapped to true; any other code shows the up-to-date
                                    // toast. Example: code 3000 with flag "0" opens the dialog
                                    // with isShowCancel false.
                                    if (checkVersion.code == 3000){
                                        alertDialog(checkVersion.data.url, "1".equals(checkVersion.data.flag));
                                    }else {
                                        ToastHelper.ShowTextShort(MyUserInfoActivity.this, "您的版本已经是最新的");
                                    }
                                }
                            });
                } else if (position == 1) {
                    Intent intent = new Intent(MyUserInfoActivity.this, Rw_PwdActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    // Logout happens only after the user confirms. The other button just dismisses
                    // the dialog.
                    ToastHelper.showdialog(MyUserInfoActivity.this, "确定要退出登录?", "提醒",
                            R.drawable.dialog_tips, null, new DialogInterface.OnClickListener() {
                        // 确定
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.logoutUser();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "确定", "取消");
                    // 注销用户
                } else if (position == 3){
                    // Routed by path, with no extras.
                    ARouter.getInstance().build("/main/CancelUser").navigation();
                }

            }
        });
    }


    /**
     * Asks whether to update now. Confirming routes to the updater with the download url and then
     * finishes this screen, so it is not kept behind the updater.
     */
    private void alertDialog(final String url, boolean isShowCancel){
        ToastHelper.showdialog(this, "检测到新版本可更新，是否立即更新?", "版本更新提醒",
                R.drawable.dialog_tips, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ARouter.getInstance().build("/main/AppUpdater").withString("url", url).navigation();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true, !isShowCancel);
    }


}
