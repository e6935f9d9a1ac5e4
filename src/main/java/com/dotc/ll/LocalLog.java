/*
 * Logs debug, warning and error lines under one fixed tag.
 */
package com.dotc.ll;

import android.util.Log;

public class LocalLog {
    private static final String TAG = "LocalLog";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String format, Object... args) {
        // Formats only when arguments are given, so w("100%") is logged as-is rather than passed
        // to String.format, which would throw on the lone percent sign.
        Log.w(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
