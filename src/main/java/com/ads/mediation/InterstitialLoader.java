/*
 * Loader for interstitial ads. create stores the placement and the app callback; createAd builds a
 * session through InterstitialAdFactory; load binds a chain of listeners and starts the session.
 * Events pass first through InterstitialReporter, which sends analytics, then to the inner
 * listener here, which forwards load, close and click to the InterstitialAdCallback and tells the
 * base loader the load outcome.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;
import com.ads.api.InterstitialAd;
import com.ads.api.InterstitialAdCallback;

public class InterstitialLoader extends BaseAdLoader {

    public static InterstitialLoader create(String placementId, InterstitialAdCallback listener) {
        InterstitialLoader loader = new InterstitialLoader();
        loader.setPlacementId(placementId);
        loader.setAdListener(listener);
        return loader;
    }

    /**
     * Returns null for an unknown channel, and load dereferences the session, so callers must drop
     * a null result first.
     */
    public AdSession<AdOptions, InterstitialAdListener> provideAd(
            final Context context, String channel, final AdConfigBean.SequenceFlow config) {
        AdSession<AdOptions, InterstitialAdListener> adWrapper = InterstitialAdFactory.create(
                context, channel, config
        );
        return adWrapper;
    }


    @Override
    public void reportRequest() {
        AdReporter.reportEvent("ares_dev_request", placementId, "interstitial", channel);
    }

    public void load(AdSession<AdOptions, InterstitialAdListener> ad, String platform, String originId) {

        InterstitialAdListener listener = new InterstitialAdListener() {

            @Override
            public void onAdRequest() {

            }

            // adListener must be the InterstitialAdCallback set through create, or the cast
            // throws. Base-loader bookkeeping runs after the app callback.
            @Override
            public void onAdLoaded(InterstitialAd adInstance) {
                ((InterstitialAdCallback) adListener).onAdLoaded(placementId, adInstance);
                handleLoadSuccess();
            }

            // Errors are not forwarded to the app callback; only the base loader learns of them,
            // through handleLoadError.
            @Override
            public void onAdError(String errorCode) {
                handleLoadError();
            }

            // Finish maps to onAdClosed, and the reward flag is ignored.
            @Override
            public void onAdFinish(boolean mHasReward) {
                ((InterstitialAdCallback) adListener).onAdClosed(placementId);
            }


            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                ((InterstitialAdCallback) adListener).onAdClicked(placementId);
            }
        };
        // The reporter wraps the inner listener, so analytics fire before app callbacks. Binding
        // comes before start so that the request event is reported.
        ad.bindListener(InterstitialReporter.create(placementId, originId, ad.getDspType(), channel, listener));
        ad.start();
    }

    /**
     * Untyped entry point for the base loader; the cast is unchecked.
     */
    @Override
    public void load(Object adSession, String platform, String originId) {
        load((AdSession<AdOptions, InterstitialAdListener>) adSession, platform, originId);
    }

    @Override
    public Object createAd(Context context, String channel, AdConfigBean.SequenceFlow config) {
        return provideAd(context, channel, config);
    }
}
