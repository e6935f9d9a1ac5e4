/*
 * Shows a ZYT native ad as an interstitial. load initializes ZytRewardAdManager when needed,
 * requests a native ad for the configured ad unit, and maps its callbacks to the base onAd
 * methods. show hands the loaded ad to DspInterstitialByNativeActivity and launches that activity.
 */
package com.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import mobi.android.base.ComponentHolder;
import mobi.android.base.DspType;
import mobi.android.dsp.AdListener;
import mobi.android.dsp.DspInterstitialByNativeActivity;
import mobi.android.dsp.NativeAd;

/**
 * Description: ZYT interstitial
 */
public class ZytInterstitialAd extends BaseInterstitialAd {
    /**
     * Set only in onAdLoaded, so it stays null until a load succeeds, and show does nothing before
     * that.
     */
    private NativeAd nativeAd;

    public ZytInterstitialAd(Context context, AdConfigBean.SequenceFlow sequenceFlow, DspType dspType) {
        super(context, sequenceFlow, dspType);
    }

    @Override
    public void load() {
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }
        final NativeAd ad = new NativeAd(ComponentHolder.getNoDisplayActivity());
        ad.setAdUnit(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Assigned before the base onAdLoaded callback, so show can be called from inside
                // it.
                nativeAd = ad;
                ZytInterstitialAd.this.onAdLoaded(ZytInterstitialAd.this);
            }

            @Override
            public void onError(String error) {
                onAdError(error);
            }

            @Override
            public void onShow(View view) {
                onAdShow();
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onClose() {
                // Closing counts as a finish with reward flag true.
                onAdFinish(true);
            }
        });
        ad.load();
    }

    @Override
    public void show() {
        if (nativeAd != null) {
            // The ad is passed to the activity class before the Intent below launches it. The
            // listener given here reacts only to close, reporting it as onAdFinish(true).
            DspInterstitialByNativeActivity.show(ComponentHolder.getNoDisplayActivity(), nativeAd,
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onShow(View view) {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onClose() {
                            onAdFinish(true);
                        }
                    });
            Intent intent = new Intent(ComponentHolder.getNoDisplayActivity(), DspInterstitialByNativeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentHolder.getNoDisplayActivity().startActivity(intent);
        }
    }
}
