package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(posId)) {
                    listener.onNoAD(AdError.noAd());
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /** Shows the loaded ad once; a second show while it is open does nothing. */
    public void show() {
        if (!loaded || dialog != null) {
            return;
        }
        dialog = StandIns.fullScreen(activity, StandIns.view(activity, Color.rgb(0, 70, 140), "GDT interstitial " + posId,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }), new Runnable() {
                    @Override
                    public void run() {
                        dialog = null;
                        listener.onADClosed();
                    }
                });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        loaded = false;
    }
}
