/*
 * Writes to Android's log under one tag; debug and log take String.format patterns, error a plain
 * message.
 */
package com.ads.mediation;

import android.util.Log;

public class Logger {
    private static final String TAG = "Mediation";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
