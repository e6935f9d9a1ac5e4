package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.StandIns;

/**
 * Stand-in for Sigmob's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a blank placement id, and a tap for the click.
 */
public class WindSplashAD {
    public static final long SHOW_MILLIS = 5000;

    /** Loads and shows in the container at once; the splash closes after five seconds. */
    public WindSplashAD(final Activity activity, final ViewGroup container, final WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(request.placementId)) {
                    listener.onSplashAdFailToPresent(WindAdError.NO_FILL, request.placementId);
                    return;
                }
                final View view = StandIns.view(activity, Color.rgb(0, 140, 120), "Sigmob splash " + request.placementId,
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onSplashAdClicked();
                            }
                        });
                container.addView(view);
                listener.onSplashAdSuccessPresentScreen();
                StandIns.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        listener.onSplashClosed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
