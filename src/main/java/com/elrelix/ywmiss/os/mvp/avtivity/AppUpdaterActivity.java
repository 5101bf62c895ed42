/*
 * Downloads and installs an app update from a routed url, showing progress and blocking exit while
 * the download runs. onCreate injects url, wires the install and retry buttons, creates
 * AppUpdaterPresenter, calls init and then starts with isMobileNet(url). The presenter reports
 * back through onProgressChange, getUrl and showOnFailContent. The activity asks it isDownRunning
 * on key presses and isDownSuccess on restart.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.AppUpdaterContract;
import com.elrelix.ywmiss.os.mvp.presenter.AppUpdaterPresenter;
import com.ywiot.widget.progressbar.NumberProgressBar;

@Route(path = "/main/AppUpdater")
public class AppUpdaterActivity extends BaseMvpActivity implements AppUpdaterContract.View  {
    private AppUpdaterPresenter presenter;
    private NumberProgressBar progressBar;
    private TextView vFileSize;
    private TextView tvHintContent;
    private Button BtnInstallApk;
    private Button BtnAgainDown;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always just shows the hint.
     */
    private long m_ExitTime = 0;
    @Autowired
    public String url ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_app_updater);
        hideBackBtn();
        // Must run before url is used, since url is filled only by this injection.
        ARouter.getInstance().inject(this);
        progressBar = (NumberProgressBar) findViewById(R.id.downloadApk_progressbar);
        vFileSize = (TextView) findViewById(R.id.tv_filesize);
        tvHintContent = (TextView)findViewById(R.id.tv_hint_content);
        BtnInstallApk = (Button) findViewById(R.id.btn_install);
        BtnInstallApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.installAPK();
            }
        });
        BtnAgainDown = (Button) findViewById(R.id.btn_again);
        BtnAgainDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               presenter.downloadAPK(url);
            }
        });
        presenter = new AppUpdaterPresenter(this);
        presenter.init();
        presenter.isMobileNet(url);
    }

    @Override
    public void onProgressChange(int rate, String currRate, String totalRate) {
        progressBar.setProgress(rate);
        // currRate and totalRate arrive already formatted, so "1.5" and "12" display as 1.5M/12M.
        vFileSize.setText(String.format("%sM/%sM", currRate, totalRate));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While downloading, every key press is consumed with a wait message, not just back.
        if (presenter.isDownRunning()) {
            ToastHelper.ShowTextShort(AppUpdaterActivity.this, "正在努力下载中，请稍等。。。");
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 2000 ms exit: a press at 10000 ms after one at 9000 ms
                // calls exitApp, while one at 12000 ms only shows the hint again and restarts the
                // window.
                if (System.currentTimeMillis() - m_ExitTime > 2000) {
                    ToastHelper.ShowTextShort(AppUpdaterActivity.this, "再按一次退出运维服务");
                    m_ExitTime = System.currentTimeMillis();
                } else {
                    ((AppApplication) getApplication()).exitApp();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the install only when the screen that returns OK is the install-permission
        // request the presenter started.
        if(resultCode == RESULT_OK && requestCode == AppUpdaterPresenter.INSTALL_PERMISS_CODE) {
            presenter.installAPK();
        }
    }

    @Override
    public void showOnFailContent(String data) {
        // A non-empty message shows the hint text and the retry button, and an empty one hides
        // both.
        if(!StringUtil.isEmpty(data)){
            tvHintContent.setVisibility(View.VISIBLE);
            tvHintContent.setText(data);
            BtnAgainDown.setVisibility(View.VISIBLE);
        }else{
            tvHintContent.setVisibility(View.GONE);
            BtnAgainDown.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the install button when the screen is shown again, making it visible only once
        // the presenter reports a finished download.
        if(presenter.isDownSuccess()) {
            BtnInstallApk.setVisibility(View.VISIBLE);
        } else {
            BtnInstallApk.setVisibility(View.GONE);
        }
    }
}
