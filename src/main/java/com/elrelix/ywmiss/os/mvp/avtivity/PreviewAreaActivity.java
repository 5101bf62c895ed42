/*
 * Shows an attachment in a WebView, taking its address from the ARouter extra "url".
 * ARouter.inject fills url and ButterKnife.bind fills webView, and both happen before either field
 * is used. Addresses whose format is pdf open through the bundled pdf.html page, with the address
 * as its query string. Any other address is loaded directly. The Back key steps back through the
 * page history before closing the screen.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.utils.FileUtil;

/**
 * 附件预览：pdf 通过 pdf.html 展示，其他地址直接在 WebView 中打开
 */
@Route(path = "/main/PreviewArea")
public class PreviewAreaActivity extends BaseMvpActivity {
    /**
     * Filled by ARouter.getInstance().inject(this) in onCreate, so it is only usable after that
     * call.
     */
    @Autowired
    String url;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("", R.layout.activity_preview_area);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//允许缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);//此项去除对跨域的约束
        // Setting a WebViewClient makes this WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The format check ignores case, so "PDF" and "pdf" both go to the asset viewer.
        if ("pdf".equalsIgnoreCase(FileUtil.getInstance().parseFormat(url))) {
            // The address is appended unchanged after "?", so the asset page receives it as its
            // query string.
            webView.loadUrl("file:///android_asset/pdf.html?" + url);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 返回键优先回退网页历史
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is page history. With none, the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
