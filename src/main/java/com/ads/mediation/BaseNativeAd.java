package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.NativeAd;

import mobi.android.base.DspType;

/**
 * data holds AdOptions. onAdLoaded3 is forwarded like the other callbacks and logs when no
 * listener is bound.
 */
public abstract class BaseNativeAd extends BaseAdWrapper<AdOptions, NativeAdListener> implements NativeAd, NativeAdListener {

    public BaseNativeAd(final Context context, final AdConfigBean.SequenceFlow config, DspType type) {
        super(context, config, type);
    }

    @Override
    public void onAdLoaded3(NativeAd mNativeAd) {
        if (listener != null) {
            listener.onAdLoaded3(mNativeAd);
        } else {
            Logger.error("onAdLoaded adLifecycleListener is null");
        }

    }


}
