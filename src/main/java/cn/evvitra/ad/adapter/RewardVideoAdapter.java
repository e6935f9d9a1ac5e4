/*
 * Loads and plays a TTAdSdk reward video and forwards its events to the inherited listener with
 * identifiers built as slotIndex + appId. initEvvitraMulVideoView starts the load and must run
 * before onShow. The ad object arrives in onRewardVideoAdLoad, but the ready flag turns true only
 * once the video is cached, and only then will onShow play it. Each show uses up readiness, so
 * another init call is needed before the next show.
 */
package cn.evvitra.ad.adapter;

import android.app.Activity;

import cn.evvitra.ad.view2.AdAdapterBase;
import cn.evvitra.ad.utils.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAdapter extends AdAdapterBase {
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    private final String tag = RewardVideoAdapter.class.getName();
    /**
     * Set on the first active-download callback and cleared on idle.
     */
    private boolean downloading;
    private boolean ready = false;//视频素材是否已经加载完成

    /**
     * No TTAdNative is created here; each init call creates a new one. slotIndex is a string in
     * this base class and is set empty, so identifiers start out equal to appId.
     */
    public RewardVideoAdapter(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        slotIndex = "";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // Defaults of 1080 by 1920 apply to both sides when either is unset.
        if (this.adWidth <= 0 || this.adHeight <= 0) {
            this.adWidth = 1080;
            this.adHeight = 1920;
        }
        // Reset first so isReady reports false while the new load is in flight, even if an earlier
        // video was cached.
        this.ready = false;
        AdLogger.log(tag, "initEvvitraMulVideoView" + this.appId);
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.appId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(this.adWidth, this.adHeight)
                .setOrientation(2)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.log(tag, "onError:code=" + code + "message=" + message);
                reportFailure(slotIndex + appId, code, message);
            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.log(tag, "rewardVideoAd video cached");
                // Readiness comes from caching, not from onRewardVideoAdLoad, so a loaded but
                // uncached video cannot be shown.
                ready = true;
                if (listener != null) {
                    listener.onLoadVideo(slotIndex + appId);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                AdLogger.log(tag, "rewardVideoAd loaded");
                // Listeners are attached as soon as the ad object arrives, before any show can
                // happen.
                RewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;
                RewardVideoAdapter.this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdLogger.log(tag, "rewardVideoAd show");
                        if (listener != null) {
                            listener.onVideoPlayStart(slotIndex + appId);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.log(tag, "rewardVideoAd bar click");
                        if (listener != null) {
                            listener.onVideoClicked(slotIndex + appId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.log(tag, "rewardVideoAd close");
                        if (listener != null) {
                            listener.onVideoClosed(slotIndex + appId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.log(tag, "rewardVideoAd complete");
                        if (listener != null) {
                            listener.onVideoFinish(slotIndex + appId);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        AdLogger.log(tag, "rewardVideoAd error");
                        // Playback errors use the identifier-only reportFailure form, with no code
                        // or message.
                        reportFailure(slotIndex + appId);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        AdLogger.log(tag, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // A reward is passed on only when the SDK has verified it; amount and name
                        // are only logged.
                        if (listener != null && rewardVerify) {
                            listener.onRewardVerify(slotIndex + appId);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }


                });
                RewardVideoAdapter.this.rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdLogger.log(tag, "onIdle");
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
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

    @Override
    public void onShow() {
        // Needs both a loaded ad and a cached video, or reportFailure is called and nothing plays.
        // ready is cleared after showing, so a second onShow without a new init fails.
        if (rewardVideoAd != null && ready) {
            rewardVideoAd.showRewardVideoAd(activity);
            ready = false;
        } else {
            reportFailure(slotIndex + appId);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Clears the references to the TTAdNative, the listener and the ad without calling destroy on
     * the ad. Later callbacks from it skip the listener because it is now null.
     */
    @Override
    public void onDestroy() {
        if (adNative != null) {
            adNative = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
