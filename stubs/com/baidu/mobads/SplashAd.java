package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIns;

/**
 * Stand-in for Baidu's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank ad place id, and a tap for the click.
 */
public class SplashAd {
    public static final long SHOW_MILLIS = 5000;

    private boolean destroyed;

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setBitmapDisplayMode(int mode) {
    }

    /** Loads and shows in the container at once; the splash ends after five seconds. */
    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(adPlaceId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                final View view = StandIns.view(context, Color.rgb(30, 60, 180), "Baidu splash " + adPlaceId,
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick();
                            }
                        });
                container.addView(view);
                listener.onAdPresent();
                StandIns.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            container.removeView(view);
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
