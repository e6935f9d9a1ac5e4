/*
 * loadAd answers on a later post, failing for a blank ad place id and otherwise marking the ad
 * ready; showAd uses that readiness once, opening a full-screen view that reports taps and
 * dismissal.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import standin.StandIns;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAppSid(Context context, String appSid) {
    }

    public void loadAd() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(adPlaceId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        dialog = StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(20, 50, 160),
                "Baidu interstitial " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(InterstitialAd.this);
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        dialog = null;
                        listener.onAdDismissed();
                    }
                });
        listener.onAdPresent();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        ready = false;
    }
}
