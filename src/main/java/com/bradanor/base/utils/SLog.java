/*
 * Wraps android.util.Log under the tag SuibSDK. The w, i and d variants check
 * SdkSettings.isLogEnabled on every call, so turning logging on or off takes effect at once, while
 * e and info skip that check.
 */
package com.bradanor.base.utils;

import android.util.Log;

/**
 * The SDK's log, on while SdkSettings says so; errors always log.
 */
public class SLog {
    private static final String TAG = "SuibSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, t.getMessage(), t);
    }

    public static void w(String msg) {
        if (SdkSettings.isLogEnabled()) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String msg) {
        // Hands off to the tagged form, so the enabled check lives in one place.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (SdkSettings.isLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (SdkSettings.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Always logs.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
