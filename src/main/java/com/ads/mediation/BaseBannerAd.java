/*
 * A network banner reports through the notify methods: a load goes straight to the bound
 * BannerAdListener, while errors, shows and clicks go through the inherited lifecycle handlers.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.api.AdOptions;
import com.ads.api.MediationBannerAd;

import mobi.android.base.DspType;

/**
 * A network's banner: the host binds a BannerAdListener, loads it, then shows it in a container.
 */
public abstract class BaseBannerAd extends BaseAdWrapper<AdOptions, BannerAdListener> implements MediationBannerAd {

    public BaseBannerAd(Context context, AdConfigBean.SequenceFlow config, DspType type) {
        super(context, config, type);
    }

    @Override
    public abstract void show(ViewGroup parentView);

    /**
     * With no listener bound, the loaded banner is only logged, so the listener must be bound
     * before loading.
     */
    public void notifyLoaded(MediationBannerAd bannerAd) {
        if (listener != null) {
            listener.onAdLoaded(bannerAd);
        } else {
            Logger.error("onAdLoaded adLifecycleListener is null");
        }
    }

    public void notifyError(String error) {
        onAdError(error);
    }

    public void notifyShow() {
        onAdShow();
    }

    public void notifyClick() {
        onAdClick();
    }
}
