/*
 * Shows a web page in a WebView with JavaScript and zoom controls turned on and cross-origin
 * access from file URLs turned off. The page address arrives through the router as the url field.
 * onCreate first injects and binds, then loads that address. When the page follows one fixed PDF
 * link, the activity also opens the PDF viewer route with that address. The back key steps back
 * through the WebView history before it leaves the screen.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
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

/**
 * 其他文件展示
 */
@Route(path = "/main/OtherFile")
public class OtherFileActivity extends BaseMvpActivity {
    @Autowired
    String url;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("", R.layout.activity_other_file);
        // Injection must run before loadUrl so that url holds the intent extra, and
        // ButterKnife.bind must run before webView is used, or the field is still null.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webView.loadUrl(url);

        // The client is set after loadUrl is called; it logs each link the page follows, and
        // returning false lets the WebView load the link itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("wdysss", url);
                // Only this exact address also opens the /main/PdfFile route, passing the same
                // address on as its url extra.
                if (url.equals("https://static.bugly.qq.com/bugly-sdk-privacy-statement.pdf")) {
                    ARouter.getInstance().build("/main/PdfFile")
                            .withString("url", url)
                            .navigation();
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return false;
            }
        });
    }

    private final class MyContent {

        @JavascriptInterface
        public void toPdf() {

        }
    }

    /**
     * 返回键优先回退网页历史
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history remains, back pops one page and consumes the key; otherwise the base class
        // handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
