/*
 * Builds a ZytRewardAd only when the channel equals the string form of DspType.ZYT_REWARD; any
 * other channel, including null, gives null.
 */
package com.ads.mediation;

import android.content.Context;

import mobi.android.base.DspType;

public class RewardAdFactory {

    public static BaseRewardAd create(
            final Context context, final String channel, final AdConfigBean.SequenceFlow config) {
        if (DspType.ZYT_REWARD.toString().equals(channel)) {
            return new ZytRewardAd(context, config);
        }
        return null;
    }
}
