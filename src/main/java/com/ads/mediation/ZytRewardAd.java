/*
 * Adapts the ZYT reward ad to BaseRewardAd. load initializes ZytRewardAdManager when needed,
 * creates a RewardAd for the configured ad unit, and maps its load, error, show, click and finish
 * callbacks to the base notify methods. show only plays an ad that reports ready.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.View;

import com.ads.api.MediationRewardListener;

import mobi.android.base.DspType;
import mobi.android.dsp.RewardAd;
import mobi.android.dsp.RewardAdListener;

public class ZytRewardAd extends BaseRewardAd {
    private RewardAd rewardAd;

    public ZytRewardAd(Context context, AdConfigBean.SequenceFlow sequenceFlow) {
        super(context, sequenceFlow);
    }

    @Override
    public DspType getDspType() {
        return DspType.ZYT_REWARD;

    }

    @Override
    public void load() {
        if (!ZytRewardAdManager.getInstance().isInitialized()) {
            ZytRewardAdManager.getInstance().init();
        }
        // Each load replaces the previous RewardAd, so readiness and show refer to the latest
        // request.
        rewardAd = new RewardAd(getContext());
        rewardAd.setAdUnit(getConfig().getAdUnitId());
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onVideoReady() {
            }

            @Override
            public void onAdLoaded() {
                notifyLoaded(ZytRewardAd.this);
            }

            @Override
            public void onError(String error) {
                notifyError(error);
            }

            @Override
            public void onShow(View view) {
                notifyShow();
            }

            @Override
            public void onAdClicked() {
                notifyClick();
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFinish(boolean isReward) {
                notifyFinish(isReward);
            }
        });
        rewardAd.load();
    }

    @Override
    public boolean isReady() {
        // True once the ad that load() created has finished loading.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void show(MediationRewardListener adListener) {
        if (rewardAd != null && isReady()) {
            // The caller's listener is set before playback so the show, click and finish
            // notifications reach it. When the ad is not ready, nothing is shown and the listener
            // is not set.
            setListener(adListener);
            rewardAd.show();
        }
    }
}
