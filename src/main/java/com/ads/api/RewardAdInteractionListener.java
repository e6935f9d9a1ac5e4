/*
 * Hears a shown reward ad's show, its click, and its end with whether a reward was earned.
 */
package com.ads.api;

public interface RewardAdInteractionListener {
    void onADShow(String slotId);

    void onADClick(String slotId);

    void onADFinish(String slotId, boolean rewarded);
}
