/*
 * Connects HyAdX banner and splash ads to the banner and splash listener interfaces, and sends
 * tracking URLs from dataBean at the request, fill, impression and click stages. Each ad type has
 * two paths. The single-step path (getBannerView, getSplash) loads the ad, then attaches and shows
 * it as soon as it is filled. The two-step path (loadBannerView, loadSplash) only stores the
 * filled view, and showBannerView or showSplash attaches it later. On failure the banner or splash
 * manager is asked for more ad data, and only the last request reports the failure. Splash closing
 * on skip or timeout is gated by resumed, which onPause and onResume toggle; a timeout that
 * happens while paused is finished in onResume.
 */
package cn.evvitra.ad.hyadx;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.AdLogger;

import com.hytt.hyadxopensdk.HyAdXOpenSdk;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * banner splash  adapter
 */
public class BannerSplashAdapter extends AbstractAdAdapter {
    /**
     * log打印标志
     */
    private String logTag = BannerSplashAdapter.class.getName();
    /**
     * banner 与开屏广告
     */
    private HyAdXOpenBannerAd bannerAd;
    private HyAdXOpenSplashAd splashAd;

    /**
     * Filled banner view from loadBannerView, held until showBannerView attaches it; it stays null
     * until a fill arrives.
     */
    private View bannerView;
    /**
     * Filled splash view from loadSplash, held until showSplash attaches it.
     */
    private View splashView;

    /**
     * Collects touches from the container; only the single-step paths install a touch listener
     * that feeds it. Click tracking passes it to TrackingReporter, while every other report passes
     * null.
     */
    private NativeTouchTracker touchTracker = new NativeTouchTracker();

    /**
     * appId and slotId are copied only when both dataBean and activity are non-null. The "H_"
     * prefix is put in front of slotId in every listener callback id. The SDK is initialised with
     * the application context, not the activity.
     */
    public BannerSplashAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
        }
        idPrefix = "H_";
        //初始化SDK
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), appId);
        }

    }

    /**
     * 生命周期 onDestroy
     */
    @Override
    public void onDestroy() {
        // The base class cleanup runs first, then both ad references are dropped; the stored views
        // are left as they are.
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /**
     * 获取信息流
     */
    @Override
    public void getDraw(DrawViewListener listener) {
    }

    /**
     * 获取原生广告
     */
    @Override
    public void getNative(NativeListener listener, NativeAdStatusChangeListener statusListener) {
    }

    /**
     * 插屏广告
     */
    @Override
    public void getSpot(SpotViewListener listener) {
    }

    /**
     * Empty: no interstitial request is made and the listener is never called.
     */
    @Override
    public void loadSpot(SpotViewListener listener) {
    }

    /**
     * Empty, like loadSpot, so showing an interstitial does nothing.
     */
    @Override
    public void showSpot(SpotViewListener listener) {
    }

    /**
     * banner广告
     */
    @Override
    public void getBannerView(ViewGroup container, BannerViewListener listener) {
        // 记录触摸事件，用于点击上报
        container.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the event unconsumed, so touches still reach the ad view
            // inside the container while being recorded.
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (touchTracker != null) {
                    touchTracker.track(motionEvent);
                }
                return false;
            }
        });
        // If either dimension is unset or non-positive, 600x150 is used. On this path only its
        // ratio matters, as the request width comes from the container.
        if (width <= 0 || height <= 0) {
            width = 600;
            height = 150;
        }
        // The request tracking is sent after the ad object is built and just before load.
        AdLogger.log(logTag, "hyAdXOpenBannerAd getBannerView: ");
        // Width comes from the container and height keeps the width:height ratio. For example,
        // a 1080-wide container with the 600x150 default gives 1080 * 150 / 600 = 270. This is
        // integer division, and a container not yet laid out has width 0, which gives a 0x0
        // request.
        bannerAd = new HyAdXOpenBannerAd(activity, slotId, container.getWidth(), container.getWidth() * height / width, new HyAdXOpenBannerListener() {
            @Override
            public void onAdFill(int code, String message, View view) {
                // The fill is acknowledged to the listener before the view is attached, so the
                // listener hears of success even if show fails afterwards.
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdFill: " + message);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (listener != null) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // Single-step variant: the filled view replaces the container's content and is
                // splashPresented at once.
                container.removeAllViews();
                container.addView(view);
                // The bannerAd field is read when the fill arrives, so it refers to whichever
                // banner was built most recently.
                bannerAd.show();
            }

            @Override
            public void onAdShow(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdShow: " + message);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdClick: " + message);
                if (dataBean != null) {
                    // Only the click report passes touchTracker, so it can use the touches
                    // recorded on the container.
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (listener != null) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdFailed: " + message);
                // A failure reaches the listener only when bannerManager reports this as the last
                // request. getBannerAdData is called in both cases, including after the final
                // failure.
                if (bannerManager.isLastRequest() && listener != null) {
                    listener.onRequestFailed(idPrefix + slotId, code, message);
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdClose(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdClose: " + message);
                if (listener != null) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }
        });
        // Request tracking is sent after the ad object is built and before load.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        bannerAd.load();
    }

    /**
     * Two-step variant: on fill the view is only stored, and showBannerView attaches it later. The
     * size comes from width and height directly, not from a container.
     */
    @Override
    public void loadBannerView(BannerViewListener listener) {
        if (width <= 0 || height <= 0) {
            width = 600;
            height = 150;
        }
        AdLogger.log(logTag, "hyAdXOpenBannerAd getBannerView: ");
        // The size is passed as is, for example 600x150 when the defaults apply. No container is
        // involved, so no touch listener is installed and touchTracker gets no touches on this
        // path.
        bannerAd = new HyAdXOpenBannerAd(activity, slotId, width, height, new HyAdXOpenBannerListener() {

            @Override
            public void onAdFill(int code, String message, View view) {
                // Response tracking is sent before the view is stored and the listener is told,
                // matching the single-step path.
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdFill: " + message);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                // Kept for showBannerView; the banner is not splashPresented until then.
                bannerView = view;
                if (listener != null) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
            }

            @Override
            public void onAdShow(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdShow: " + message);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdClick: " + message);
                if (dataBean != null) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (listener != null) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdFailed: " + message);
                // Same rule as the single-step banner: only the last request notifies the
                // listener, and the manager is asked for data every time.
                if (bannerManager.isLastRequest() && listener != null) {
                    listener.onRequestFailed(idPrefix + slotId, code, message);
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdClose(int code, String message) {
                AdLogger.log(logTag, "hyAdXOpenBannerAd onAdClose: " + message);
                if (listener != null) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }
        });
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        bannerAd.load();
    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {
        // The two booleans are joined without a separator, for example "showBannerView:truefalse"
        // when the container exists but no fill has arrived.
        Log.e(logTag, "showBannerView:" + (container != null) + (bannerView != null));
        // Both a container and a stored fill are needed. If either is missing, failure is reported
        // with code 2 and nothing is shown.
        if (container != null && bannerView != null) {
            container.removeAllViews();
            container.addView(bannerView);
            // show is called only after the view is in the container, the same order as in the
            // single-step path.
            bannerAd.show();
        } else {
            if (listener != null) {
                listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> cls, boolean canSkip, SplashViewListener listener) {
        // Like the banner, this records touches without consuming them, so the splash view still
        // receives them.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (touchTracker != null) {
                    touchTracker.track(motionEvent);
                }
                return false;
            }
        });
        // Unlike the banner, request tracking here is sent before the splash ad object is built.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // The size is the container's current size, so a container not yet laid out gives 0x0.
        splashAd = new HyAdXOpenSplashAd(activity, slotId, container.getWidth(), container.getHeight(),
                new HyAdXOpenSplashListener() {
                    @Override
                    public void onAdFill(int code, String message, View adView) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdFill: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getResp_tracking());
                        }
                        if (listener != null) {
                            // The splash path reports success with 0, 0, where the banner uses -1,
                            // -1.
                            listener.onRequestSuccess(idPrefix + slotId, 0, 0);
                        }
                        // Single-step splash: the filled view replaces the container's content and
                        // is splashPresented immediately.
                        container.removeAllViews();
                        container.addView(adView);
                        splashAd.show();
                    }

                    @Override
                    public void onAdShow(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdShow: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                        }
                        // onResume reads this together with splashDismissed to decide whether to close
                        // when the activity returns.
                        splashPresented = true;
                        if (listener != null) {
                            listener.onShowSuccess(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdClick(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdClick: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onSplashClicked(idPrefix + slotId);
                        }
                    }

                    // A skip closes the splash only while resumed is true.
                    @Override
                    public void onAdSkip(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdSkip: " + message);
                        if (resumed && listener != null) {
                            listener.onSplashClosed(idPrefix + slotId);
                            // Both closing steps need a non-null listener. With a null listener a
                            // skip only writes the log, even when resumed is true.
                            closeSplash();
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdFailed: " + message);
                        // On the last request the splash is closed before the listener hears of
                        // the failure. getSplashAdData is called after every failure.
                        if (SplashManager.getInstance().isLastRequest()) {
                            closeSplash();
                            if (listener != null) {
                                listener.onRequestFailed(idPrefix + slotId, code, message);
                            }
                        }
                        SplashManager.getInstance().getSplashAdData();
                    }

                    @Override
                    public void onAdTimeOver(int code, String message) {
                        // Recorded before the resumed check so onResume can finish a timeout that
                        // happened while paused.
                        splashDismissed = true;
                        // The "canJump" label in this log prints the value of resumed.
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdTimeOver:canJump " + resumed);
                        if (resumed && listener != null) {
                            listener.onSplashClosed(idPrefix + slotId);
                            closeSplash();
                        }
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdTimeOver: " + message);
                    }
                });
        splashAd.load();
    }

    /**
     * Two-step splash: on fill the view is stored, and showSplash attaches it. The size is taken
     * from width and height as they stand.
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> cls, boolean canSkip, SplashViewListener listener) {
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // Request tracking is sent before the ad object is built, as in getSplash. No default is
        // applied to width or height here, so non-positive values reach the SDK.
        splashAd = new HyAdXOpenSplashAd(activity, slotId, width, height,
                new HyAdXOpenSplashListener() {
                    @Override
                    public void onAdFill(int code, String message, View adView) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdFill: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getResp_tracking());
                        }
                        // Logs whether the SDK delivered a non-null view; showSplash will refuse
                        // to attach a null one.
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdFill: " + (adView != null));
                        splashView = adView;
                        if (listener != null) {
                            listener.onRequestSuccess(idPrefix + slotId, 0, 0);
                        }
                    }

                    @Override
                    public void onAdShow(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdShow: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(null, dataBean.getImp_tracking());
                        }
                        // Set as in getSplash, so onResume can finish a timeout that happened
                        // while paused for either path.
                        splashPresented = true;
                        if (listener != null) {
                            listener.onShowSuccess(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdClick(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdClick: " + message);
                        if (dataBean != null) {
                            TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onSplashClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdSkip(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdSkip: " + message);
                        // The skip rule is the same as in getSplash: it acts only when resumed is
                        // true and a listener exists.
                        if (resumed && listener != null) {
                            listener.onSplashClosed(idPrefix + slotId);
                            closeSplash();
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdFailed: " + message);
                        // The failure order is the same as in getSplash: on the last request,
                        // close first, then notify, then ask SplashManager for more data.
                        if (SplashManager.getInstance().isLastRequest()) {
                            closeSplash();
                            if (listener != null) {
                                listener.onRequestFailed(idPrefix + slotId, code, message);
                            }
                        }
                        SplashManager.getInstance().getSplashAdData();
                    }

                    @Override
                    public void onAdTimeOver(int code, String message) {
                        // Set before the resumed check, so a timeout while paused is remembered
                        // for onResume.
                        splashDismissed = true;
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdTimeOver:canJump " + resumed);
                        if (resumed && listener != null) {
                            listener.onSplashClosed(idPrefix + slotId);
                            closeSplash();
                        }
                        AdLogger.log(logTag, "hyAdXOpenSplashAd onAdTimeOver: " + message);
                    }
                });
        splashAd.load();
    }

    @Override
    public void showSplash(ViewGroup container) {
        // The label says showBannerView, but the three booleans are container, splashView and
        // splashAd, for example "showBannerView:truetruetrue".
        Log.e(logTag, "showBannerView:" + (container != null)
                + (splashView != null)
                + (splashAd != null));
        // All three must be present. A missing fill reports code 2 through the splashListener
        // field, which is separate from the listener passed to loadSplash.
        if (container != null && splashView != null && splashAd != null) {
            container.removeAllViews();
            container.addView(splashView);
            splashAd.show();
        } else {
            if (splashListener != null) {
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * Empty: content ads are never requested and the listener is never called.
     */
    @Override
    public void loadContent(ContentViewListener listener) {
    }

    /**
     * Closing is allowed again when the activity returns. If the splash was splashPresented and its time ran
     * out while paused, the close that onAdTimeOver held back is done here.
     */
    @Override
    public void onResume() {
        AdLogger.log(logTag, "hyAdXOpenSplashAd onResume:canJump " + resumed);
        // Acts only on a change from paused to resumed, so repeated onResume calls do nothing
        // more.
        if (!resumed) {
            resumed = true;//激活跳转
            // For example: shown, then paused, then the time runs out. onAdTimeOver sets
            // splashDismissed but cannot close while resumed is false, so the close happens here.
            // Here it goes through splashListener rather than the load listener.
            if (splashPresented && splashDismissed) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                closeSplash();
            }
        }
    }

    /**
     * While paused or in the background, the skip and time-over callbacks must not close the
     * splash or move on, so they check resumed.
     */
    @Override
    public void onPause() {
        // Cleared on every pause, so any skip or timeout arriving while paused is held back until
        // onResume.
        AdLogger.log(logTag, "hyAdXOpenSplashAd onPause:canJump " + resumed);
        resumed = false;//禁止跳转，最小化或后台
    }
}
