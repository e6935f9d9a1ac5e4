/*
 * Each load posts one task: a blank code id answers onError with NO_FILL, and otherwise express
 * loads build max(1, adCount) views, each in a grey shade set by the ad kind.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * Stand-in for Pangle's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank code id, and a tap for the click.
 */
public class TTAdNative {
    public static final int NO_FILL = 20001;

    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    private void express(final AdSlot slot, final NativeExpressAdListener listener, final int colour) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(slot.codeId)) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot.codeId, colour));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        express(slot, listener, Color.rgb(60, 60, 60));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        express(slot, listener, Color.rgb(80, 80, 80));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        express(slot, listener, Color.rgb(100, 100, 100));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        express(slot, listener, Color.rgb(120, 120, 120));
    }

    /**
     * The timeout argument is ignored and onTimeout is never called, unlike Pangle's SDK, which
     * reports a load that runs past the timeout.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(slot.codeId)) {
                    listener.onError(NO_FILL, "no fill");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(slot.codeId)) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId));
                listener.onRewardVideoCached();
            }
        });
    }
}
