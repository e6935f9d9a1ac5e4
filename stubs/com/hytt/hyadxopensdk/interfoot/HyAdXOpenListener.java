package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

/**
 * Stand-in for HyAdX's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank slot id, and a tap for the click.
 */
public interface HyAdXOpenListener {
    void onAdFill(int code, String message, View view);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);

    void onAdClose(int code, String message);

    void onAdFailed(int code, String message);

    void onVideoDownloadSuccess(int code, String message);

    void onVideoDownloadFailed(int code, String message);

    void onVideoPlayStart(int code, String message);

    void onVideoPlayEnd(int code, String message);
}
