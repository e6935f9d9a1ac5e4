/*
 * Loader for native ads. create stores the placement, the AdOptions and the app callback. createAd
 * builds a session through NativeAdFactory and gives it the stored options. load wraps an inner
 * listener in NativeReporter and starts the session. Load, close and click reach the
 * NativeAdCallback, while load success and error go to the base loader.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.NativeAd;
import com.ads.api.NativeAdCallback;

public class NativeLoader extends BaseAdLoader {

    /**
     * Set once by create and handed to each new session as its ad object; stays null if create was
     * given null.
     */
    private AdOptions options;

    public static NativeLoader create(String placementId, AdOptions options, NativeAdCallback listener) {
        NativeLoader loader = new NativeLoader();
        loader.setPlacementId(placementId);
        loader.setAdListener(listener);
        loader.options = options;
        return loader;
    }

    public AdSession<AdOptions, NativeAdListener> provideAd(Context context, String channel, AdConfigBean.SequenceFlow config) {
        AdSession<AdOptions, NativeAdListener> adWrapper = NativeAdFactory.create(
                context, channel, config
        );
        // The check guards the unknown-channel case, but the null is still returned to the caller.
        if (adWrapper != null) {
            adWrapper.setAdObject(options);
        }
        return adWrapper;

    }


    @Override
    public void reportRequest() {
        // Reports slotId from the base loader, the same id the reporter later receives.
        AdReporter.reportEvent("ares_dev_request", slotId, "native", channel);
    }

    public void load(AdSession<AdOptions, NativeAdListener> ad, String platform, String originId) {

        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onAdRequest() {

            }

            // adListener must be a NativeAdCallback, or the cast throws; the base loader is
            // notified after the app callback.
            @Override
            public void onAdLoaded(NativeAd adInstance) {
                ((NativeAdCallback) adListener).onAdLoaded(placementId, adInstance);
                handleLoadSuccess();
            }

            // Errors reach only the base loader; the app callback is not told.
            @Override
            public void onAdError(String errorCode) {
                handleLoadError();
            }

            // Finish maps to onAdClosed, and the reward flag is ignored.
            @Override
            public void onAdFinish(boolean mHasReward) {
                ((NativeAdCallback) adListener).onAdClosed(placementId);
            }


            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                ((NativeAdCallback) adListener).onAdClicked(placementId);
            }
        };
        // Binding the reporter before start makes the request event pass through reporting first.
        ad.bindListener(NativeReporter.create(slotId, originId, ad.getDspType(), channel, listener));
        ad.start();
    }

    /**
     * Untyped entry point for the base loader; the cast is unchecked.
     */
    @Override
    public void load(Object adSession, String platform, String originId) {
        load((AdSession<AdOptions, NativeAdListener>) adSession, platform, originId);
    }

    @Override
    public Object createAd(Context context, String channel, AdConfigBean.SequenceFlow config) {
        return provideAd(context, channel, config);
    }
}
