/*
 * Adapts the GDT ad SDK to the BaseAdView contract for banner, interstitial (spot), splash and
 * native express ads. Each get* method routes the container's touches to one shared
 * NativeTouchTracker, builds one SDK ad object whose listener turns SDK events into calls on the
 * caller's listener, and starts loading. Every event is reported under adCode + appId, and because
 * the constructor sets adCode to empty this is simply appId. The banner and interstitial objects
 * are kept in fields so onDestroy can release them. The splash flow works with onPause and
 * onResume through the inherited splashPending, splashLoaded and nativeFlag flags, so that closing
 * the splash and calling launchTarget happen while the activity is in the foreground.
 */
package cn.evvitra.ad.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.view2.BaseAdView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * 适配器类
 */
public class GdtAdapter extends BaseAdView {

    private final String TAG = GdtAdapter.class.getName();
    private String gdtAppId;
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD interstitialAd;
    private NativeUnifiedADData nativeAd;
    /**
     * Shared by the touch listeners of all three container-based ad types, so it records touches
     * from whichever container was set up last or is still attached.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();

    /**
     * gdtAppId and appId are later passed to each SDK constructor as its second and third
     * arguments, in that order.
     */
    public GdtAdapter(Activity activity, String appId, String gdtAppId) {
        this.activity = activity;
        this.appId = appId;
        this.gdtAppId = gdtAppId;
        // With an empty prefix, every identifier sent to listeners, such as adCode + appId, is
        // just appId.
        adCode = "";
    }

    @Override
    public void getBannerView(ViewGroup container, BannerViewListener listener) {
        Log.e(TAG, "getBannerView+++++" + gdtAppId + "+++" + appId);
        // Returning false leaves the event unconsumed, so the tracker only observes touches and
        // normal touch handling carries on.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) touchTracker.track(event);
                return false;
            }
        });
        // 创建 Banner2.0 广告对象
        bannerView = new UnifiedBannerView(activity, gdtAppId, appId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Unlike the spot and splash failures, the error message here also carries the
                // adCode prefix.
                if (listener != null)
                    listener.onRequestFailed(adCode + appId, adError.getErrorCode(), adCode + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // The SDK reports no numeric values at this point, so -1 is passed for both
                // numeric arguments.
                if (listener != null)
                    listener.onRequestSuccess(adCode + appId, -1, -1);
            }

            @Override
            public void onADExposure() {
                if (listener != null)
                    listener.onShowSuccess(adCode + appId);
            }

            @Override
            public void onADClosed() {
                if (listener != null)
                    listener.onBannerClose(adCode + appId);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onBannerClicked(adCode + appId);
            }

            // Overlay and leave-application events are received but not forwarded to the listener.
            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }
        });
        // 请求广告
        bannerView.loadAD();
        // 将广告容纳到容器中
        container.addView(bannerView);
    }

    @Override
    public void getSpot(ViewGroup container, SpotViewListener listener) {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) touchTracker.track(event);
                return false;
            }
        });
        // Kept in the inherited container field; the interstitial itself is shown by the SDK and
        // is not added to this container.
        this.container = container;
        // 创建插屏广告对象
        interstitialAd = new UnifiedInterstitialAD(activity, gdtAppId, appId,
                new UnifiedInterstitialADListener() {
                    // The ad is shown as soon as it arrives, so the caller gets no separate show
                    // step; success is reported after show has been requested.
                    @Override
                    public void onADReceive() {
                        // The field is read at callback time and set to null by onDestroy, so a
                        // late callback after destruction skips the show.
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                        if (listener != null)
                            listener.onRequestSuccess(adCode + appId, -1, -1, -1);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (listener != null)
                            listener.onRequestFailed(adCode + appId, adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                        if (listener != null)
                            listener.onShowSuccess(adCode + appId);
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClicked() {
                        if (listener != null)
                            listener.onSpotClicked(adCode + appId);
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        if (listener != null)
                            listener.onSpotClosed(adCode + appId);
                        // Closed after the listener is told, so the listener always hears about
                        // the close before the SDK object is closed.
                        if (interstitialAd != null) {
                            interstitialAd.close();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                    }
                });
        // 载入广告
        interstitialAd.loadAD();
    }

    @Override
    public void getSplash(ViewGroup container, SplashViewListener listener) {
        // The same touch-tracking hookup as banner and spot, applied to the splash container.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) touchTracker.track(event);
                return false;
            }
        });
        // 创建广告对象
        new SplashAD(activity, null, gdtAppId, appId, new SplashADListener() {
            // Marks the splash as finished. If splashPending is set, the close is reported and
            // launchTarget runs now; otherwise onResume finishes the job once the activity
            // returns.
            @Override
            public void onADDismissed() {
                splashLoaded = true;
                if (splashPending && listener != null) {
                    listener.onSplashClosed(adCode + appId);
                    launchTarget();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // launchTarget runs before the failure is reported, so the app moves on even when
                // no ad is available.
                launchTarget();
                if (listener != null)
                    listener.onRequestFailed(adCode + appId, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                // Marks that a splash was actually presented; onResume needs this and splashLoaded
                // both set before it will close the splash itself.
                nativeFlag = true;
                if (listener != null)
                    listener.onRequestSuccess(adCode + appId, 0, 0);
                if (listener != null)
                    listener.onShowSuccess(adCode + appId);
            }

            @Override
            public void onADClicked() {
                if (listener != null)
                    listener.onSplashClicked(adCode + appId);
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long l) {
            }
        }, 0).fetchAndShowIn(container);
    }

    @Override
    public void getNative(EvvitraNativeAdCallBack callBack) {
        // Full width with automatic height, so the ad's height follows its rendered content.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, gdtAppId, appId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        if (callBack != null)
                            callBack.onNativeRequestFailed();
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // An empty or null list reports a request failure. A non-empty list whose
                        // first entry is null reports nothing.
                        if (list != null && list.size() > 0) {
                            NativeExpressADView adView = list.get(0);
                            if (adView != null) {
                                if (callBack != null) {
                                    callBack.onNativeRequestSuccess(adView);
                                }
                                // The view is handed to the callback before rendering starts; the
                                // render outcome then arrives through onRenderSuccess or
                                // onRenderFail.
                                adView.render();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onNativeRequestFailed();
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        if (callBack != null)
                            callBack.onNativeShowFailed();
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        if (callBack != null)
                            callBack.onNativeShowSuccess();
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        if (callBack != null)
                            callBack.onNativeClicked();
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    }
                });
        // Requests exactly one ad, which matches onADLoaded using only list.get(0).
        nativeExpressAD.loadAD(1);
    }

    /**
     * Splash trace: a click while the splash is up pauses the activity (splashPending false), then
     * onADDismissed sets splashLoaded. On return, splashPending is false, so it becomes true and,
     * with nativeFlag and splashLoaded both set, the close is reported and launchTarget runs.
     */
    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
        if (!splashPending) {
            splashPending = true;
            if (nativeFlag && splashLoaded) {
                // This uses the inherited splashListener field, not the listener passed to
                // getSplash.
                if (splashListener != null)
                    splashListener.onSplashClosed(adCode + appId);
                launchTarget();
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing the flag makes a dismissal that happens while paused wait for onResume instead
        // of launching the target in the background.
        splashPending = false;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. Each field is then set to null after it is released, so
        // calling onDestroy a second time skips the SDK calls.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            // The interstitial is closed before it is destroyed, so a still-visible ad is taken
            // down first.
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }


}
