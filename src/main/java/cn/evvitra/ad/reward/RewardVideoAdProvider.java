package cn.evvitra.ad.reward;

import android.app.Activity;

import cn.evvitra.ad.mediation.base.AdAdapterBase;
import cn.evvitra.ad.mediation.base.TrackingReporter;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class RewardVideoAdProvider extends AdAdapterBase {

    private final String logTag = RewardVideoAdProvider.class.getName();
    /**
     * 激励视频广告
     */
    public RewardVideoAd rewardVideoAd;

    /**
     * 封装百度激励视频广告的类
     *
     * @param activity 应用的上下文
     * @param dataBean 广告数据
     */
    public RewardVideoAdProvider(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.adData = dataBean;
        slotPrefix = "";
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
    }

    @Override
    public void initEvvitraMulVideoView() {
        rewardVideoAd = new RewardVideoAd(activity, slotId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                if (videoCallback != null) {
                    videoCallback.onLoadVideo(slotPrefix + slotId);
                }
                if (null != adData) {
                    TrackingReporter.report(null, adData.getResp_tracking());
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                notifyFailed(slotPrefix + slotId);
            }

            @Override
            public void playCompletion() {
                if (videoCallback != null) {
                    videoCallback.onVideoFinish(slotPrefix + slotId);
                }
                if (videoCallback != null) {
                    videoCallback.onRewardVerify(slotPrefix + slotId);
                }
            }

            @Override
            public void onAdShow() {
                if (null != adData) {
                    TrackingReporter.report(null, adData.getImp_tracking());
                }
                if (videoCallback != null) {
                    videoCallback.onVideoPlayStart(slotPrefix + slotId);
                }
            }

            @Override
            public void onAdClick() {
                if (null != adData) {
                    TrackingReporter.report(null, adData.getClk_tracking());
                }
                if (videoCallback != null) {
                    videoCallback.onVideoClicked(slotPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                if (videoCallback != null) {
                    videoCallback.onVideoClosed(slotPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                notifyFailed(slotPrefix + slotId, 9, reason);
            }
        });
        rewardVideoAd.setAppSid(appId);
        if (null != adData) {
            TrackingReporter.report(null, adData.getReq_tracking());
        }
        rewardVideoAd.load();
    }

    @Override
    public void onPause() {
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }
    /**
     * 播放视频
     */
    @Override
    public void onShow() {
        if (isReady()) {
            //播放视频。在成功缓冲广告后任意时刻播放。
            rewardVideoAd.show();
        } else {
            notifyFailed(slotPrefix + slotId);
        }
    }

    @Override
    public boolean isReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        } else {
            return false;
        }
    }


    @Override
    public void onResume() {
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (videoCallback != null) {
            videoCallback = null;
        }
        if (null != rewardVideoAd) {
            rewardVideoAd = null;
        }
    }

}
