package com.valdetor.base.callback;

import com.bradanor.base.core.ZCNative;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;

/**
 * The cache's listener for one ad. It takes a request's events as SuibSDK sends them, under the
 * names that this part uses.
 */
public abstract class AdEventListener extends com.bradanor.base.callback.AdEventListener {

    public abstract void onReceiveAdVoSucceed(AdsVO adsVO);

    public abstract void onShowSucceed(ZCNative ad);

    public abstract void onLandPageShown(ZCNative ad);

    /**
     * Bridges the parent's callback names to this class's abstract ones, passing the AdsNativeVO
     * on as an AdsVO.
     */
    @Override
    public void onReceiveAdVoSucceed(AdsNativeVO adsNativeVO) {
        onReceiveAdVoSucceed((AdsVO) adsNativeVO);
    }

    @Override
    public void onLandpageShown(ZCNative ad) {
        onLandPageShown(ad);
    }

    /**
     * Interstitial loads are ignored here.
     */
    @Override
    public void onInterstitialLoadSucceed(ZCNative ad) {
    }
}
