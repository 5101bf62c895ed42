/*
 * Shows a web page inside an AgentWeb container. The address is the url extra or, when that is
 * empty, the "url" entry of the bundle extra. setCanZoom then adjusts the WebView settings. The
 * back icon and hardware keys go back through the page history before the activity closes, and
 * onDestroy clears the web caches and ends the AgentWeb lifecycle.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.just.library.AgentWeb;
import com.just.library.AgentWebConfig;

@Route(path = "/main/WebActivity")
public class WebActivity extends BaseMvpActivity {
    private LinearLayout web_linear;
    private AgentWeb agentWeb;
    private WebSettings webSettings;
    @Autowired
    String url;
    @Autowired
    Bundle bundle;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("", R.layout.activity_web);
        // Must come before the url check, because url and bundle are only filled here.
        ARouter.getInstance().inject(this);
        if(StringUtil.isEmpty(url))
            url = bundle.getString("url");
        LogUtils.d("WebActivity", "url=" + url);
        web_linear = findViewById(R.id.web_linear);
        back = findViewById(R.id.im_base_back);
        back.setOnClickListener(back_click);
        // -1 is MATCH_PARENT for both width and height, so the web view fills web_linear.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(web_linear, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setWebViewClient(webViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
        setCanZoom();
    }

    /**
     * 网页缩放控制
     */
    public void setCanZoom() {
        webSettings = agentWeb.getWebCreator().get().getSettings();//获取webSettings
        //webView滚动条设置
        agentWeb.getWebCreator().get().setVerticalScrollbarOverlay(true);
        //设置操作的页面可以缩放
        webSettings.setUseWideViewPort(true);
        //设置页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
    }
   WebViewClient webViewClient = new WebViewClient() {
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // A URL containing this substring is also handed to an ACTION_VIEW intent so another
           // app can open it. Returning false lets the WebView continue loading it as well.
           if (url.contains("bugly")){
               Uri uri = Uri.parse(url);
               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
               WebActivity.this.startActivity(intent);
               return false;
           }else
               return super.shouldOverrideUrlLoading(view,url);
       }

       // The base implementation forwards to the String overload above, so the same substring
       // check also applies on API 21 and later.
       @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
       @Override
       public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
           return super.shouldOverrideUrlLoading(view,request);
       }
   };

    View.OnClickListener back_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back icon steps back in the page history while there is one, and closes the
            // activity only when there is none.
            if (agentWeb.getWebCreator().get().canGoBack())
                agentWeb.getWebCreator().get().goBack();
            else
                WebActivity.this.finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, and only keys it does not handle reach the activity's
        // default handling.
        if (agentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("WebActivity","onDestroy");
        // The caches are cleared before the AgentWeb lifecycle ends and before super.onDestroy
        // runs.
        AgentWebConfig.clearDiskCache(this);
        agentWeb.clearWebCache();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
