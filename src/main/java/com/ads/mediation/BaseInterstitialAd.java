package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.InterstitialAd;

import mobi.android.base.DspType;

/**
 * data holds AdOptions. onAdLoaded is forwarded like the other callbacks and logs when no
 * listener is bound.
 */
public abstract class BaseInterstitialAd extends BaseAdWrapper<AdOptions, InterstitialAdListener> implements InterstitialAd, InterstitialAdListener {

    public BaseInterstitialAd(final Context context, final AdConfigBean.SequenceFlow config, DspType type) {
        super(context, config, type);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        if (listener != null) {
            listener.onAdLoaded(interstitialAd);
        } else {
            Logger.error("onAdLoaded adLifecycleListener is null");
        }

    }


}
