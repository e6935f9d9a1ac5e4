package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(posId)) {
                    listener.onError(AdError.noAd());
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Plays at once to its end, with its reward; closing the screen closes the ad. */
    public void showAD() {
        shown = true;
        StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(0, 60, 120), "GDT reward video " + posId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClick();
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClose();
                    }
                });
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward();
    }
}
