package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (see README): it hands on to the platform's android.webkit.WebView.
 */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
