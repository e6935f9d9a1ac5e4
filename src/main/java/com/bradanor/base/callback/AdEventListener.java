package com.bradanor.base.callback;

import com.bradanor.base.core.ZCNative;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.BaseVO;

/**
 * The host's listener for one ad. A request that fails before it starts reaches onError, which
 * hands the ad on to onReceiveAdFailed.
 */
public abstract class AdEventListener implements AdLifecycleListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onError(BaseVO ad) {
        // Any other BaseVO is dropped without a call; only a ZCNative reaches onReceiveAdFailed.
        if (ad instanceof ZCNative) {
            onReceiveAdFailed((ZCNative) ad);
        }
    }

    public abstract void onReceiveAdSucceed(ZCNative ad);

    /**
     * The native ad's data as the server sent it, before onReceiveAdSucceed.
     */
    public void onReceiveAdVoSucceed(AdsNativeVO adsNativeVO) {
    }

    public abstract void onReceiveAdFailed(ZCNative ad);

    public abstract void onLandpageShown(ZCNative ad);

    public abstract void onAdClicked(ZCNative ad);

    public abstract void onInterstitialLoadSucceed(ZCNative ad);

    public abstract void onAdClosed(ZCNative ad);
}
