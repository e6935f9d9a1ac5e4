package com.hytt.hyadxopensdk;

import android.content.Context;

/**
 * Stand-in for HyAdX's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank slot id, and a tap for the click.
 */
public class HyAdXOpenSdk {
    public static final int NO_FILL = 10001;
    public static final int OK = 0;

    private static final HyAdXOpenSdk instance = new HyAdXOpenSdk();

    public static HyAdXOpenSdk getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }
}
