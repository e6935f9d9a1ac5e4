/*
 * Loads and plays a Pangle rewarded video, forwarding each SDK event to videoListener under the id
 * idPrefix + slotId and firing the matching dataBean tracking URLs. initEvvitraMulVideoView must
 * run first: it reports the request, starts the load, keeps the loaded ad in rewardVideoAd and
 * sets cached once the SDK reports the video cached. onShow plays only when both the ad and the
 * cached flag are present, then clears cached, so each load allows one play. isReady simply
 * returns cached.
 */
package cn.evvitra.ad.adapter2;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 穿山甲激励视频
 */
public class PangleRewardVideoAdapter extends AdAdapterBase {
    private final String tag = PangleRewardVideoAdapter.class.getName();

    private TTRewardVideoAd rewardVideoAd;
    private boolean downloadActive;
    // 视频是否缓存成功
    private boolean cached = false;

    /**
     * 构造方法
     */
    public PangleRewardVideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
        // The SDK permission request runs only when dataBean is non-null, and then activity must
        // be non-null because its application is read.
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplication());
        }
        // An empty prefix makes every reported id equal to slotId alone.
        idPrefix = "";
    }

    /**
     * 初始化具体渠道实例
     */
    @Override
    public void initEvvitraMulVideoView() {
        // A missing or non-positive size falls back to portrait 1080x1920; e.g. width 0 with
        // height 720 becomes 1080 by 1920, since either bad value replaces both.
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 1080;
            imageHeight = 1920;
        }

        // Reset so a reload cannot be shown until the new video reports cached again.
        cached = false;
        // 创建Pangle Native概念实例
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setOrientation(2) //期望视频的播放方向
                .build();
        if (dataBean != null) {
            // Request tracking fires before the load call, whether or not the load later succeeds.
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // 加载失败
            @Override
            public void onError(int code, String msg) {
                notifyLoadFailed(idPrefix + slotId, code, msg);
            }

            // 穿山甲缓存成功回调
            @Override
            public void onRewardVideoCached() {
                // Only this callback makes the ad playable, so onLoadVideo is sent here;
                // onRewardVideoAdLoad alone stores the ad but leaves isReady false.
                cached = true;
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onLoadVideo(idPrefix + slotId);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Interaction and download listeners are attached as soon as the ad arrives,
                // before any show, so show-time events reach videoListener.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                        }
                        if (videoListener != null) {
                            videoListener.onVideoPlayStart(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getClk_tracking());
                        }
                        if (videoListener != null) {
                            videoListener.onVideoClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (videoListener != null) {
                            videoListener.onVideoClosed(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (videoListener != null) {
                            videoListener.onVideoFinish(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        notifyPlayFailed(idPrefix + slotId);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward goes out only when the SDK marks it verified; the amount and
                        // name are not passed on.
                        if (videoListener != null && rewardVerify) {
                            videoListener.onRewardVerify(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });


                // 穿山甲激励视频设置APP下载监听
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActive) {
                            downloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    /**
     * 展示视频
     */
    @Override
    public void onShow() {
        // A second call after a successful show reports a play failure until a new load caches
        // another video, because cached is cleared here.
        if (rewardVideoAd != null && cached) {
            rewardVideoAd.showRewardVideoAd(activity);
            cached = false;
        } else {
            notifyPlayFailed(idPrefix + slotId);
        }
    }

    @Override
    public boolean isReady() {
        return cached;
    }

    /**
     * 回收资源
     */
    @Override
    public void onDestroy() {
        // Once the reference is dropped, a later onShow takes the failure branch.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
