package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5 (see README): it hands on to the platform's android.webkit.WebView.
 */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
