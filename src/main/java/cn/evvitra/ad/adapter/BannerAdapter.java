/*
 * Drives four TTAdSdk ad formats (banner, spot, splash and native express ads) through one
 * TTAdNative created in the constructor. It turns the SDK's load, render, show, click and close
 * callbacks into BannerViewListener, SpotViewListener, SplashViewListener and
 * EvvitraNativeAdCallBack calls. Each get method fills default image sizes when the inherited
 * slotIndex or adSize is unset, builds an AdSlot and starts an asynchronous load. On success it
 * attaches interaction listeners before rendering or attaching the view. Banner, spot and native
 * keep their loaded ad in one shared field that onDestroy releases, and the inherited
 * nativeRequested flag limits show reports across all formats.
 */
package cn.evvitra.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evvitra.ad.view2.BaseAdView;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.adapter2.PangleDislikeDialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

@SuppressWarnings("deprecation")
public class BannerAdapter extends BaseAdView {
    private final String tag = BannerAdapter.class.getName();
    /**
     * Set when the splash ad is clicked and cleared at each getSplash call; onResume reads it to
     * end the splash after the user comes back from the click target.
     */
    private boolean clicked = false;
    private TTAdNative adNative;
    /**
     * Last express ad loaded by the banner, spot or native flow; each load overwrites it and
     * onDestroy destroys whichever one is current.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Kept so the dislike callbacks built in setupDislike can report a banner close.
     */
    private BannerViewListener bannerListener;
    /**
     * Receives every touch on the splash container; getSplash forwards the events to it.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();

    /**
     * The TTAdNative used by every load method is created only when activity is non-null; with a
     * null activity, appId and adNative stay unset. adCode is reset to an empty string, so each
     * listener identifier built as adCode + appId starts out equal to appId.
     */
    public BannerAdapter(Activity activity, String appId) {
        this.activity = activity;
        if (activity != null) {
            this.appId = appId;
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
            this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        adCode = "";
    }

    /**
     * Loads one banner express ad sized to the container's current width and shows it in the
     * container once it has rendered. The listener gets onRequestSuccess on load, onShowSuccess
     * after render, onExposure on the first show, and onBannerClicked, onShowFailed or
     * onRequestFailed as they occur. The container's pixel width is read at call time; a container
     * not yet laid out gives width 0, which goes to the SDK as the accepted width.
     */
    @Override
    public void getBannerView(final ViewGroup container, final BannerViewListener listener) {
        AdLogger.log(tag, "getBannerView" + this.appId);
        this.bannerListener = listener;
        // Both sizes fall back together: if either is zero or negative, both become 600 by 150, so
        // a valid width is replaced when only the height is unset.
        if (slotIndex <= 0 || adSize <= 0) {
            slotIndex = 600;
            adSize = 150;
        }
        AdLogger.log(tag, "getBannerView:" + (container == null) + "++width:" + container.getWidth() + "++height" + container.getHeight());
        // The express width is the container width converted from px to dp, and the accepted
        // height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.appId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(activity, container.getWidth()), 0)
                .setImageAcceptedSize(slotIndex, adSize)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any earlier banner view is cleared on load failure, so a failed refresh leaves
                // the container empty.
                container.removeAllViews();
                if (listener != null) {
                    listener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as a request failure with code 16 and a fixed
                // message, and nothing else is set up.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, 16, "请求未获取到数据");
                    }
                    return;
                }
                // This flow destroys the previous express ad before replacing it, so repeated
                // banner refreshes release the earlier ad.
                if (BannerAdapter.this.expressAd != null) {
                    BannerAdapter.this.expressAd.destroy();
                }
                BannerAdapter.this.expressAd = ads.get(0);
                // Request success carries -1 for both numeric arguments.
                if (expressAd != null && listener != null) {
                    listener.onRequestSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId,
                            -1,
                            -1);
                }
                // Listeners are attached before render() at the end of this method so that the
                // render results reach them.
                BannerAdapter.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onBannerClicked(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // nativeRequested is shared with the other flows and is not cleared
                        // anywhere in this class, so once any format has reported a show, later
                        // onAdShow calls report nothing.
                        if (!nativeRequested) {
                            nativeRequested = true;
                            if (listener != null) {
                                listener.onExposure(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onShowFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, final float width, final float height) {
                        AdLogger.log(tag, "onRenderSuccess:" + (view == null) + "++width:" + width + "++height" + height);
                        // The rendered view replaces whatever the container held, including an
                        // earlier banner.
                        container.removeAllViews();
                        container.addView(view);
                        if (listener != null) {
                            listener.onShowSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                    }
                });
                // Passing false selects the dislike-callback branch of setupDislike, not the
                // filter-word dialog.
                setupDislike(BannerAdapter.this.expressAd, false, container);

                // interaction type 4: app download ad
                if (BannerAdapter.this.expressAd.getInteractionType() == 4) {
                    // For download ads the progress callbacks only log; nothing reaches the
                    // listener.
                    BannerAdapter.this.expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            AdLogger.log(tag, "onIdle:");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadActive:");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadPaused:");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadFailed:");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadFinished:");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            AdLogger.log(tag, "onInstalled:" + fileName + "++++" + appName);
                        }
                    });
                }
                // Rendering is asynchronous; its result arrives in onRenderSuccess or onRenderFail
                // above.
                BannerAdapter.this.expressAd.render();
            }
        });
    }

    /**
     * Loads one interaction express ad and shows it over the activity as soon as it has rendered.
     * Unlike the banner flow, onRequestSuccess is reported only after rendering succeeds, with
     * three -1 arguments, and onShowSuccess comes from the first onAdShow. The container is used
     * only for its width; the ad view is never added to it.
     */
    @Override
    public void getSpot(final ViewGroup container, final SpotViewListener listener) {
        // Defaults are 640 by 320, applied to both sizes when either is unset.
        if (slotIndex <= 0 || adSize <= 0) {
            slotIndex = 640;
            adSize = 320;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.appId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(activity, container.getWidth()), 0)
                .setImageAcceptedSize(slotIndex, adSize)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, 16, "请求未获取到数据");
                    }
                    return;
                }
                BannerAdapter.this.expressAd = ads.get(0);
                // The AdInteractionListener variant adds onAdDismiss, which maps to onSpotClosed.
                BannerAdapter.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onSpotClosed(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onSpotClicked(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Same shared once-only flag as the banner flow; here it gates
                        // onShowSuccess.
                        if (!nativeRequested) {
                            if (listener != null) {
                                listener.onShowSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                            }
                            nativeRequested = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onShowFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, final float width, final float height) {
                        if (listener != null) {
                            listener.onRequestSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId, -1, -1, -1);
                        }
                        // Showing uses the activity stored by the constructor.
                        BannerAdapter.this.expressAd.showInteractionExpressAd(BannerAdapter.this.activity);
                    }
                });


                // interaction type 4: app download ad
                if (BannerAdapter.this.expressAd.getInteractionType() == 4) {
                    // Download progress is only logged for spot ads.
                    AdLogger.log(tag, "spotDown:");
                    BannerAdapter.this.expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            AdLogger.log(tag, "onIdle:");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadActive:");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadPaused:");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadFailed:");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            AdLogger.log(tag, "onDownloadFinished:");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            AdLogger.log(tag, "onInstalled:" + "fileName=" + fileName + "++appName:" + appName);
                        }
                    });
                }
                // Render result arrives in onRenderSuccess, which then shows the ad.
                BannerAdapter.this.expressAd.render();
            }
        });
    }

    /**
     * Loads a splash ad into the container. It ends the splash by calling the inherited
     * launchTarget() on load failure, timeout, time-over, a skip while a listener is set, and from
     * onResume after a click. The listener is stored in the inherited splashListener field rather
     * than used directly, so onAdSkip can clear it and onResume can still reach it.
     */
    @Override
    public void getSplash(final ViewGroup container, final SplashViewListener listener) {
        this.splashListener = listener;
        // Clearing here keeps a click on an earlier splash from triggering onResume's close path.
        this.clicked = false;

        // Returning false lets every touch continue to the splash view, while touchTracker records
        // it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != touchTracker) {
                    touchTracker.track(event);
                }
                return false;
            }
        });
        // Defaults are 1080 by 1920, applied to both when either is unset.
        if (slotIndex <= 0 || adSize <= 0) {
            slotIndex = 1080;
            adSize = 1920;
        }
        // Splash sets no ad count or express size, only the image size.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(appId)//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(slotIndex, adSize)
                .build();
        // The final argument, 2000, is the load timeout passed to loadSplashAd; running out of it
        // ends in onTimeout.
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (splashListener != null) {
                    splashListener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, code, message);
                }
                // A failed load still moves on by calling launchTarget().
                launchTarget();
            }

            @Override
            public void onTimeout() {
                if (splashListener != null) {
                    // Timeout is reported with code -1 and an empty message.
                    splashListener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, -1, "");
                }
                launchTarget();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (splashListener != null) {
                        splashListener.onRequestFailed(BannerAdapter.this.adCode + BannerAdapter.this.appId, 16, "请求未获取到数据");
                    }
                    launchTarget();
                    return;
                }
                if (splashListener != null) {
                    splashListener.onRequestSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId, -1, -1);
                }
                // The SDK's splash view replaces the container contents.
                View view = ad.getSplashView();
                container.removeAllViews();
                container.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Recorded so that onResume closes the splash when the user returns from
                        // the click target.
                        clicked = true;
                        if (splashListener != null) {
                            splashListener.onSplashClicked(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (!nativeRequested) {
                            if (splashListener != null) {
                                splashListener.onShowSuccess(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                            }
                            nativeRequested = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        AdLogger.log(tag, "");
                        if (splashListener != null) {
                            // The identifier gets skip_ between adCode and appId; with the empty
                            // adCode set by the constructor, it reads skip_ followed by appId.
                            splashListener.onSplashClosed(BannerAdapter.this.adCode + "skip_" + BannerAdapter.this.appId);
                            launchTarget();
                            // Clearing the listener means later close paths, such as onResume
                            // after a click, report nothing more, though onResume still calls
                            // launchTarget() while clicked is set.
                            splashListener = null;
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdLogger.log(tag, "onAdTimeOver++canJump=" + splashPending);
                        if (splashListener != null) {
                            splashListener.onSplashClosed(BannerAdapter.this.adCode + BannerAdapter.this.appId);
                        }
                        // launchTarget() runs here even when no listener is set.
                        launchTarget();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Converts pixels to density-independent pixels, rounded to the nearest integer: 1080 px at
     * density 3.0 gives 360 + 0.5 = 360.5, cast down to 360.
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Loads one native express ad sized to the screen width minus 100 px and hands the rendered
     * view to the callback through onNativeRequestSuccess. Clicks, the first show, render failure
     * and a dislike choice map to onNativeClicked, onNativeShowSuccess, onNativeShowFailed and
     * onNativeClosed.
     */
    @Override
    public void getNative(final EvvitraNativeAdCallBack callback) {
        if (slotIndex <= 0 || adSize <= 0) {
            slotIndex = 640;
            adSize = 320;
        }
        // Display width in pixels; for example 1080 px minus 100 is 980 px, which pxToDp turns
        // into 327 dp at density 3.0 (326.67 + 0.5, cast down).
        int width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The image size is fixed at 640 by 320 here, whatever slotIndex and adSize hold.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.appId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(activity, width - 100), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
                if (null != callback) {
                    callback.onNativeRequestFailed();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (null != callback) {
                        callback.onNativeRequestFailed();
                    }
                    return;
                }
                BannerAdapter.this.expressAd = ads.get(0);
                BannerAdapter.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != callback) {
                            callback.onNativeClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (!nativeRequested) {
                            if (null != callback) {
                                callback.onNativeShowSuccess();
                            }
                            nativeRequested = true;
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (null != callback) {
                            callback.onNativeShowFailed();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is not attached here; the callback receives it to place.
                        if (null != callback) {
                            callback.onNativeRequestSuccess(view);
                        }
                    }
                });
                // Native uses the dislike callback directly and reports onNativeClosed without
                // removing any view.
                BannerAdapter.this.expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        if (null != callback) {
                            callback.onNativeClosed();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Render result reaches onRenderSuccess or onRenderFail above.
                BannerAdapter.this.expressAd.render();
            }
        });
    }

    /**
     * After a splash click, coming back to this activity reports the splash closed and calls
     * launchTarget(). clicked is not cleared here, so each later resume repeats this until
     * getSplash runs again.
     */
    @Override
    public void onResume() {
        if (clicked) {
            if (null != splashListener) {
                splashListener.onSplashClosed(adCode + appId);
            }
            launchTarget();
        }
    }

    @Override
    public void onPause() {
    }

    /**
     * Drops the TTAdNative reference and destroys the last stored express ad; the splash ad is not
     * kept in a field, so nothing is released for it here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adNative != null) {
            adNative = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
    }


    /**
     * Wires the banner's dislike action so that choosing a reason reports onBannerClose and
     * empties the container. With isPlusVersion true it builds the custom dialog from the ad's
     * filter words and installs it, and does nothing when the ad offers none. Otherwise it uses
     * the SDK's own dislike callback. The close identifier is appId alone, without the adCode
     * prefix that the other callbacks use.
     */
    private void setupDislike(TTNativeExpressAd expressAd, boolean isPlusVersion, final ViewGroup container) {

        if (isPlusVersion) {

            List<FilterWord> words = expressAd.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final PangleDislikeDialog dislikeDialog = new PangleDislikeDialog(this.activity, words);
            dislikeDialog.setListener(new PangleDislikeDialog.WordSelectListener() {
                @Override
                public void onWordSelected(FilterWord filterWord) {
                    if (null != bannerListener) {
                        bannerListener.onBannerClose(appId);
                    }
                    container.removeAllViews();
                }
            });
            expressAd.setDislikeDialog(dislikeDialog);
        } else {
            expressAd.setDislikeCallback(this.activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (null != bannerListener) {
                        bannerListener.onBannerClose(appId);
                    }
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }
}
