package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank code id, and a tap for the click.
 */
public class TTAdSdk {
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** The app id of the last start, or null before any. */
    public static String getAppId() {
        return config == null ? null : config.appId;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public void requestPermissionIfNecessary(Context context) {
        }

        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
