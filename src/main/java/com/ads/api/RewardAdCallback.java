/*
 * Host callback handing over a loaded reward ad for a placement.
 */
package com.ads.api;

public interface RewardAdCallback {
    void onLoaded(String placementId, MediationRewardAd ad);
}
