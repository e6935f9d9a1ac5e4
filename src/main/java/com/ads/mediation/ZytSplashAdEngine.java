/*
 * Initializes the ZYT manager if it isn't yet, then loads a native ad for the flow's ad unit. Once
 * loaded, the ad fills the given container in a MediaView, is reported as loaded and shown, and
 * after SHOW_MILLIS is removed and reported as dismissed. Errors and clicks go to the splash
 * listener; the network's own show and close events are ignored.
 */
package com.ads.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import mobi.android.base.DspType;
import mobi.android.base.SplashListener;
import mobi.android.dsp.AdListener;
import mobi.android.dsp.MediaView;
import mobi.android.dsp.NativeAd;

/**
 * Shows the ZYT network's ad in the splash container for a few seconds.
 */
public class ZytSplashAdEngine extends SplashAdEngine {
    /**
     * Milliseconds between the view being added and onAdDismiss.
     */
    static final long SHOW_MILLIS = 5000;

    private final DspType dspType;
    private final AdConfigBean.SequenceFlow sequenceFlow;

    public ZytSplashAdEngine(DspType dspType, AdConfigBean.SequenceFlow sequenceFlow) {
        this.dspType = dspType;
        this.sequenceFlow = sequenceFlow;
    }

    @Override
    public void loadAd(final Activity activity, String slotId, final ViewGroup viewGroup, final SplashListener listener) {
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }
        final NativeAd ad = new NativeAd(activity);
        ad.setAdUnit(sequenceFlow.getAdUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                final MediaView mediaView = new MediaView(activity);
                mediaView.setNativeAd(ad);
                viewGroup.addView(mediaView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The MediaView is registered as the only clickable view of the ad.
                ad.registerViewForInteraction(mediaView, Collections.<View>singletonList(mediaView));
                listener.onAdLoadedAndShow();
                // Posted to the main looper whatever thread the callback came on; nothing here
                // cancels it, so once the ad loads the dismiss always follows.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeView(mediaView);
                        listener.onAdDismiss();
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onError(String error) {
                // Reports the flow's ad unit id along with the network's message.
                listener.onError(sequenceFlow.getAdUnitId(), error);
            }

            @Override
            public void onShow(View view) {
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
            }
        });
        // Results arrive only through the listener set above, which is why it is attached before
        // load.
        ad.load();
    }

    @Override
    public DspType getDspType() {
        return dspType;
    }
}
