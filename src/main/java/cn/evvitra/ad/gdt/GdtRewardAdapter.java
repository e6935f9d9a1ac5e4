/*
 * Wraps a GDT rewarded-video ad in the AdAdapterBase contract. initEvvitraMulVideoView creates and
 * loads the ad and forwards SDK events to the inherited listener under slotIndex + slotId, which
 * is just slotId because slotIndex starts empty. onShow plays the ad only if isReady confirms it
 * is loaded, not yet shown and not close to expiry; otherwise it reports a failure.
 */
package cn.evvitra.ad.gdt;

import android.app.Activity;
import android.os.SystemClock;

import cn.evvitra.ad.view2.AdAdapterBase;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

// 激励视频
public class GdtRewardAdapter extends AdAdapterBase {
    public RewardVideoAD rewardVideoAd;
    private final String TAG = GdtRewardAdapter.class.getName();

    public GdtRewardAdapter(Activity activity, String slotId,String appId) {
        this.activity = activity;
        this.slotId = slotId;
        this.appId = appId;
        slotIndex = "";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // appId and slotId are passed to the SDK in that order.
        rewardVideoAd = new RewardVideoAD(activity, appId, slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Load is announced only for an ad that has not been shown yet, so a stale load
                // callback after playback is ignored.
                if (rewardVideoAd != null && !rewardVideoAd.hasShown() && listener != null) {
                    listener.onLoadVideo(slotIndex + slotId);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (listener != null) {
                    listener.onVideoPlayStart(slotIndex + slotId);
                }

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onRewardVerify(slotIndex + slotId);
                }
            }

            @Override
            public void onADClick() {
                if (listener != null) {
                    listener.onVideoClicked(slotIndex + slotId);
                }

            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoFinish(slotIndex + slotId);
                }

            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    listener.onVideoClosed(slotIndex + slotId);
                }
            }

            @Override
            public void onError(AdError error) {
                // Every SDK error is reported with the fixed code 16 and a fixed message, so the
                // SDK's own code and message are dropped.
                reportFailure(slotIndex + slotId, 16, "请求未获取到数据");
            }
        });
        rewardVideoAd.loadAD();
    }

    @Override
    public void onShow() {
        if (isReady()) {
            rewardVideoAd.showAD();
        } else {
            reportFailure(slotIndex + slotId);
        }
    }

    @Override
    public boolean isReady() {
        // Requires at least one second of margin before expiry: with an expire timestamp of 50000,
        // elapsedRealtime 48999 is ready and 49000 is not.
        return rewardVideoAd != null && !rewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Drops the listener and ad references, so later SDK callbacks find a null listener and
     * isReady returns false.
     */
    @Override
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
