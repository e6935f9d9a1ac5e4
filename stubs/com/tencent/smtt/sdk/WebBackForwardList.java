package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5 (see README): it hands on to the platform's android.webkit.WebView.
 */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getSize() {
        return list.getSize();
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }
}
