/*
 * Loads and plays a Sigmob rewarded video through the instance from
 * WindRewardedVideoAd.sharedInstance, relaying its callbacks to videoListener and firing dataBean
 * tracking URLs. The constructor starts the Sigmob SDK only when both app id and app key are
 * present. initEvvitraMulVideoView installs the listener, reports the request and loads adRequest
 * for slotId. isReady asks the SDK about slotId, and onShow reuses the stored adRequest, so both
 * depend on that load having run. onDestroy clears the listener again.
 */
package cn.evvitra.ad.sigmob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import cn.evvitra.ad.utils.AdLogger;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * sigmob 激励视频
 */
public class SigmobRewardVideoAdapter extends AdAdapterBase {
    /** 展示广告实例 */
    private WindRewardedVideoAd rewardedVideoAd;
    /** 请求实例 */
    private WindRewardAdRequest adRequest;

    private final static String emptyString = "";

    /**
     * 构造方法
     */
    @SuppressLint("MissingPermission")
    public SigmobRewardVideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (activity != null && dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            String appKey = dataBean.getAppkey();
            // The SDK is started here only when both appId and appKey are non-null and non-empty;
            // otherwise only the fields are set.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                WindAds ads = WindAds.sharedAds();
                ads.setDebugEnable(AdLogger.isDebugEnabled(activity));
                WindAds.requestPermission(activity);//权限申请
                ads.startWithOptions(activity.getApplication(), new WindAdOptions(appId, appKey));
            }
        }
        idPrefix = emptyString;
    }

    /**
     * 初始化具体渠道实例
     */
    @Override
    public void initEvvitraMulVideoView() {
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // The listener is installed before loadAd, so the load result cannot arrive before it is
        // in place.
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // 加载成功
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (videoListener != null) {
                    // Callbacks report the placementId the SDK passes, while onShow's failure path
                    // uses slotId.
                    videoListener.onLoadVideo(idPrefix + placementId);
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                // 播放开始
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(idPrefix + placementId);
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                // 播放完成
                if (videoListener != null) {
                    videoListener.onVideoFinish(idPrefix + placementId);
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                // 点击
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoClicked(idPrefix + placementId);
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // 关闭
                if (windRewardInfo != null) {
                    if (windRewardInfo.isComplete()) {
                        // 视频播放完成，向用户发放奖励
                        if (videoListener != null) {
                            videoListener.onRewardVerify(idPrefix + placementId);
                        }
                    }
                }
                if (videoListener != null) {
                    videoListener.onVideoClosed(idPrefix + placementId);
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                // 加载失败
                notifyLoadFailed(idPrefix + placementId, windAdError.getErrorCode(), windAdError.toString());
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                notifyPlayFailed(idPrefix + placementId);
            }
        });

        // The request is kept in a field because onShow passes the same object to show.
        adRequest = new WindRewardAdRequest(slotId, null, null);
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        rewardedVideoAd.loadAd(adRequest);
    }

    /**
     * 展示视频
     */
    @Override
    public void onShow() {
        try {
            // 播放激励视频
            if (isReady() && adRequest != null && activity != null) {
                rewardedVideoAd.show(activity, adRequest);
            }
        } catch (IllegalArgumentException e) {
            notifyPlayFailed(idPrefix + slotId);
        }
    }

    /**
     * 激励视频是否准备好
     */
    @Override
    public boolean isReady() {
        if (rewardedVideoAd != null) {
            // Readiness is asked per slotId, so it reflects the placement this adapter loaded.
            return rewardedVideoAd.isReady(slotId);
        }
        return false;
    }

    /**
     * 回收资源
     */
    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            // Clearing the listener on destroy stops later SDK events from calling back into this
            // adapter.
            rewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
