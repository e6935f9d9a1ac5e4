package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.NativeAd;

import mobi.android.base.DspType;

/**
 * data holds AdOptions. onAdLoaded is forwarded like the other callbacks and logs when no
 * listener is bound.
 */
public abstract class BaseNativeAd extends BaseAdWrapper<AdOptions, NativeAdListener> implements NativeAd, NativeAdListener {

    public BaseNativeAd(final Context context, final AdConfigBean.SequenceFlow config, DspType type) {
        super(context, config, type);
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        if (listener != null) {
            listener.onAdLoaded(nativeAd);
        } else {
            Logger.error("onAdLoaded adLifecycleListener is null");
        }

    }


}
