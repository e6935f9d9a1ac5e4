/*
 * Keeps the one Context the SDK reads; Utils.checkAndSaveContext stores the application context
 * here.
 */
package com.bradanor.base.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static Context getGlobalAppContext() {
        return context;
    }

    static void setGlobalAppContext(Context context) {
        ContextHolder.context = context;
    }
}
