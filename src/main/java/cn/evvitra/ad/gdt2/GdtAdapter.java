/*
 * Connects the GDT SDK to this app's ad framework for banner, splash, interstitial and native ads,
 * and turns SDK callbacks into calls on the framework's listener interfaces. Each format has a
 * one-step method that loads and displays at once, and most have a load method paired with a later
 * show method that uses the SDK object kept in a field. On every load, request tracking goes out
 * before the SDK call. When the SDK reports no ad, the listener hears of it only on the manager's
 * last request, and the manager's next-data method is then always called. onPause and onResume
 * keep the base-class resumed flag, which lets a splash dismissed in the background be closed when
 * the activity comes back.
 */
package cn.evvitra.ad.gdt2;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Adapter that serves banner, splash, interstitial ("spot") and native ads from the GDT SDK. Every
 * slot id handed to a listener carries the "G_" idPrefix. Request tracking is sent before each load,
 * response tracking on receive, impression tracking on exposure, and click tracking on click.
 */
public class GdtAdapter extends AbstractAdAdapter {

    /**
     * Uses the fully qualified class name as the tag for every Log.e call in the splash callbacks.
     */
    private final String logTag = GdtAdapter.class.getName();

    /**
     * Each getBannerView or loadBannerView call replaces this with a new view; showBannerView
     * attaches it and onDestroy destroys it and sets it to null.
     */
    private UnifiedBannerView bannerView;
    /**
     * Written by getSpot and loadSpot, used by showSpot, and closed, destroyed and set to null in
     * onDestroy, so a later showSpot reports code 2.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * One tracker shared by all formats; getBannerView and getSplash feed it container touches,
     * and it is the only non-null first argument passed to TrackingReporter, always with click
     * tracking.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();;


    /**
     * Only loadSplash sets this; getSplash does not keep its SplashAD, so showSplash can only show
     * an ad fetched by loadSplash.
     */
    private SplashAD splashAd;

    /**
     * With null dataBean, appId and slotId stay unset and the SDK is not initialised, so later loads
     * run with whatever the base class holds.
     */
    public GdtAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (null != dataBean) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            // SDK initialisation runs on each construction with a non-null dataBean, before any
            // load method creates an SDK ad object with slotId.
            GDTADManager.getInstance().initWith(activity, appId);
        }
        // Set after the null check, so the idPrefix applies even when dataBean is null.
        idPrefix = "G_";
    }

    @Override
    public void getBannerView(final ViewGroup container, final BannerViewListener listener) {

        // Records raw touches on the container so that a later click report can pass them along
        // with the click-tracking data.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.track(event);
                }
                // Returning false leaves the event unconsumed, so the touch still reaches the
                // banner view and the SDK still sees the click.
                return false;
            }
        });

        bannerView = new UnifiedBannerView(activity, slotId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // Only the manager's last request reaches the listener as a failure;
                // getBannerAdData is called in every case, reported or not.
                if (bannerManager.isLastRequest() && null != listener) {
                    // Unlike the splash, interstitial and native paths, the error message is also
                    // prefixed: with slotId "123" and message "no fill", the listener gets "G_123"
                    // and "G_no fill".
                    listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), idPrefix + error.getErrorMsg());
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onADReceive() {
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (null != listener) {
                    // Banner success passes -1 for both numeric arguments, where the splash paths
                    // pass 0 and 0.
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
            }

            @Override
            public void onADExposure() {
                if (null != dataBean) {
                    // Impression tracking for banners follows SDK exposure, not onADReceive, so a
                    // received banner that never becomes exposed sends only response tracking.
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADClosed() {
                if (null != listener) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADClicked() {
                if (null != dataBean) {
                    // Click tracking is the one report that passes touchTracker, so touches
                    // recorded on the container go with the click.
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (null != listener) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Request tracking is reported before loadAD, so it always comes before any response,
        // failure or impression report for this view.
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        bannerView.loadAD();
        bannerView.setRefresh(0);
        // The view joins the container right after loadAD is called, before the SDK has answered;
        // the ad appears inside it once received.
        container.addView(bannerView);
    }

    @Override
    public void loadBannerView(final BannerViewListener listener) {
        // Same callbacks as getBannerView, but there is no container and no touch listener here;
        // showBannerView has to attach the view later.
        bannerView = new UnifiedBannerView(activity, slotId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (bannerManager.isLastRequest() && null != listener) {
                    listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), idPrefix + error.getErrorMsg());
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onADReceive() {
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (null != listener) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
            }

            @Override
            public void onADExposure() {
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADClosed() {
                if (null != listener) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADClicked() {
                if (null != dataBean) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (null != listener) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        bannerView.loadAD();
        // setRefresh is called after loadAD here as well, and no view is added to any container.
        bannerView.setRefresh(0);
    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {
        // Fails with code 2 when the container is null or no banner was loaded since construction
        // or the last onDestroy.
        if (null != container && null != bannerView) {
            container.addView(bannerView);
        } else {
            if (null != listener)
                listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void getSplash(final ViewGroup container, final TextView skipView, Class<?> targetClass, boolean allowRotate, final SplashViewListener listener) {


        // Same touch recording as getBannerView, so clicks on the splash can be reported with the
        // recorded touches.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.track(event);
                }
                return false;
            }
        });

        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // The SplashAD is not stored; fetchAndShowIn loads it and displays it in the container in
        // one step.
        new SplashAD(activity, skipView, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // The dismissal is always recorded, but the close runs only while resumed; if the
                // activity is paused, onResume later sees splashPresented and splashDismissed and
                // does the close through splashListener.
                splashDismissed = true;
                if (resumed && null != listener) {
                    listener.onSplashClosed(idPrefix + slotId);
                    closeSplash();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(logTag, "onNoAD+++");
                // Hides the skip view on failure, so a countdown label is not left over a splash
                // that never showed.
                if (null != skipView) {
                    skipView.setVisibility(View.GONE);
                }
                // On the last request the splash is closed before onRequestFailed; getSplashAdData
                // then runs whether or not this was the last request.
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    if (null != listener)
                        listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                }
                SplashManager.getInstance().getSplashAdData();

            }

            @Override
            public void onADPresent() {
                // splashPresented is one of the two flags onResume checks before it closes a
                // splash dismissed while paused.
                splashPresented = true;
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }

                // Response and impression tracking both go out at presentation, because this path
                // has no earlier received callback that reports anything.
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }

                if (null != listener) {
                    // In this one-step path, request success and show success are reported
                    // together, one after the other, once the ad is presented.
                    listener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }

                if (null != listener)
                    listener.onShowSuccess(idPrefix + slotId);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (null != dataBean) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }

                if (null != listener) {
                    listener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Worked example: 4600 ms left gives 4600/1000f = 4.6, rounded to 5, so the label
                // shows "点击跳过 5"; 4400 ms gives 4.
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }
                if (null != skipView)
                    skipView.setText(String.format("点击跳过 %d",
                            Math.round(millisUntilFinished / 1000f)));

            }

            @Override
            public void onADLoaded(long l) {
                // The skip view is made visible on load, on present and on every tick, whichever
                // of these callbacks comes first.
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }
            }
        }, 0).fetchAndShowIn(container);
    }

    @Override
    public void loadSplash(final TextView skipView, Class<?> targetClass, boolean allowRotate, final SplashViewListener listener) {
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // Kept in splashAd so that showSplash can show it later; fetchAdOnly below loads it
        // without displaying it.
        splashAd = new SplashAD(activity, skipView, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.e(logTag, "onADDismissed+++" + resumed);
                splashDismissed = true;
                if (resumed && null != listener) {
                    listener.onSplashClosed(idPrefix + slotId);
                    closeSplash();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(logTag, "onNoAD+++");
                if (null != skipView) {
                    skipView.setVisibility(View.GONE);
                }
                // The failure handling matches getSplash: close and report only on the last
                // request, then always ask SplashManager for more data.
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    if (null != listener)
                        listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onADPresent() {
                Log.e(logTag, "onADPresent+++");
                splashPresented = true;

                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }

                // Response and impression tracking still wait for presentation, although the
                // listener already heard onRequestSuccess in onADLoaded.
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }

                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADClicked() {
                Log.e(logTag, "onADClicked+++");
                if (null != dataBean) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }

                if (null != listener) {
                    listener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (null != skipView) {
                    // Unlike getSplash, a tick here only changes the label text, with the same
                    // rounding of milliseconds to whole seconds.
                    skipView.setText(String.format("点击跳过 %d",
                            Math.round(millisUntilFinished / 1000f)));
                }
                Log.e(logTag, "onADTick+++" + millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                Log.e(logTag, "onADExposure+++");
            }

            @Override
            public void onADLoaded(long l) {
                // In the two-step flow, request success is reported at load time, which can be
                // well before showSplash is called.
                if (null != listener) {
                    listener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }
                Log.e(logTag, "onADLoaded+++");
            }
        }, 0);

        splashAd.fetchAdOnly();
    }

    @Override
    public void showSplash(ViewGroup container) {
        // Failure here goes to the base-class splashListener, not to the listener given to
        // loadSplash, so it is silent if splashListener is null.
        if (null != container && null != splashAd) {
            splashAd.showAd(container);
        } else {
            if (null != splashListener)
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void getDraw(final DrawViewListener listener) {

    }

    @Override
    public void getSpot(final SpotViewListener listener) {
        // getSpot shows the interstitial inside onADReceive itself, so loading and display happen
        // in one call with no showSpot needed.
        interstitialAd =
                new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // The field was assigned when the constructor returned, so by the time the
                        // SDK calls back it holds this ad, unless a later getSpot or loadSpot has
                        // replaced it.
                        if (null != interstitialAd) {
                            interstitialAd.show();
                        }

                        if (null != dataBean) {
                            TrackingReporter.report(null, dataBean.getResp_tracking());
                        }
                        if (null != listener)
                            listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // Same failover as the other formats: the listener hears of failure only
                        // on spotManager's last request, and getSpotAdData always runs.
                        if (spotManager.isLastRequest() && null != listener) {
                            listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                        }
                        spotManager.getSpotAdData();
                    }

                    @Override
                    public void onADOpened() {
                        // Show success follows onADOpened, while impression tracking waits for the
                        // separate onADExposure callback.
                        if (null != listener)
                            listener.onShowSuccess(idPrefix + slotId);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADExposure() {
                        if (null != dataBean) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        // The listener hears of the close before the interstitial is closed on the
                        // SDK side.
                        if (null != listener) {
                            listener.onSpotClosed(idPrefix + slotId);
                        }
                        if (null != interstitialAd) {
                            interstitialAd.close();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (null != dataBean) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (null != listener) {
                            listener.onSpotClicked(idPrefix + slotId);
                        }
                    }
                });
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        interstitialAd.loadAD();
    }

    @Override
    public void loadSpot(final SpotViewListener listener) {
        // Same callbacks as getSpot except that onADReceive does not call show(); showSpot must be
        // called to display the ad.
        interstitialAd =
                new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        if (null != dataBean) {
                            TrackingReporter.report(null, dataBean.getResp_tracking());
                        }
                        if (null != listener)
                            listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (spotManager.isLastRequest() && null != listener) {
                            listener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                        }
                        spotManager.getSpotAdData();
                    }

                    @Override
                    public void onADOpened() {
                        if (null != listener)
                            listener.onShowSuccess(idPrefix + slotId);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADExposure() {
                        if (null != dataBean) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        if (null != listener) {
                            listener.onSpotClosed(idPrefix + slotId);
                        }
                        if (null != interstitialAd) {
                            interstitialAd.close();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (null != dataBean) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (null != listener) {
                            listener.onSpotClicked(idPrefix + slotId);
                        }
                    }
                });
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        interstitialAd.loadAD();
    }

    @Override
    public void showSpot(SpotViewListener listener) {
        // Only a null field gives the code 2 failure; a non-null interstitial gets show() even if
        // its ad has not been received yet.
        if (null != interstitialAd) {
            interstitialAd.show();
        } else {
            if (null != listener)
                listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void getNative(final NativeListener listener, NativeAdStatusChangeListener adListener) {

        // Asks for full-width, auto-height express ads, so the view's size depends on its
        // container and content.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, slotId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used; an empty or null list counts as a failure, just as
                // onNoAD does.
                if (null != list && list.size() > 0) {
                    final NativeExpressADView view = list.get(0);
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // Rendering waits until the NativeFeedsData exposure callback runs, so
                    // onRenderSuccess and onRenderFail come only after the host reports the view
                    // as exposed.
                    nativeFeedsData.setNativeExposuredCallback(new NativeExposureCallback() {
                        @Override
                        public void onExposure() {
                            //渲染广告
                            if (view != null)
                                view.render();
                        }
                    });

                    // Response tracking is reported only when a view arrives, not in the
                    // empty-list branch.
                    if (null != dataBean) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }

                    nativeFeedsData.setNativeView(view);

                    if (null != listener)
                        listener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                } else {
                    if (nativeManager.isLastRequest() && null != listener) {
                        // An empty result uses code 16 and a fixed message in place of an SDK
                        // error.
                        listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                    }
                    nativeManager.getNativeAdData();
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // "ERROR:" goes between the idPrefix and the slot id, unlike every other callback.
                if (null != listener)
                    listener.onShowFailed(idPrefix + "ERROR:" + slotId, 102, "暂无广告");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Show success for native ads means the deferred render finished, not that the ad
                // was loaded.
                if (null != listener)
                    listener.onShowSuccess(idPrefix + slotId);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // exposed is a base-class field that is never reset here, so impression
                // tracking is sent at most once for this adapter instance.
                if (!exposed && null != dataBean) {
                    //暴露只上报一次
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                    exposed = true;
                }
                if (null != listener)
                    listener.onExposure(idPrefix + slotId);

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (null != dataBean) {
                    // Unlike impressions, click tracking is reported on every click, with the
                    // shared touchTracker.
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (null != listener)
                    listener.onClick(idPrefix + slotId);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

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
            public void onNoAD(AdError adError) {
                // The SDK-side failure follows the same last-request rule as the empty-list branch
                // in onADLoaded.
                if (nativeManager.isLastRequest() && null != listener) {
                    listener.onRequestFailed(idPrefix + slotId, adError.getErrorCode(), adError.getErrorMsg());
                }
                nativeManager.getNativeAdData();
            }
        });
        // Request tracking goes out before loadAD, as in every other load path.
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // Asks the SDK for one ad, and onADLoaded uses only the first element of the list.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void loadContent(ContentViewListener listener) {

    }

    /**
     * Completes a splash close that was put off because onADDismissed came while the activity was
     * not resumed.
     */
    @Override
    public void onResume() {

        // The guard means repeated onResume calls without an onPause between them do nothing after
        // the first.
        if (!resumed) {
            resumed = true;

            // Both flags are needed: a splash that was never presented is not reported as closed
            // even if a dismissal came in.
            if (splashPresented && splashDismissed) {
                if (null != splashListener) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                closeSplash();
            }
        }
    }

    @Override
    public void onPause() {
        // While resumed is false, splash onADDismissed only records the dismissal and leaves
        // closing to onResume.
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // Base-class cleanup runs first, then the banner and interstitial are released; splashAd
        // and the native ad are not touched here.
        super.onDestroy();
        if (null != bannerView) {
            // Setting bannerView to null after destroy makes a later showBannerView report code 2
            // and not attach a destroyed view.
            bannerView.destroy();
            bannerView = null;
        }
        if (null != interstitialAd) {
            // The interstitial is closed before it is destroyed, and the field is then set to
            // null.
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
