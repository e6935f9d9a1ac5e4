/*
 * Adapts the Baidu ad SDK to the adapter base, so one slot (app id and slot id from the data bean)
 * can serve native, banner, splash and interstitial requests. Each get method reports the request
 * tracking URLs, builds the SDK object and wires its listener. The listener turns SDK events into
 * tracking reports and caller callbacks keyed by idPrefix plus slotId. On every failure path the
 * matching manager's get...AdData method is called, and the caller hears of the failure only when
 * that manager says it was the last request. The load and show pairs split fetching from display,
 * while onResume and onPause track foreground state, which decides when a dismissed splash is
 * closed.
 */
package cn.evvitra.ad.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import org.json.JSONObject;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class BaiduAdProvider extends AbstractAdAdapter {

    private final String logTag = BaiduAdProvider.class.getName();

    /**
     * Collects touches from every view passed to trackTouches; click tracking reports in this
     * class are handed this tracker, while all other reports pass null.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();

    /**
     * Replaced on each getBannerView call and kept so onDestroy can release it.
     */
    private AdView bannerAdView;

    /**
     * Replaced on each getSplash call and kept so onDestroy can release it.
     */
    private SplashAd splashAd;

    //插屏
    private InterstitialAd spotAd;
    /** loadSpot keeps the ready interstitial for showSpot instead of showing it. */
    private boolean spotLoadOnly;


    /**
     * First response of the latest native load. The click and exposure handlers read this field
     * rather than a local, so a later load changes which response they act on.
     */
    private NativeResponse nativeResponse;
    /**
     * Set on each getNative call; the handlers read this field, so they notify whichever listener
     * was given last.
     */
    private NativeListener nativeListener;

    /**
     * App and slot ids are read only when dataBean is non-null, otherwise they keep the base class
     * values; the action bar theme and HTTPS flag are static SDK settings applied on each
     * construction.
     */
    public BaiduAdProvider(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        //      将ActionBar的背景设置为纯蓝色
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);

        AdSettings.setSupportHttps(true);
        this.dataBean = dataBean;
        if (dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
        // An empty prefix makes every id passed to listeners just the slot id.
        idPrefix = "";
    }

    /**
     * The caller gets a plain TextView holding the first ad's title, built here rather than
     * rendered by the SDK.
     */
    @Override
    public void getNative(final NativeListener listener, NativeAdStatusChangeListener nativeViewListener) {
        nativeListener = listener;
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // Nothing is sent until makeRequest; results come back through this listener.
        new BaiduNative(activity, slotId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list goes down the same path as an SDK failure, so the manager
                // fallback in onNativeFail runs.
                if (list == null || list.isEmpty()) {
                    onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                // Only the first response is used; any others in the list are ignored.
                nativeResponse = list.get(0);
                final TextView view = new TextView(activity);
                view.setText(nativeResponse.getTitle());
                // The touch listener returns false, so touches are recorded and the same events
                // still reach the click listener below.
                trackTouches(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SDK hears of the click first, then click tracking is reported with
                        // the recorded touches, then the caller is notified.
                        nativeResponse.handleClick(v);
                        if (null != dataBean) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        nativeListener.onClick(idPrefix + slotId);
                    }
                });
                NativeFeedsData nativeFeedsData = new NativeFeedsData();
                nativeFeedsData.setNativeView(view);
                // Whoever shows the view runs this callback. The SDK impression and the caller's
                // show and exposure events fire on every call, but the impression URLs are
                // reported only while the exposed flag is still false.
                nativeFeedsData.setNativeExposuredCallback(new NativeExposureCallback() {
                    @Override
                    public void onExposure() {
                        nativeResponse.recordImpression(view);
                        if (!exposed && null != dataBean) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                            exposed = true;
                        }
                        nativeListener.onShowSuccess(idPrefix + slotId);
                        nativeListener.onExposure(idPrefix + slotId);
                    }
                });
                // Success is reported before any exposure, so the caller gets the view first and
                // triggers exposure itself later.
                nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                // Earlier failures in the manager's chain stay silent; only the last reaches the
                // caller, with code -1 and the SDK error name.
                if (nativeManager.isLastRequest() && null != nativeListener) {
                    nativeListener.onRequestFailed(idPrefix + slotId, -1, code.name());
                }
                // Called on every failure, including the last one.
                nativeManager.getNativeAdData();
            }
        }).makeRequest();
    }

    /**
     * Returning false leaves normal event handling, clicks included, untouched; setting this
     * replaces any touch listener already on the view.
     */
    private void trackTouches(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (touchTracker != null) {
                    touchTracker.track(ev);
                }
                return false;
            }
        });
    }

    /**
     * Success is not reported when the view is added but only when the SDK shows the ad.
     */
    @Override
    public void getBannerView(final ViewGroup container, final BannerViewListener listener) {
        trackTouches(container);

        bannerAdView = new AdView(activity, slotId);
        bannerAdView.setAppSid(activity, appId);
        // 设置广告轮播时的监听器
        bannerAdView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                if (null != listener) {
                    // Width and height are read at show time, so before layout has run they can
                    // still be 0.
                    listener.onRequestSuccess(idPrefix + slotId, bannerAdView.getWidth(), bannerAdView.getHeight());
                }
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                    // Impression and response tracking are reported together here, since the
                    // request success and the show arrive in the same callback.
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                if (null != listener) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if (bannerManager.isLastRequest()) {
                    if (null != listener) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                // The container is emptied, which removes this banner view, before the manager
                // moves on.
                container.removeAllViews();
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                if (null != listener) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }
        });
        // 上报请求事件
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // The listener and request report are in place before the view is attached.
        container.addView(bannerAdView);
    }

    /**
     * The splash is drawn straight into the given container; building SplashAd is the last step,
     * and no separate load call is made here.
     */
    @Override
    public void getSplash(final ViewGroup container, final TextView skip_btn, Class<?> main,
                          final boolean loadAutoJump, final SplashViewListener listener) {
        trackTouches(container);
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                // If the host is paused, only the flag is recorded; onResume later sends the close
                // event and closes the splash.
                splashDismissed = true;
                if (resumed) {
                    if (listener != null) {
                        listener.onSplashClosed(idPrefix + slotId);
                    }
                    closeSplash();
                }
            }

            @Override
            public void onAdPresent() {
                // Lets onResume tell a splash that was shown and dismissed from one that never
                // appeared.
                splashPresented = true;
                if (skip_btn != null) {
                    skip_btn.setVisibility(View.GONE);
                }
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (null != listener) {
                    // Size is sent as -1, -1 because no size is read from the SDK here.
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // On the last request the splash is closed before the caller is told of the
                // failure; the manager is asked for more data either way.
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    if (null != listener) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdClick() {
                if (null != dataBean) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (null != listener) {
                    listener.onSplashClicked(idPrefix + slotId);
                }
            }
        };
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // Both static settings are applied before the SplashAd is built.
        SplashAd.setAppSid(activity, appId);
        SplashAd.setBitmapDisplayMode(17);
        splashAd = new SplashAd(activity, container, splashAdListener, slotId, true);
    }

    //插屏广告
    @Override
    public void getSpot(final SpotViewListener listener) {
        // A new interstitial replaces any earlier one in spotAd, which showSpot and onDestroy use.
        spotAd = new InterstitialAd(activity, slotId);
        spotAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                //成功请求到广告，广告在素材本地缓存成功时回调
                if (spotAd.isAdReady()) {
                    // After loadSpot the ready ad is kept for showSpot; otherwise it is shown as
                    // soon as it is ready.
                    if (!spotLoadOnly) {
                        spotAd.showAd(activity);
                    }
                    if (null != dataBean) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                    if (null != listener) {
                        listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                    }
                } else {
                    // A ready callback without a ready ad counts as a failure: code 102 reaches
                    // the caller only on the last request, and the manager is asked for more data.
                    if (spotManager.isLastRequest() && listener != null) {
                        listener.onShowFailed(idPrefix + slotId, 102, "");
                    }
                    spotManager.getSpotAdData();
                }
            }

            @Override
            public void onAdPresent() {
                //广告成功展示时回调
                if (null != dataBean) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (null != listener) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                //广告成功点击时回调
                if (null != dataBean) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (null != listener) {
                    listener.onSpotClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                //广告请求失败时回调
                if (spotManager.isLastRequest()) {
                    if (null != listener) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onAdDismissed() {
                //广告成功关闭时回调
                if (null != listener) {
                    listener.onSpotClosed(idPrefix + slotId);
                }
            }

        });
        // The listener and app id are both set before loadAd starts the request.
        spotAd.setAppSid(activity, appId);

        //请求广告
        if (null != dataBean) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        spotAd.loadAd();
    }

    /**
     * Only the first resume after a pause acts. A splash that was presented and dismissed while
     * paused is closed here, and the close event goes to the base splashListener.
     */
    @Override
    public void onResume() {
        if (!resumed) {
            resumed = true;
            if (splashPresented && splashDismissed) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                closeSplash();
            }
        }
    }

    @Override
    public void onPause() {
        // Marks the host as paused, so a splash dismissal now waits for onResume.
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then each SDK object that exists is destroyed. The native
        // response and dataBean are only dropped, so later callbacks that check dataBean skip
        // tracking.
        super.onDestroy();
        if (null != bannerAdView) {
            bannerAdView.destroy();
        }
        if (null != spotAd) {
            spotAd.destroy();
        }
        if (null != splashAd) {
            splashAd.destroy();
        }
        if (null != nativeResponse) {
            nativeResponse = null;
        }
        if (null != dataBean) {
            dataBean = null;
        }
    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {
    }

    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {
        // Builds the banner into a view from newLoadedView so showBannerView can attach it later.
        getBannerView(newLoadedView(), bannerViewListener);
    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener bannerViewListener) {
        // Code 2 with this message tells the caller there was nothing loaded to show.
        if (!showLoadedView(container) && null != bannerViewListener) {
            bannerViewListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {
    }

    @Override
    public void loadSplash(TextView splashSkipView, Class<?> main, boolean loadAutoJump, SplashViewListener splashViewListener) {
        // Builds the splash into a view from newLoadedView, to be shown later by showSplash.
        getSplash(newLoadedView(), splashSkipView, main, loadAutoJump, splashViewListener);
    }

    @Override
    public void showSplash(ViewGroup container) {
        // The failure goes to the base splashListener, since this method takes no listener.
        if (!showLoadedView(container) && null != splashListener) {
            splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void loadSpot(SpotViewListener spotViewListener) {
        // The flag makes onAdReady keep the ad instead of showing it; getSpot then builds and
        // loads it.
        spotLoadOnly = true;
        getSpot(spotViewListener);
    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {
        // Only a ready interstitial is shown; a missing or unready one reports code 2 instead.
        if (null != spotAd && spotAd.isAdReady()) {
            spotAd.showAd(activity);
        } else if (null != spotViewListener) {
            spotViewListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }


}
