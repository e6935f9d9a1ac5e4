/*
 * Plays a GDT reward video for one mediation source. initEvvitraMulVideoView sends request
 * tracking, then builds and loads a RewardVideoAD, whose listener turns GDT events into tracking
 * reports and videoListener calls. isReady gates onShow, which either plays the ad or reports a
 * play failure.
 */
package cn.evvitra.ad.gdt2;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * A reward video source on GDT.
 */
public class Sdk40VideoView extends AdAdapterBase {
    private RewardVideoAD rewardVideoAd;
    /**
     * Set by onADLoad and not cleared afterwards; isReady also checks hasShown and expiry, so a
     * used or stale ad is not shown again.
     */
    private boolean loaded;

    public Sdk40VideoView(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        idPrefix = "G_";
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            // The GDT SDK is initialised with the source's app id before any ad is built. With a
            // null dataBean this is skipped, and appId and slotId stay unset.
            GDTADManager.getInstance().initWith(activity, appId);
        }
    }

    private String adId() {
        // For slot 1234 the id is G_1234; every listener call uses this form.
        return idPrefix + slotId;
    }

    @Override
    protected void initEvvitraMulVideoView() {
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        rewardVideoAd = new RewardVideoAD(activity, appId, slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Set before onLoadVideo so that a host calling isReady or onShow inside that
                // callback finds the ad ready.
                loaded = true;
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onLoadVideo(adId());
                }
            }

            @Override
            public void onVideoCached() {
            }

            // Impression tracking is sent here; onADExpose sends nothing.
            @Override
            public void onADShow() {
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(adId());
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
                if (videoListener != null) {
                    videoListener.onRewardVerify(adId());
                }
            }

            @Override
            public void onADClick() {
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoClicked(adId());
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoListener != null) {
                    videoListener.onVideoFinish(adId());
                }
            }

            @Override
            public void onADClose() {
                if (videoListener != null) {
                    videoListener.onVideoClosed(adId());
                }
            }

            @Override
            public void onError(AdError error) {
                // GDT's own error code and message are passed through unchanged.
                notifyLoadFailed(adId(), error.getErrorCode(), error.getErrorMsg());
            }
        });
        rewardVideoAd.loadAD();
    }

    @Override
    public void onShow() {
        if (isReady()) {
            rewardVideoAd.showAD();
        } else {
            notifyPlayFailed(adId());
        }
    }

    @Override
    public boolean isReady() {
        // The expiry timestamp is compared with elapsedRealtime, the clock it is measured against.
        // Once that time passes, the ad counts as not ready even if it was never shown.
        return loaded && rewardVideoAd != null && !rewardVideoAd.hasShown()
                && SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Dropping the ad makes isReady false, so a later onShow reports a play failure instead of
        // playing.
        rewardVideoAd = null;
    }
}
