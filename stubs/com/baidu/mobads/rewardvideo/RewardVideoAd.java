package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.graphics.Color;

import standin.StandIns;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(adPlaceId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays at once to its end; closing the screen closes the ad, fully played. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        StandIns.fullScreen(context, StandIns.view(context, Color.rgb(10, 40, 140), "Baidu reward video " + adPlaceId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose(1f);
                    }
                });
        listener.onAdShow();
        listener.playCompletion();
    }

    public void pause() {
    }

    public void resume() {
    }
}
