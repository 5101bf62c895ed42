/**
 * Stand-in for AgentWeb (old com.just.library package), which no registry serves: a plain WebView
 * holder with only the members this app calls (WebActivity), written from its caller. The builder
 * chain is with(activity).setAgentWebParent(..).useDefaultIndicator().defaultProgressBarColor()
 * .setWebViewClient(..).createAgentWeb().ready().go(url).
 */
package com.just.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    /** 默认进度条颜色 */
    private static final int DEFAULT_INDICATOR_COLOR = 0xff1aad19;

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView get() {
                return webView;
            }
        };
    }

    /** 返回键：网页能后退就后退并消费该事件 */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onDestroy() {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public interface WebCreator {
        WebView get();
    }

    public interface WebLifeCycle {
        void onDestroy();
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /** 使用默认的顶部加载进度条 */
        public CommonBuilder useDefaultIndicator() {
            builder.indicator = true;
            builder.indicatorColor = DEFAULT_INDICATOR_COLOR;
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder defaultProgressBarColor() {
            builder.indicatorColor = DEFAULT_INDICATOR_COLOR;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            builder.webViewClient = client;
            return this;
        }

        /** 创建 WebView 并放入父布局 */
        public PreAgentWeb createAgentWeb() {
            IndicatorWebView webView = new IndicatorWebView(builder.activity);
            webView.indicatorPaint.setColor(builder.indicatorColor);
            webView.showIndicator = builder.indicator;
            if (builder.webViewClient != null) {
                webView.setWebViewClient(builder.webViewClient);
            }
            builder.parent.addView(webView, builder.layoutParams);
            return new PreAgentWeb(webView);
        }
    }

    public static class PreAgentWeb {
        private final WebView webView;

        PreAgentWeb(WebView webView) {
            this.webView = webView;
        }

        /** 默认设置：启用 JavaScript 和 DOM Storage */
        public PreAgentWeb ready() {
            // Only JavaScript and DOM storage are switched on here, while the library's default
            // settings set many more WebView options.
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }

    /** 在页面顶部画加载进度的 WebView */
    private static class IndicatorWebView extends WebView {
        final Paint indicatorPaint = new Paint();
        boolean showIndicator;
        private int progress;

        IndicatorWebView(Context context) {
            super(context);
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress = newProgress;
                    invalidate();
                }
            });
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (showIndicator && progress > 0 && progress < 100) {
                float height = 3 * getResources().getDisplayMetrics().density;
                float left = getScrollX();
                float top = getScrollY();
                canvas.drawRect(left, top, left + getWidth() * progress / 100f, top + height, indicatorPaint);
            }
        }
    }
}
