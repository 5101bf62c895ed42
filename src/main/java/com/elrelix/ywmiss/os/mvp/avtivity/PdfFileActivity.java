/*
 * Shows a PDF through an HTML page in the app's assets. The routed url is appended as the query
 * string of pdf.html, which the WebView loads with JavaScript and zoom enabled. The root layout
 * and the WebView are bound by ButterKnife.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.utils.FileUtil;

@Route(path = "/main/PdfFile")
public class PdfFileActivity extends BaseMvpActivity{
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
        // Injection has to precede the logging and loading of url. ButterKnife.bind needs
        // setContentView to have inflated rl_root and webView first.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        Log.i("wdyurl", FileUtil.getInstance().parseName(url));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);//允许缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);//此项去除对跨域的约束
        // The url is appended after "?" without encoding, so the page receives it as its query
        // string; a null url becomes the text "null".
        webView.loadUrl("file:///android_asset/pdf.html?"+url);
    }

}
