/*
 * Prepares a WebView for a page that calls native code: the constructor enables JavaScript,
 * exposes api under apiName, keeps clicked links inside the view, then loads url.
 */
package com.Zenreren.ZJ.push;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页与本地交互：开启JavaScript，注入接口对象，页面内链接在WebView中打开，并加载url
 */
public class NativeWebInteraction {

    public NativeWebInteraction(WebView webView, String url, Object api, String apiName) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(api, apiName);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
