/*
 * Drives ZYT reward ads for the engine-based flow. loadAd stores the slot and flow, then either
 * reports an already-ready ad or starts a load that registers this engine with ZytRewardAdManager
 * under its ad unit. isReady and showAd look up the engine registered for that ad unit, which may
 * be another instance that loaded it, and use that engine's RewardAd.
 */
package com.ads.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;
import mobi.android.dsp.RewardAd;
import mobi.android.dsp.RewardAdListener;

@LocalLogTag("ZytRewardAdEngine")
public class ZytRewardAdEngine extends BaseRewardEngine {

    RewardAd rewardAd;

    public ZytRewardAdEngine(Context context, AdConfigBean.SequenceFlow sequenceFlow, AdLoadListener adLoadListener,
                               AdShowListener adShowListener) {
        super(context, sequenceFlow, adLoadListener, adShowListener);
    }

    /**
     * load ad
     */
    @Override
    public boolean loadAd(String slotId,int flow) {
        this.slotId = slotId;
        this.flow = flow;
        // When the SDK is not ready, the call reports the check, starts init, and returns false
        // without loading. The caller has to call loadAd again later.
        if(!ZytRewardAdManager.getInstance().isInitialized()){
            LocalLog.d("OperateAdByEngine flow Zyt not init "+" slotId:"+slotId+" flow:"+flow);
            AdReporter.reportEngineCheck(slotId,String.valueOf(flow), " Zyt not init",BaseRewardEngine.Action.ACTION_LOAD.toString());
            ZytRewardAdManager.getInstance().init();
           return false;
        }

        // Returns true only when an ad is already loaded and is notified right away. A new load
        // returns false, and its result arrives through notifyLoaded.
        if(isReady(slotId)){
            notifyLoaded(getSequenceFlow().getAdUnitId());
            return true;
        }else{
            loadRewardAd();
        }
        return false;
    }

    /**
     * show ad
     */
    @Override
    public void showAd(String slotId) {
        this.slotId = slotId;
        String adUnit = getSequenceFlow().getAdUnitId();
        // The cast and the show assume an engine was registered for this ad unit by an earlier
        // load.
        ZytRewardAdEngine channel = (ZytRewardAdEngine) ZytRewardAdManager.getInstance().getEngine(adUnit);
        channel.rewardAd.show();
        ZytRewardAdManager.getInstance().markShown(adUnit);
    }

    /**
     * ad is ready or not
     */
    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        ZytRewardAdManager.getInstance().recordReadyCheck(slotId, getSequenceFlow().getAdUnitId(),flowId);

        String adUnit = getSequenceFlow().getAdUnitId();
        ZytRewardAdEngine channel = (ZytRewardAdEngine) ZytRewardAdManager.getInstance().getEngine(adUnit);
        if(channel == null) {
            return false;
        }
        return channel.rewardAd.isReady();
    }



    public void notifyLoaded(String adUnit) {
        // Needs a non-empty slotId, which loadAd, showAd and isReady set, and a load listener.
        // Otherwise the load goes unreported.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdReporter.reportEngineLoaded(slotId, flow, getDspType().toString(), adUnit);
        }
    }

    @Override
    protected DspType getDspType() {
        return DspType.ZYT_REWARD;
    }

    private void loadRewardAd() {
        Logger.debug("start");
        AdReporter.reportRequest(flowId, getDspType().getPlatform(), "reward", slotId, getSequenceFlow().getAdUnitId());
        // Registered before the RewardAd is created, so later isReady and showAd calls for this ad
        // unit reach this engine.
        ZytRewardAdManager.getInstance().putEngine(getSequenceFlow().getAdUnitId(), this);
        rewardAd = new RewardAd(getContext());
        rewardAd.setAdUnit(getSequenceFlow().getAdUnitId());
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug("...");
                notifyLoaded(getSequenceFlow().getAdUnitId());
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onShow(View view) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onFinish(boolean b) {

            }

            @Override
            public void onVideoReady() {

            }
        });
        Logger.debug("load");
        rewardAd.load();

        ZytRewardAdManager.getInstance().recordLoad(getDspType().name(),getSequenceFlow().getAdUnitId());
    }
}
