package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import standin.StandIns;

/**
 * Stand-in for HyAdX's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank slot id, and a tap for the click.
 */
public class HyAdXOpenMotivateVideoAd {
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenListener listener;
    private boolean ready;

    public HyAdXOpenMotivateVideoAd(Activity activity, String slotId, HyAdXOpenListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(slotId)) {
                    listener.onAdFailed(HyAdXOpenSdk.NO_FILL, "no fill");
                    return;
                }
                ready = true;
                listener.onAdFill(HyAdXOpenSdk.OK, slotId, null);
                listener.onVideoDownloadSuccess(HyAdXOpenSdk.OK, slotId);
            }
        });
    }

    /** Plays at once to its end; closing the screen closes the ad. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(80, 0, 120), "HyAdX reward video " + slotId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(HyAdXOpenSdk.OK, slotId);
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose(HyAdXOpenSdk.OK, slotId);
                    }
                });
        listener.onAdShow(HyAdXOpenSdk.OK, slotId);
        listener.onVideoPlayStart(HyAdXOpenSdk.OK, slotId);
        listener.onVideoPlayEnd(HyAdXOpenSdk.OK, slotId);
    }
}
