package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.InterstitialAd;

import mobi.android.base.DspType;

/**
 * data holds AdOptions. onAdLoaded2 is forwarded like the other callbacks and logs when no
 * listener is bound.
 */
public abstract class BaseInterstitialAd extends BaseAdWrapper<AdOptions, InterstitialAdListener2> implements InterstitialAd, InterstitialAdListener2 {

    public BaseInterstitialAd(final Context context, final AdConfigBean.SequenceFlow config, DspType type) {
        super(context, config, type);
    }

    @Override
    public void onAdLoaded2(InterstitialAd mInterstitialAd) {
        if (listener != null) {
            listener.onAdLoaded2(mInterstitialAd);
        } else {
            Logger.error("onAdLoaded adLifecycleListener is null");
        }

    }


}
