package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent X5 (see README): it hands on to the platform's android.webkit.WebView.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Core);
    }

    /** There is no X5 core here: the views run on the platform's WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
