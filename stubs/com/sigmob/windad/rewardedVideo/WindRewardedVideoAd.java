/*
 * Every non-blank placement id fills at once, and no request goes over the network, where Sigmob's
 * SDK fetches its ads from its servers; only a blank id gives the no-fill error.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.graphics.Color;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.StandIns;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd instance = new WindRewardedVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WindRewardAdRequest request) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StandIns.blank(request.placementId)) {
                    listener.onVideoAdLoadError(WindAdError.NO_FILL, request.placementId);
                    return;
                }
                ready.add(request.placementId);
                listener.onVideoAdPreLoadSuccess(request.placementId);
                listener.onVideoAdLoadSuccess(request.placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Plays at once to its end; closing the screen closes the ad with its reward. */
    public void show(Activity activity, WindRewardAdRequest request) {
        final String placementId = request.placementId;
        if (!ready.remove(placementId)) {
            if (listener != null) {
                listener.onVideoAdPlayError(new WindAdError(600100, "ad not ready"), placementId);
            }
            return;
        }
        final WindRewardedVideoAdListener shown = listener;
        StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(0, 110, 100), "Sigmob reward video " + placementId,
                new Runnable() {
                    @Override
                    public void run() {
                        shown.onVideoAdClicked(placementId);
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        shown.onVideoAdClosed(new WindRewardInfo(true), placementId);
                    }
                });
        // Play start and play end both fire right after the screen opens, before any tap or close;
        // Sigmob's SDK reports them as its video actually starts and finishes.
        shown.onVideoAdPlayStart(placementId);
        shown.onVideoAdPlayEnd(placementId);
    }
}
