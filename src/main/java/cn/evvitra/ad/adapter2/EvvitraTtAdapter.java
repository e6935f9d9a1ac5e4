/*
 * Connects the TTAdSdk ad SDK to this app's adapter layer for banner, splash, interstitial
 * ("spot"), native feed and draw-feed ads. Each of the five get methods fills in default sizes
 * when width or height is unset, builds an AdSlot for slotId, reports request tracking and starts
 * a load through adNative. A failed or empty load notifies the listener only when its manager says
 * this was the last request, and then always calls back into that manager. A loaded ad gets
 * response tracking and interaction listeners that report click and impression tracking and
 * forward events, and is then rendered. The load/show pairs load into a view from newLoadedView
 * and attach it later; nativeAd, exposed and splashClicked are shared across these flows.
 */
package cn.evvitra.ad.adapter2;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.BannerAdapter;
import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.draw.VlionDrawLoadListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * @Description 穿山甲 支持banner、开屏、插屏、ralate feed信息流,draw
 */
public class EvvitraTtAdapter extends AbstractAdAdapter {
    /**
     * Fully qualified class name, used as the tag for Log.e and AdLogger output.
     */
    private final String TAG = EvvitraTtAdapter.class.getName();
    /**
     * Created once in the constructor and used directly by every get method. It stays null when
     * the constructor gets a null activity or dataBean, so loads need both to have been supplied.
     */
    private TTAdNative adNative;
    /**
     * First ad from the most recent banner, spot or native load; each of those loads overwrites
     * it. showSpot shows whatever it holds, and onDestroy destroys only this last one.
     */
    private TTNativeExpressAd nativeAd;
    /**
     * Collects touch events from the banner and splash containers. It is passed with click
     * tracking for banner, splash, spot and native clicks; draw clicks and all request, response
     * and impression reports pass null instead.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();
    /**
     * Set when the splash ad is clicked and read in onResume, which treats a return to the app
     * after that click as the splash closing.
     */
    private boolean splashClicked = false;
    /** loadSpot keeps the rendered interstitial for showSpot instead of showing it. */
    private boolean spotLoadOnly;

    /**
     * Copies appId and slotId from dataBean and prepares the SDK objects. The permission request
     * uses the application, while createAdNative is given the activity itself.
     */
    public EvvitraTtAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // adNative is created when activity and dataBean are present; the SDK runs under the app id
        // that ADManager started it with, so a blank appId here still loads.
        if (this.dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            // Runs before createAdNative, so the SDK's permission handling is triggered before the
            // first load object exists.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplication());
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        // Prefix for every id passed to listeners; slotId "123" yields "T_123". It is set even
        // when dataBean or activity is null.
        this.idPrefix = "T_";
    }


    /**
     * Loads one banner express ad and places it in container once it renders. Request, response,
     * click and impression tracking come from dataBean's URL lists. A failure at load or render
     * time goes to bannerManager; a dislike choice later empties the container.
     */
    @Override
    public void getBannerView(ViewGroup container, BannerViewListener listener) {
        // Records each touch for click tracking. Returning false leaves the event unconsumed, so
        // the ad view still receives it and the SDK still sees the click.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.track(event);
                }
                return false;
            }
        });
        // Both dimensions are replaced together, so width 0 with height 200 still becomes 600x150.
        // The values are kept in the inherited fields and reused by later calls.
        if (width <= 0 || height <= 0) {
            width = 600;
            height = 150;
        }
        // The express width is the container's current pixel width converted to dp by
        // BannerAdapter.pxToDp. Height is given as 0, and the image size uses the width and height
        // fields.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(BannerAdapter.pxToDp(activity, container.getWidth()), 0f)
                .setImageAcceptedSize(width, height)
                .build();
        // Request tracking is sent before the load starts, so it is reported even when the load
        // later fails.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears anything shown by an earlier banner, so a failed refresh leaves the
                // container empty instead of keeping stale content.
                container.removeAllViews();
                // Only the last request in the manager's sequence reaches the listener; earlier
                // failures stay silent.
                if (bannerManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId,
                                code, message);
                    }
                }
                // Called on every failure path whether or not this was the last request, so
                // bannerManager decides what happens next.
                bannerManager.getBannerAdData();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list is handled like an error, with the fixed code 16, and then
                // the same return to bannerManager.
                if (ads == null || ads.size() == 0) {
                    if (bannerManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId,
                                    16, "请求未获取到数据");
                        }
                    }
                    bannerManager.getBannerAdData();
                    return;
                }
                // Response tracking is sent only after a non-empty list arrives, so an empty
                // response does not count.
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                // The slot asks for one ad, so only the first element is used. It is also stored
                // in the shared nativeAd field, where showSpot and onDestroy can reach it.
                nativeAd = ads.get(0);
                if (nativeAd != null) {
                    if (listener != null) {
                        listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                    }
                }
                // The SDK calls this listener during render and display. onRenderSuccess attaches
                // the view, and onAdShow may fire more than once.
                nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onBannerClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The inherited exposed flag limits impression tracking and onExposure to
                        // one report per adapter, even if the SDK shows the ad again.
                        if (!exposed) {
                            if (dataBean != null) {
                                TrackingReporter.report(null, dataBean.getImp_tracking());
                                exposed = true;
                            }
                            if (listener != null) {
                                listener.onExposure(idPrefix + slotId);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure after a successful load is reported as onShowFailed,
                        // not onRequestFailed. Control then goes back to bannerManager just as for
                        // a load error.
                        if (bannerManager.isLastRequest()) {
                            if (listener != null) {
                                listener.onShowFailed(idPrefix + slotId, code, msg);
                            }
                        }
                        bannerManager.getBannerAdData();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any earlier banner with the rendered view. This runs on render
                        // success, not on load, so the container changes only when there is
                        // something to show.
                        container.removeAllViews();
                        container.addView(view);
                        if (listener != null) {
                            listener.onShowSuccess(idPrefix + slotId);
                        }
                    }
                });
                // Sets the dislike handling before render, using the SDK's built-in dialog;
                // choosing a reason clears this container.
                applyDislike(nativeAd, false, container);
                //渲染广告
                nativeAd.render();
            }
        });
    }

    /**
     * Loads into a container from newLoadedView instead of a caller's view; showBannerView
     * attaches it later.
     */
    @Override
    public void loadBannerView(BannerViewListener listener) {
        getBannerView(newLoadedView(), listener);
    }

    /**
     * If showLoadedView finds nothing loaded, the caller gets onRequestFailed with code 2, even
     * though no network request failed at this point.
     */
    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {
        if (!showLoadedView(container) && listener != null) {
            listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    /**
     * Loads a splash ad and puts its view into container as soon as it arrives. Every load failure
     * closes the splash when it was the last request. Skip, time-over and a click followed by
     * onResume all report onSplashClosed and close the splash.
     */
    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> cls, boolean clickEnabled,
                          SplashViewListener listener) {
        // Resetting here stops a click on an earlier splash from closing this one on the next
        // onResume.
        splashClicked = false;
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.track(event);
                }
                return false;
            }
        });
        // Both dimensions fall back to 1080x1920 together, so one missing value replaces both.
        if (width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // The 2000 argument is the load time limit given to the SDK. When it passes, the SDK calls
        // onTimeout, which fails over the same way as onError.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                //开屏广告加载失败
                if (SplashManager.getInstance().isLastRequest()) {
                    // On the last request the splash is closed before the listener hears of the
                    // failure, so the listener sees the splash already torn down.
                    closeSplash();
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code,
                                message);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onTimeout() {
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, -1, "时间超时");
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is treated like a failed load with code 16. The return keeps the code
                // below from using the null ad.
                if (ad == null) {
                    if (SplashManager.getInstance().isLastRequest()) {
                        closeSplash();
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    SplashManager.getInstance().getSplashAdData();
                    return;
                }
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                //获取SplashView
                if (listener != null) {
                    // Success is reported once the ad object exists, before its view is added or
                    // shown; impression success comes later from onAdShow.
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // The SDK provides a ready view, so no render call is needed here, unlike the
                // express ads in the other flows.
                View splashView = ad.getSplashView();
                container.removeAllViews();
                //将开屏广告添加到当前Activity中
                container.addView(splashView);
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Marks the click so onResume can close the splash when the user comes
                        // back to this activity.
                        splashClicked = true;
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onSplashClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The first show hides the caller's skipView, reports impression tracking
                        // and fires onShowSuccess. The exposed flag keeps repeat shows from doing
                        // this again.
                        if (!exposed) {
                            Log.e(TAG, "onRenderSuccess");
                            if (skipView != null) {
                                skipView.setVisibility(View.GONE);
                            }
                            if (dataBean != null) {
                                TrackingReporter.report(null, dataBean.getImp_tracking());
                            }
                            if (listener != null) {
                                listener.onShowSuccess(idPrefix + slotId);
                            }
                            exposed = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            // A skip is told apart from a normal close only by its id: slotId
                            // "123" gives "T_skip_123" here, but "T_123" on time-over.
                            listener.onSplashClosed(idPrefix + "skip_" + slotId);
                        }
                        // closeSplash runs after the listener is told the splash closed.
                        closeSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Time-over follows the same order as skip: the listener is told first,
                        // then closeSplash runs.
                        if (listener != null) {
                            listener.onSplashClosed(idPrefix + slotId);
                        }
                        closeSplash();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Same load as getSplash, but into a container from newLoadedView. The view is attached later
     * by showSplash.
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> cls, boolean clickEnabled,
                           SplashViewListener listener) {
        getSplash(newLoadedView(), skipView, cls, clickEnabled, listener);
    }

    /**
     * No listener is passed in, so failure goes to the inherited splashListener field. Code 2
     * means showLoadedView found nothing to attach.
     */
    @Override
    public void showSplash(ViewGroup container) {
        if (!showLoadedView(container) && splashListener != null) {
            splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    /**
     * Loads one interstitial express ad, fails over through spotManager, and shows it on the
     * adapter's activity after rendering unless loadSpot asked for load only. Success reaches the
     * listener as onRequestSuccess only after rendering.
     */
    @Override
    public void getSpot(SpotViewListener listener) {
        if (width <= 0 || height <= 0) {
            width = 640;
            height = 320;
        }
        // The express width follows the width field with height 0. The image size stays 640x320
        // even when width and height were set by the caller.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (spotManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId,
                                code, message);
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (spotManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId,
                                    16, "请求未获取到数据");
                        }
                    }
                    spotManager.getSpotAdData();
                    return;
                }
                // Stored in the shared nativeAd field, so showSpot can show it later; a banner or
                // native load after this replaces it.
                nativeAd = ads.get(0);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                nativeAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onSpotClosed(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onSpotClicked(idPrefix + slotId);
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (!exposed) {
                            if (dataBean != null) {
                                TrackingReporter.report(null, dataBean.getImp_tracking());
                            }
                            if (listener != null) {
                                listener.onShowSuccess(idPrefix + slotId);
                            }
                            exposed = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (spotManager.isLastRequest()) {
                            if (listener != null) {
                                listener.onShowFailed(idPrefix + slotId, code, msg);
                            }
                        }
                        spotManager.getSpotAdData();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The four-argument onRequestSuccess is sent only after rendering, so the
                        // listener never hears of success for an ad that could not render.
                        if (listener != null) {
                            listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                        }
                        // The interstitial is shown on the adapter's activity only after a
                        // successful render, unless showSpot is to show it.
                        if (!spotLoadOnly) {
                            nativeAd.showInteractionExpressAd(activity);
                        }
                    }
                });
                nativeAd.render();

            }
        });
    }

    /**
     * The flag is set before the load starts, so the render callback sees it and keeps the ad
     * instead of showing it.
     */
    @Override
    public void loadSpot(SpotViewListener listener) {
        spotLoadOnly = true;
        getSpot(listener);
    }

    /**
     * Shows whatever is in nativeAd, which is the latest banner, spot or native ad loaded by this
     * adapter. If it is null, the caller gets code 2.
     */
    @Override
    public void showSpot(SpotViewListener listener) {
        if (nativeAd != null) {
            nativeAd.showInteractionExpressAd(activity);
        } else if (listener != null) {
            listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    /**
     * Loads one native express ad and returns its rendered view inside a NativeFeedsData.
     * Impression tracking is driven by the SDK's onAdShow. Download-type ads also forward download
     * state changes to statusChangeListener.
     */
    @Override
    public void getNative(NativeListener listener, NativeAdStatusChangeListener statusChangeListener) {
        if (width <= 0 || height <= 0) {
            width = 640;
            height = 320;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (nativeManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                nativeManager.getNativeAdData();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (nativeManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId, 16, "请求未获" +
                                    "取到数据");
                        }
                    }
                    nativeManager.getNativeAdData();
                    return;
                }
                // Kept in nativeAd so onDestroy can release it; a later banner or spot load
                // replaces it.
                nativeAd = ads.get(0);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onClick(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The first show reports impression tracking and then calls onShowSuccess
                        // and onExposure, in that order. Later shows are skipped through the
                        // exposed flag.
                        if (!exposed) {
                            if (dataBean != null) {
                                TrackingReporter.report(null, dataBean.getImp_tracking());
                            }
                            if (listener != null) {
                                listener.onShowSuccess(idPrefix + slotId);
                            }
                            if (listener != null) {
                                listener.onExposure(idPrefix + slotId);
                            }
                            exposed = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (nativeManager.isLastRequest()) {
                            if (listener != null) {
                                listener.onShowFailed(idPrefix + slotId, code, msg);
                            }
                        }
                        nativeManager.getNativeAdData();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The exposure callback is left empty because impression reporting already
                        // happens in onAdShow; the rendered SDK view is what the caller receives.
                        NativeFeedsData nativeFeedsData = new NativeFeedsData();
                        nativeFeedsData.setNativeExposuredCallback(new NativeExposureCallback() {
                            @Override
                            public void onExposure() {
                            }
                        });
                        nativeFeedsData.setNativeView(view);
                        if (listener != null) {
                            listener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                        }
                    }
                });
                //下载应用类广告，进行下载监听
                if (nativeAd.getInteractionType() == 4) {
                    // report download progress as status changes
                    nativeAd.setDownloadListener(new TTAppDownloadListener() {
                                                     @Override
                                                     public void onIdle() {
                                                         // Each download callback sends a NativeAdStateData
                                                         // with the same first code and a second code that
                                                         // names the state. Only the active-download callback
                                                         // sends a nonzero progress value.
                                                         if (statusChangeListener != null) {
                                                             statusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId,
                                                                     8195,
                                                                     8196, 0));
                                                         }
                                                     }

                                                     @Override
                                                     public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                                         // Progress is a whole-number percentage: 512 of 2048
                                                         // bytes gives (512*100)/2048 = 25. A total of 0
                                                         // gives 0 instead of dividing by zero.
                                                         if (statusChangeListener != null) {
                                                             statusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId,
                                                                     8195,
                                                                     8197,
                                                                     totalBytes == 0?0:(int)((currBytes*100)/totalBytes)));
                                                         }
                                                     }

                                                     @Override
                                                     public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                                         // Paused and failed downloads report progress 0, not
                                                         // the bytes reached so far.
                                                         if (statusChangeListener != null) {
                                                             statusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId,
                                                                     8195,
                                                                     8200, 0));
                                                         }
                                                     }

                                                     @Override
                                                     public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                                         if (statusChangeListener != null) {
                                                             statusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId,
                                                                     8195,
                                                                     8198, 0));
                                                         }
                                                     }

                                                     @Override
                                                     public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                                         // Finished reports progress 0 as well; only the
                                                         // state code marks completion.
                                                         if (statusChangeListener != null) {
                                                             statusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId,
                                                                     8195,
                                                                     8199, 0));
                                                         }
                                                     }

                                                     // No status change is sent once the app is
                                                     // installed.
                                                     @Override
                                                     public void onInstalled(String fileName, String appName) {

                                                     }
                                                 }
                    );
                }
                //渲染广告
                nativeAd.render();
            }
        });
    }

    /**
     * Loads adCount draw-feed express ads and hands them to the listener as NativeDrawAd wrappers
     * without rendering them. Each ad is rendered only when its wrapper's load listener is
     * triggered, and its events go to whatever draw listener the wrapper holds at that time.
     * Failures go through drawLoader.
     */
    @Override
    public void getDraw(DrawViewListener listener) {
        if (width <= 0 || height <= 0) {
            width = 1080;
            height = 1920;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(1080, 1920)
                .build();
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.log(TAG, "load error : " + code + ", " + message);
                // Failures are also written to AdLogger. As in the other flows, the listener hears
                // only on the last request, and drawLoader is always called afterwards.
                if (drawLoader.isLastRequest() && listener != null) {
                    listener.onRequestFailed(idPrefix + slotId, code, message);
                }
                drawLoader.getNativeAdData();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result reuses onError with code 16, so it follows exactly the same
                // reporting and failover path.
                if (ads == null || ads.size() == 0) {
                    onError(16, "请求未获取到数据");
                    return;
                }
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                AdLogger.log(TAG, "onNativeExpressAdLoad : " + ads.size());
                List<NativeDrawAd> list = new ArrayList<>();
                // Each ad gets its own wrapper. The inner listeners capture both the ad and its
                // wrapper, so events from one ad go only to that wrapper's listener.
                for (TTNativeExpressAd ad : ads) {
                    // Allows the SDK to interrupt this ad's video playback.
                    ad.setCanInterruptVideoPlay(true);
                    NativeDrawAd nativeDrawAd = new NativeDrawAd();
                    // Setting the interaction listener and calling render are deferred until the
                    // wrapper's load listener is triggered, so no ad renders just because the list
                    // was delivered.
                    nativeDrawAd.setEvvitraDrawLoadListener(new VlionDrawLoadListener() {
                        @Override
                        public void onNativeLoadListener() {
                            AdLogger.log(TAG, "onNativeLoadListener : 加载广告");
                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    AdLogger.log(TAG, "onAdClicked : " + type);
                                    if (dataBean != null) {
                                        TrackingReporter.report(null, dataBean.getClk_tracking());
                                    }
                                    // The draw listener is looked up when the event fires, not
                                    // when the ad loads, so a listener set on the wrapper after
                                    // delivery still receives events.
                                    if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                        nativeDrawAd.getDrawExpressViewListener().onAdClicked(idPrefix + slotId);
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    // There is no exposed check here, so impression tracking and
                                    // onAdShow are sent every time the SDK reports a show.
                                    if (dataBean != null) {
                                        TrackingReporter.report(null, dataBean.getImp_tracking());
                                    }
                                    if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                        nativeDrawAd.getDrawExpressViewListener().onAdShow(idPrefix + slotId);
                                    }
                                    AdLogger.log(TAG, "onRenderSuccess : " + type);
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    AdLogger.log(TAG, "onRenderFail : msg" + msg + "code:" + code);
                                    if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                        nativeDrawAd.getDrawExpressViewListener().onRenderFail(idPrefix + slotId, code, msg);
                                    }

                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    AdLogger.log(TAG, "onRenderSuccess : msg" + (view == null));
                                    if (nativeDrawAd != null) {
                                        // The wrapper stores the ad's own express view from
                                        // getExpressAdView, not the view argument of this
                                        // callback. The same view is then passed to
                                        // onRenderSuccess.
                                        nativeDrawAd.setView(ad.getExpressAdView());
                                    }

                                    if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                        nativeDrawAd.getDrawExpressViewListener().onRenderSuccess
                                                (idPrefix + slotId, ad.getExpressAdView());
                                    }
                                }
                            });
                            // Render starts only after the interaction listener is attached, so
                            // render callbacks always find a listener.
                            ad.render();
                        }
                    });
                    list.add(nativeDrawAd);
                }
                // The whole list is delivered at once, before any ad has rendered.
                listener.onNativeExpressAdLoad(idPrefix + slotId, list);
            }
        });
    }

    /**
     * A clicked splash is closed when the activity resumes. The flag is cleared first so a second
     * resume does not report the close twice. The inherited splashListener field is used, not the
     * listener given to getSplash.
     */
    @Override
    public void onResume() {
        if (splashClicked) {
            splashClicked = false;
            if (splashListener != null) {
                splashListener.onSplashClosed(idPrefix + slotId);
            }
            closeSplash();
        }
    }

    /**
     * Nothing is paused here; splash handling waits for onResume.
     */
    @Override
    public void onPause() {

    }

    /**
     * The base class cleans up first. Only the ad in nativeAd is destroyed; draw ads are not
     * tracked by this field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     * @param bannerContainer 展示广告的ViewGroup
     */
    private void applyDislike(TTNativeExpressAd ad, boolean customStyle,ViewGroup bannerContainer) {
        // With customStyle true, the dialog is built from the ad's filter words. Without any words
        // no dialog is set, and the method returns with no dislike handling at all.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without any filter words there is nothing to offer, so the SDK gets neither a dialog
            // nor a callback.
            if (words == null || words.isEmpty()) {
                return;
            }

            final PangleDislikeDialog dislikeDialog = new PangleDislikeDialog(activity, words);
            dislikeDialog.setListener(new PangleDislikeDialog.WordSelectListener() {
                @Override
                public void onWordSelected(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                  bannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // The default path uses the SDK's own dislike dialog on the activity. Choosing a reason
        // empties the banner container, and cancelling leaves it unchanged.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Content ads are not loaded by this adapter, so the listener is never called.
     */
    @Override
    public void loadContent(ContentViewListener listener) {

    }

}
