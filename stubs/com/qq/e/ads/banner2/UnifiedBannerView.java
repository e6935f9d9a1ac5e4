package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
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
                removeAllViews();
                addView(StandIns.view(getContext(), Color.rgb(0, 90, 170), "GDT banner " + posId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    /** Seconds between refreshes; the stand-in shows one ad. */
    public void setRefresh(int seconds) {
    }

    public void destroy() {
        removeAllViews();
    }
}
