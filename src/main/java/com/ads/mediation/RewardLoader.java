/*
 * Loader for reward ads. createAd builds a BaseRewardAd through RewardAdFactory. load sets an
 * internal listener wrapped in TimeoutRewardAdListener, then calls retryLoad, which signals the
 * request and starts loading. A loaded ad reaches the RewardAdCallback wrapped in
 * ShowableRewardAd.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.MediationRewardAd;
import com.ads.api.RewardAdCallback;

public class RewardLoader extends BaseAdLoader {

    public static RewardLoader create(String placementId, RewardAdCallback listener) {
        RewardLoader loader = new RewardLoader();
        loader.setPlacementId(placementId);
        loader.setAdListener(listener);
        return loader;
    }

    /**
     * Returns null for any channel other than the reward type, and load would then throw.
     */
    public BaseRewardAd provideAd(Context context, String channel, AdConfigBean.SequenceFlow config) {
        return RewardAdFactory.create(context, channel, config);
    }

    @Override
    public void reportRequest() {
        AdReporter.reportEvent("ares_dev_request", slotId, "reward", channel);
    }

    public void load(BaseRewardAd ad, final String platform, final String originId) {

        AdRequestListener listener = new AdRequestListener() {
            @Override
            public void onRequest() {
            }

            @Override
            public void onLoaded(MediationRewardAd loadedAd) {
                // A null app callback is skipped here, and the base loader is still notified.
                if (adListener != null) {
                    ((RewardAdCallback) adListener).onLoaded(placementId, ShowableRewardAd.create(slotId, originId, ad.getDspType(), channel, loadedAd));
                }
                handleLoadSuccess();
            }

            @Override
            public void onError(String errorCode) {
                // The error is logged with platform and placement, then only the base loader is
                // told; the app callback gets no error.
                Logger.error(String.format("[platform-%s-%s] adsdk error, Reason：%s", platform, placementId, errorCode));
                handleLoadError();
            }


        };
        // The timeout and channel come from the base loader. The wrapper must be set before
        // retryLoad so the request signal reaches it.
        ad.setInternalListener(TimeoutRewardAdListener.create(slotId, originId, ad.getDspType(), timeout, channel, listener));
        ad.retryLoad(placementId);
    }

    @Override
    public void load(Object ad, String platform, String originId) {
        load((BaseRewardAd) ad, platform, originId);
    }

    @Override
    public Object createAd(Context context, String channel, AdConfigBean.SequenceFlow config) {
        return provideAd(context, channel, config);
    }
}
