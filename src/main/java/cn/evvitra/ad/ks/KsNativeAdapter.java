/*
 * Serves Kuaishou feed ads as the native-ad type of BaseAdView; banner, spot and splash requests
 * are accepted but do nothing. The constructor initialises the Kuaishou SDK, and getNative then
 * requests one feed ad, wires its click and show events to the callback, and hands its view to the
 * callback.
 */
package cn.evvitra.ad.ks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.view2.BaseAdView;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * 适配器类
 */
public class KsNativeAdapter extends BaseAdView {
    private String TAG = KsNativeAdapter.class.getName();


    public KsNativeAdapter(Activity activity, String appId, String ksAppId) {
        this.activity = activity;
        this.appId = appId;
        adCode = "";
        // The SDK is initialised each time an adapter is constructed, with debug mode following
        // ADManager.isSDKDebug().
        KsAdSDK.init(activity, new SdkConfig.Builder().appId(ksAppId).showNotification(true).debug(ADManager.isSDKDebug()).build());
    }

    /**
     * These overrides are empty, so banner, spot and splash requests on this adapter never call
     * their listeners.
     */
    @Override
    public void getBannerView(ViewGroup container, BannerViewListener listener) {

    }

    @Override
    public void getSpot(ViewGroup container, SpotViewListener listener) {

    }

    @Override
    public void getSplash(ViewGroup container, SplashViewListener listener) {

    }

    @Override
    public void getNative(EvvitraNativeAdCallBack callBack) {
        // appId must be a decimal number that fits in a long; otherwise Long.parseLong throws
        // before any request is made.
        long adPositionId = Long.parseLong(appId);
        AdScene scene = new AdScene(adPositionId);
        // Asks for one ad, which matches using only list.get(0).
        scene.adNum = 1;
        KsAdSDK.getAdManager().loadFeedAd(scene, new IAdRequestManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (null != callBack) {
                    callBack.onNativeRequestFailed();
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (null != list && !list.isEmpty()) {
                    KsFeedAd ad = list.get(0);
                    // The interaction listener is attached before the view is created, so click
                    // and show events reach the callback from the start.
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (null != callBack) {
                                callBack.onNativeClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (null != callBack) {
                                callBack.onNativeShowSuccess();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                        }
                    });
                    View feedView = ad.getFeedView(activity.getApplication());
                    // Unlike the failure paths, this call does not check callBack for null.
                    callBack.onNativeRequestSuccess(feedView);
                } else {
                    if (null != callBack) {
                        callBack.onNativeRequestFailed();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
