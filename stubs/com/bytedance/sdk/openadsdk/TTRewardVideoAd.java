package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

import standin.StandIns;

/**
 * Stand-in for Pangle's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank code id, and a tap for the click.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadListener.onIdle();
    }

    /** Plays at once to its end, with its reward; closing the screen closes the ad. */
    public void showRewardVideoAd(Activity activity) {
        StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(40, 40, 40), "Pangle reward video " + codeId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdVideoBarClick();
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward");
    }
}
