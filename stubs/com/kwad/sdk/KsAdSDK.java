package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class KsAdSDK {
    public static void init(Context context, SdkConfig sdkConfig) {
    }

    public static IAdRequestManager getAdManager() {
        return new IAdRequestManager.StandIn();
    }
}
