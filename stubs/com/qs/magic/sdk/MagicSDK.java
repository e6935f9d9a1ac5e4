package com.qs.magic.sdk;

import android.app.Application;

/**
 * Stand-in for MagicSDK (see README): it keeps the application it was started with.
 */
public class MagicSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
