/*
 * Singleton registry that builds interstitial ad sessions from a channel name. The static block
 * registers the one creator, which builds a ZytInterstitialAd for ZYT_INTERSTITIAL.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;

import mobi.android.base.DspType;

public class InterstitialAdFactory extends AdFactoryRegistry<AdSession<AdOptions, InterstitialAdListener>> {

    //单例
    private static InterstitialAdFactory getFactory() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null for any channel other than the string form of DspType.ZYT_INTERSTITIAL.
     */
    public static AdSession<AdOptions, InterstitialAdListener> create(
            final Context context, String channel, final AdConfigBean.SequenceFlow config) {
        return getFactory().createAd(context, channel, config);
    }

    private static void registerInterstitialCreator(DspType dspType, AdCreator<AdSession<AdOptions, InterstitialAdListener>> creator) {
        getFactory().registerCreator(dspType, creator);
    }

    /**
     * Holder idiom: the static block below calls getFactory during class initialization, so the
     * instance exists and is registered before create can run.
     */
    private static final class InstanceHolder {
        private static final InterstitialAdFactory instance = new InterstitialAdFactory();
    }

    static
    {
        registerInterstitialCreator(DspType.ZYT_INTERSTITIAL, new AdCreator<AdSession<AdOptions, InterstitialAdListener>>() {

            @Override
            public AdSession<AdOptions, InterstitialAdListener> create(final Context context, final AdConfigBean.SequenceFlow config) {
                return new ZytInterstitialAd(context, config, DspType.ZYT_INTERSTITIAL);
            }
        });
    }

}
