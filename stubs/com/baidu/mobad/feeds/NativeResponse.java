package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public interface NativeResponse {
    String getTitle();

    /** The app shows the ad's view and says so. */
    void recordImpression(View view);

    /** The app's view was tapped: the SDK opens the ad. */
    void handleClick(View view);
}
