/*
 * Wraps the SDK's reward video ad for the adapter base. initEvvitraMulVideoView builds and loads
 * the ad, and onShow plays it once isReady holds. The SDK callbacks become tracking reports and
 * videoListener events keyed by the slot id. onPause and onResume pass through to the ad, and
 * onDestroy drops the listener and the ad reference.
 */
package cn.evvitra.ad.reward;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;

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
        // App and slot ids come from dataBean only when it is non-null; the empty prefix makes
        // every id passed on just the slot id.
        this.activity = activity;
        this.dataBean = dataBean;
        idPrefix = "";
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
    }

    @Override
    public void initEvvitraMulVideoView() {
        // Each call replaces rewardVideoAd, so isReady and onShow follow the latest load; the
        // request goes out at load, after the app id and request tracking.
        rewardVideoAd = new RewardVideoAd(activity, slotId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                // Load success is signalled on download success, so the caller hears of it only
                // once the video is cached.
                if (videoListener != null) {
                    videoListener.onLoadVideo(idPrefix + slotId);
                }
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed download is reported as a play failure, not a load failure.
                notifyPlayFailed(idPrefix + slotId);
            }

            @Override
            public void playCompletion() {
                // Finish and reward events are sent together, so in this class the reward follows
                // completed playback only.
                if (videoListener != null) {
                    videoListener.onVideoFinish(idPrefix + slotId);
                }
                if (videoListener != null) {
                    videoListener.onRewardVerify(idPrefix + slotId);
                }
            }

            @Override
            public void onAdShow() {
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick() {
                if (null != dataBean) {
                    // Click tracking here passes no touch tracker, unlike the clicks in
                    // BaiduAdProvider.
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // Closing sends no reward or finish event; those come only from playCompletion.
                if (videoListener != null) {
                    videoListener.onVideoClosed(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // SDK load failures reach the caller with code 9 and the SDK's reason.
                notifyLoadFailed(idPrefix + slotId, 9, reason);
            }
        });
        rewardVideoAd.setAppSid(appId);
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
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
        // With no ready ad, show is never called and a play failure is reported instead.
        if (isReady()) {
            //播放视频。在成功缓冲广告后任意时刻播放。
            rewardVideoAd.show();
        } else {
            notifyPlayFailed(idPrefix + slotId);
        }
    }

    @Override
    public boolean isReady() {
        // False until a load has created the ad and the SDK reports it ready.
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
        // Clearing videoListener makes later SDK callbacks skip their listener calls, and clearing
        // rewardVideoAd makes isReady return false.
        if (videoListener != null) {
            videoListener = null;
        }
        if (null != rewardVideoAd) {
            rewardVideoAd = null;
        }
    }

}
