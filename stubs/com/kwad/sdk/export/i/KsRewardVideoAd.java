package com.kwad.sdk.export.i;

import android.app.Activity;
import android.graphics.Color;

import standin.StandIns;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays at once to its end, with its reward; closing the screen dismisses the page. */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(170, 50, 0), "Kuaishou reward video " + posId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        listener.onPageDismiss();
                    }
                });
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
    }
}
