/*
 * A reward ad that reports whether it is ready and shows with an interaction listener.
 */
package com.ads.api;

public interface MediationRewardAd {
    void show(MediationRewardListener listener);

    boolean isReady();
}
