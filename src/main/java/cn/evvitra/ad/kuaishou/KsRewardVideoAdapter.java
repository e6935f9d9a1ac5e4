/*
 * Loads and shows one rewarded video ad through the Ks ad SDK under this project's video adapter
 * contract. initEvvitraMulVideoView sends request tracking and starts the load. A successful load
 * stores the first ad in rewardVideoAd and fires videoListener.onLoadVideo, while errors and empty
 * results go to notifyLoadFailed. onShow should follow a successful load: it registers SDK
 * callbacks that forward click, close, play and reward events with tracking and then shows the ad,
 * or it reports a play failure when no usable ad is stored. isReady uses the same test as onShow.
 */
package cn.evvitra.ad.kuaishou;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.AdAdapterBase;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.utils.AdLogger;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 激励视频
 */
public class KsRewardVideoAdapter extends AdAdapterBase {

    /**
     * Set only by a successful load and read by onShow and isReady; each new successful load
     * replaces it.
     */
    private KsRewardVideoAd rewardVideoAd;
    private String logTag = KsRewardVideoAdapter.class.getName();

    public KsRewardVideoAdapter(Activity context, MulAdData.DataBean data) {
        activity = context;
        dataBean = data;
        if (data != null && context != null) {
            appId = data.getAppid();
            slotId = data.getSlotid();
        }
        idPrefix = "";
        // The SDK is initialised per adapter instance and only when an Activity is given, as in
        // the native adapter.
        if (context != null) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .debug(ADManager.isSDKDebug())
                    .build());
        }
    }


    @Override
    public void initEvvitraMulVideoView() {
        AdLogger.log(logTag, "initEvvitraMulVideoView" + idPrefix);

        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // slotId must parse as a long, for example "5678" gives position 5678; otherwise
        // NumberFormatException is thrown after request tracking was already sent.
        long posId = Long.parseLong(slotId);
        AdScene scene = new AdScene(posId);

        KsAdSDK.getAdManager().loadRewardVideoAd(scene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyLoadFailed(idPrefix + slotId, code, msg);
                AdLogger.log(logTag, "onError" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first ad of a non-empty list is kept; a null or empty list fails the
                // load with code 16.
                if (list != null && list.size()>0){
                    rewardVideoAd = list.get(0);
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onLoadVideo(idPrefix + slotId);
                    }
                }else {
                    notifyLoadFailed(idPrefix + slotId, 16, "请求未获取到数据");
                }
            }


        });

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShow() {
        // isAdEnable is checked as well as non-null, so an ad the SDK reports as unusable is
        // treated like no ad at all.
        if(rewardVideoAd != null && rewardVideoAd.isAdEnable()){
            // The callbacks are registered on every call just before showing, replacing any set on
            // the same ad earlier.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    AdLogger.log(logTag, "");

                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getClk_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoClicked(idPrefix + slotId);
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLogger.log(logTag, "");

                    if (videoListener != null) {
                        videoListener.onVideoClosed(idPrefix + slotId);
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                    notifyPlayFailed(idPrefix + slotId);
                    AdLogger.log(logTag, "");

                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.log(logTag, "");

                    if (videoListener != null) {
                        videoListener.onVideoFinish(idPrefix + slotId);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.log(logTag, "");

                    if (dataBean != null) {
                        // Impression tracking is tied to play start, not to the page opening.
                        TrackingReporter.report(null, dataBean.getImp_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoPlayStart(idPrefix + slotId);
                    }
                }

                @Override
                public void onRewardVerify() {
                    AdLogger.log(logTag, "");

                    if (videoListener != null) {
                        videoListener.onRewardVerify(idPrefix + slotId);
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        }else {
            // Showing without a usable ad fails through notifyPlayFailed instead of starting a
            // load; the caller has to run initEvvitraMulVideoView again.
            notifyPlayFailed(idPrefix + slotId);
            AdLogger.log(logTag, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void onDestroy() {

    }
}
