/*
 * Loads on a posted task, reporting no fill for a blank id, then shows at once or waits for
 * showAd; a shown splash is removed after five seconds or a skip tap, and the dismissed flag makes
 * that happen once.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/**
 * Stand-in for Tencent GDT (see README): a plain solid-colour ad, the callbacks in the SDK's order,
 * no fill for a blank id, and a tap for the click.
 */
public class SplashAD {
    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this(activity, skipView, posId, listener, fetchDelay);
    }

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads, then shows in the container; the splash ends after five seconds or a skip. */
    public void fetchAndShowIn(final ViewGroup container) {
        fetch(new Runnable() {
            @Override
            public void run() {
                showAd(container);
            }
        });
    }

    public void fetchAdOnly() {
        fetch(null);
    }

    private void fetch(final Runnable then) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.blank(posId)) {
                    listener.onNoAD(AdError.noAd());
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            return;
        }
        final View view = StandIns.view(activity, Color.rgb(0, 110, 200), "GDT splash " + posId, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        });
        container.addView(view);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (!dismissed) {
                    dismissed = true;
                    container.removeView(view);
                    listener.onADDismissed();
                }
            }
        };
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss.run();
                }
            });
        }
        listener.onADPresent();
        listener.onADExposure();
        // Called once here with the full time.
        listener.onADTick(SHOW_MILLIS);
        StandIns.MAIN.postDelayed(dismiss, SHOW_MILLIS);
    }
}
