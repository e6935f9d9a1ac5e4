/*
 * Runs a HyAdX rewarded ("motivate") video through the adapter base. initEvvitraMulVideoView
 * resets the state flags, then builds and loads a new ad whose callbacks send tracking URLs and
 * forward events to videoListener. isReady reports whether a fill has arrived, and onShow plays
 * the ad. playStarted and playEnded make the impression and the start, finish and reward callbacks
 * fire at most once per load, even if the SDK repeats them. Load and download failures go through
 * notifyLoadFailed and notifyPlayFailed.
 */
package cn.evvitra.ad.hyadx;

import android.app.Activity;
import android.view.View;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.utils.AdLogger;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenListener;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 激励视频 adapter
 */
public class RewardVideoAdapter extends AdAdapterBase {
    /**
     * log打印标志
     */
    private String logTag = RewardVideoAdapter.class.getName();
    /**
     * 激励视频广告
     */
    private HyAdXOpenMotivateVideoAd motivateVideoAd;
    /**
     * Set to true only by onAdFill and reset by each initEvvitraMulVideoView; isReady returns it.
     */
    private boolean loaded = false;
    /**
     * Guards the impression report and the start callback so they happen once per load.
     */
    private boolean playStarted = false;
    /**
     * Guards the finish and reward callbacks so they happen once per load.
     */
    private boolean playEnded = false;


    /**
     * Same setup as the banner adapter: ids are copied only when both arguments are non-null, the
     * "H_" prefix is used, and the SDK is initialised with the application context.
     */
    public RewardVideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
        idPrefix = "H_";
        //初始化SDK
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), appId);
        }
    }

    @Override
    public void initEvvitraMulVideoView() {
        // The flags are reset before the new ad is built, so a reused adapter is not ready until
        // the new fill and can report start and end again.
        loaded = false;
        playStarted = false;
        playEnded = false;
        AdLogger.log(logTag, "initEvvitraMulVideoView" + idPrefix + appId);
        motivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, slotId, new HyAdXOpenListener() {

            @Override
            public void onAdFill(int code, String message, View view) {
                AdLogger.log(logTag, "onAdFill: ");
                loaded = true;
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onLoadVideo(idPrefix + slotId);
                }
            }

            @Override
            public void onAdShow(int code, String message) {
                // Only logged; impression tracking is sent on the first play start instead.
                AdLogger.log(logTag, "onAdShow: ");
            }

            @Override
            public void onAdClick(int code, String message) {
                AdLogger.log(logTag, "onAdClick: ");
                if (dataBean != null) {
                    // No touches are tracked for video, so the click report passes null.
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String message) {
                AdLogger.log(logTag, "onAdClose: ");
                if (videoListener != null) {
                    videoListener.onVideoClosed(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AdLogger.log(logTag, "onAdFailed: " + code + " " + message);
                // Unlike the banner and splash, failure handling is left to notifyLoadFailed.
                notifyLoadFailed(idPrefix + slotId, code, message);
            }


            @Override
            public void onVideoDownloadSuccess(int code, String message) {
                AdLogger.log(logTag, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoDownloadFailed(int code, String message) {
                AdLogger.log(logTag, "onVideoDownloadFailed: ");
                // A download failure is reported as a play failure rather than a load failure.
                notifyPlayFailed(idPrefix + slotId);
            }

            @Override
            public void onVideoPlayStart(int code, String message) {
                // Later start callbacks for the same load are ignored once the flag is set.
                if (!playStarted) {
                    AdLogger.log(logTag, "onVideoPlayStart: ");
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getImp_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoPlayStart(idPrefix + slotId);
                    }
                    playStarted = true;
                }
            }

            @Override
            public void onVideoPlayEnd(int code, String message) {
                // The end of playback triggers both onVideoFinish and onRewardVerify in that
                // order; no other callback grants the reward.
                if (!playEnded) {
                    AdLogger.log(logTag, "onVideoPlayEnd: ");
                    if (videoListener != null) {
                        videoListener.onVideoFinish(idPrefix + slotId);
                    }
                    if (videoListener != null) {
                        videoListener.onRewardVerify(idPrefix + slotId);
                    }
                    playEnded = true;
                }
            }
        });
        // Here load runs first and request tracking is sent after it, the reverse of the banner
        // and splash order.
        motivateVideoAd.load();
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
    }

    @Override
    public void onShow() {
        // Requires initEvvitraMulVideoView to have run first, since motivateVideoAd is created
        // there.
        motivateVideoAd.show();
    }

    @Override
    public boolean isReady() {
        // This is true once a fill has arrived and stays true after playback until the next
        // initEvvitraMulVideoView.
        return loaded;
    }

    @Override
    public void onDestroy() {
        // Only the ad reference is dropped. The three flags keep their values until
        // initEvvitraMulVideoView runs again.
        if (motivateVideoAd != null) {
            motivateVideoAd = null;
        }
    }

    /**
     * Empty, unlike the splash adapter; pausing has no effect on video callbacks.
     */
    @Override
    public void onPause() {

    }

    /**
     * Empty, like onPause.
     */
    @Override
    public void onResume() {

    }
}
