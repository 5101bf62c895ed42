/**
 * Stand-in for AgentWeb's AgentWebConfig (old com.just.library package), which no registry serves:
 * only the member this app calls (WebActivity), written from its caller.
 */
package com.just.library;

import android.content.Context;
import android.webkit.WebView;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** 清除 WebView 的磁盘缓存（缓存为整个应用共用，借一个临时 WebView 来清） */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }
}
