/*
 * Callbacks for a reward ad request's start, its loaded ad, or its error message.
 */
package com.ads.mediation;

import com.ads.api.MediationRewardAd;

public interface AdRequestListener {

    void onRequest();

    void onLoaded(MediationRewardAd ad);

    void onError(String msg);
}
