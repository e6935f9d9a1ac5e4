/*
 * Wraps a Kuaishou rewarded-video ad in the AdAdapterBase contract. The constructor initialises
 * the SDK with appId. initEvvitraMulVideoView loads an ad for the numeric slotId and keeps the
 * first one returned. onShow attaches the interaction listener and plays that ad, or reports a
 * failure when none is usable. Every event is reported under slotIndex + slotId, which is just
 * slotId because slotIndex starts empty.
 */
package cn.evvitra.ad.ks;

import android.app.Activity;

import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.view2.AdAdapterBase;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

// 激励视频
public class KsRewardAdapter extends AdAdapterBase {
    private KsRewardVideoAd rewardVideoAd;
    private final String TAG = KsRewardAdapter.class.getName();

    public KsRewardAdapter(Activity activity, String slotId, String appId) {
        this.activity = activity;
        this.slotId = slotId;
        // appId is used only for SDK initialisation and is not stored in the appId field.
        KsAdSDK.init(activity, new SdkConfig.Builder().appId(appId).showNotification(true).debug(ADManager.isSDKDebug()).build());
        slotIndex = "";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // slotId must parse as a long; a non-numeric id throws here before any request is sent.
        long adPositionId = Long.parseLong(slotId);
        AdScene scene = new AdScene(adPositionId);
        KsAdSDK.getAdManager().loadRewardVideoAd(scene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's own code and message are passed to the failure report unchanged,
                // unlike the empty-list case below.
                reportFailure(slotIndex + slotId, code, msg);
                AdLogger.log(TAG, "" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept. Each successful load replaces the previous one,
                    // so isReady and onShow always refer to the latest load.
                    rewardVideoAd = list.get(0);
                    if (rewardVideoAd != null && listener != null) {
                        listener.onLoadVideo(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                } else {
                    // An empty or null list is reported with the fixed code 16 and an empty
                    // message.
                    reportFailure(slotIndex + slotId, 16, "");
                }
            }

        });
    }

    @Override
    public void onShow() {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            // The interaction listener is set just before playback, so events from this showing go
            // to whatever listener is current at that moment.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onVideoClicked(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                }

                @Override
                public void onPageDismiss() {
                    if (listener != null) {
                        listener.onVideoClosed(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A playback error is reported through reportFailure with only the slot
                    // identifier; the SDK's code and extra values are dropped.
                    reportFailure(slotIndex + slotId);
                    AdLogger.log(TAG, "");
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoFinish(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        listener.onVideoPlayStart(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                }

                @Override
                public void onRewardVerify() {
                    if (listener != null) {
                        listener.onRewardVerify(slotIndex + slotId);
                    }
                    AdLogger.log(TAG, "");
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // Reached when no ad has loaded or the loaded ad is no longer enabled.
            reportFailure(slotIndex + slotId);
            AdLogger.log(TAG, "");
        }
    }

    @Override
    public boolean isReady() {
        // Uses the same condition as onShow, so true here means onShow will try to play the ad
        // rather than report a failure.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * After this, isReady returns false and onShow reports a failure until a new ad is loaded.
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
