package com.hytt.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;

import standin.StandIns;

/**
 * Stand-in for HyAdX's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank slot id, and a tap for the click.
 */
public class HyAdXOpenBannerAd {
    private final Activity activity;
    private final String slotId;
    private final HyAdXOpenBannerListener listener;
    private View view;

    public HyAdXOpenBannerAd(Activity activity, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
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
                view = StandIns.view(activity, Color.rgb(120, 0, 160), "HyAdX banner " + slotId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(HyAdXOpenSdk.OK, slotId);
                    }
                });
                listener.onAdFill(HyAdXOpenSdk.OK, slotId, view);
            }
        });
    }

    /** Counts the filled view as shown. */
    public void show() {
        if (view != null) {
            listener.onAdShow(HyAdXOpenSdk.OK, slotId);
        }
    }
}
