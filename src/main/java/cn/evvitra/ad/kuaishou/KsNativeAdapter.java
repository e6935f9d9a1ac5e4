/*
 * Adapts the Ks ad SDK to this project's adapter contract for native feed ads, draw ads and a
 * content page. The splash, spot, banner and lifecycle overrides have empty bodies. Each feed or
 * draw request parses slotId into a numeric position id, sends request tracking and loads through
 * KsAdSDK.getAdManager(). On success it sends response tracking and wraps the SDK ads in
 * NativeFeedsData or NativeDrawAd for the caller's listener. On an error or an empty result, the
 * caller hears of the failure only when the inherited loader (nativeManager or drawLoader) reports
 * its last request, and getNativeAdData is then called on that loader to move on. SDK click and
 * show callbacks become tracking reports and listener events keyed by idPrefix + slotId.
 */
package cn.evvitra.ad.kuaishou;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.AdLogger;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.export.i.KsDrawAd;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.model.ContentItem;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.draw.VlionDrawLoadListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class KsNativeAdapter extends AbstractAdAdapter {

    private String logTag = KsNativeAdapter.class.getName();
    /**
     * Used only for click tracking in the feed path; every other report in this file passes null
     * instead.
     */
    private NativeTouchTracker nativeTrackingTarget = new NativeTouchTracker();

    /**
     * appId and slotId are copied only when both arguments are non-null, and otherwise keep their
     * prior values; idPrefix is set to empty, so every listener id below is just slotId.
     */
    public KsNativeAdapter(Activity context, MulAdData.DataBean data) {
        activity = context;
        dataBean = data;
        if (data != null && context != null) {
            appId = data.getAppid();
            slotId = data.getSlotid();
        }
        idPrefix = "";
        if (context != null) {
            // The SDK is initialised each time an adapter is built and skipped when no Activity is
            // given; appId here is whatever the check above left, so it may be unset when data was
            // null.
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .debug(ADManager.isSDKDebug())
                    .build());
        }
    }

    @Override
    public void loadSplash(TextView tvTime, Class<?> mainClazz, boolean showCountDown, SplashViewListener listener) {

    }

    @Override
    public void showSplash(ViewGroup parentView) {

    }

    @Override
    public void getSplash(ViewGroup parentView, TextView tvTime, Class<?> mainClazz, boolean showCountDown, SplashViewListener listener) {

    }

    @Override
    public void loadSpot(SpotViewListener listener) {

    }

    @Override
    public void showSpot(SpotViewListener listener) {

    }

    @Override
    public void getSpot(SpotViewListener listener) {

    }

    @Override
    public void loadBannerView(BannerViewListener listener) {

    }

    @Override
    public void showBannerView(ViewGroup parentViewGroup, BannerViewListener listener) {

    }

    @Override
    public void getBannerView(ViewGroup parentViewGroup, BannerViewListener listener) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void getNative(NativeListener listener, NativeAdStatusChangeListener statusChangeListener) {
        // Request tracking is sent before the id is parsed, so it counts an attempt even if
        // parsing throws below.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // slotId must be a decimal long string, for example "1234" gives position 1234;
        // Long.parseLong throws NumberFormatException for null or non-numeric ids.
        long posId = Long.parseLong(slotId);
        AdScene scene = new AdScene(posId);
        // Only one feed ad is asked for, and onFeedAdLoad below uses only the first entry.
        scene.adNum = 1;

        KsAdSDK.getAdManager().loadFeedAd(scene, new IAdRequestManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Failures reach the caller only on the loader's last request; earlier ones stay
                // silent while getNativeAdData tries the next one.
                if (nativeManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                nativeManager.getNativeAdData();
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {

                if (list != null && !list.isEmpty()) {
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }

                    KsFeedAd ksFeedAd = list.get(0);

                    // The interaction listener is attached before the feed view is built and
                    // handed out, so the first click or show on that view already reaches tracking
                    // and the caller.
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.log(logTag, "onAdClicked");
                            if (dataBean != null) {
                                TrackingReporter.report(nativeTrackingTarget, dataBean.getClk_tracking());
                            }

                            if (listener != null) {
                                listener.onClick(idPrefix + slotId);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.log(logTag, "");
                            if (listener != null) {
                                listener.onShowSuccess(idPrefix + slotId);
                            }
                            // Impression tracking is sent only while the exposed flag is false and
                            // then sets it, whereas onShowSuccess and onExposure fire on every
                            // show callback.
                            if (!exposed && dataBean != null) {
                                TrackingReporter.report(null, dataBean.getImp_tracking());
                                exposed = true;
                            }
                            if (listener != null) {
                                listener.onExposure(idPrefix + slotId);
                            }

                        }

                        @Override
                        public void onDislikeClicked() {

                        }
                    });

                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // The feed view is created with the application context, not the activity.
                    nativeFeedsData.setNativeView(ksFeedAd.getFeedView(activity.getApplication()));
                    nativeFeedsData.setNativeExposuredCallback(new NativeExposureCallback() {
                        @Override
                        public void onExposure() {
                        }
                    });

                    listener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                } else {
                    // A null or empty list is handled like an error, with code 16 and a fixed
                    // message, under the same last-request rule.
                    if (nativeManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }

                    nativeManager.getNativeAdData();
                }
            }
        });
    }

    @Override
    public void getDraw(DrawViewListener listener) {

        // Same numeric slot rule as getNative, but here request tracking comes after parsing, so a
        // bad id sends none; adCount sets how many draw ads are asked for.
        long posId = Long.parseLong(slotId);
        AdScene scene = new AdScene(posId);
        scene.adNum = adCount;
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        KsAdSDK.getAdManager().loadDrawAd(scene, new IAdRequestManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                //快手失败时也要走流程轮询下一个平台
                AdLogger.log(logTag, "" + code + msg);
                if (drawLoader.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                drawLoader.getNativeAdData();
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()) {
                    AdLogger.log(logTag, "onDrawAdLoad" + list.size());

                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                    List<NativeDrawAd> drawAds = new ArrayList<>();
                    for (KsDrawAd ad : list) {
                        // Ads that are null or return no draw view are skipped, so drawAds can be
                        // shorter than list or empty; an empty drawAds is still delivered through
                        // onNativeExpressAdLoad, not as a failure.
                        if (ad != null && ad.getDrawView(activity) != null) {
                            NativeDrawAd drawAd = new NativeDrawAd();
                            // Wiring is deferred: the SDK interaction listener, the view and
                            // onRenderSuccess happen only when the caller triggers this
                            // NativeDrawAd's load listener.
                            drawAd.setEvvitraDrawLoadListener(new VlionDrawLoadListener() {
                                @Override
                                public void onNativeLoadListener() {
                                    ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                                        @Override
                                        public void onAdClicked() {
                                            AdLogger.log(logTag, "onAdClicked");
                                            if (dataBean != null) {
                                                TrackingReporter.report(null, dataBean.getClk_tracking());
                                            }
                                            // The express listener is read at event time, so one
                                            // set on drawAd after delivery still receives clicks
                                            // and shows.
                                            if (drawAd.getDrawExpressViewListener() != null) {
                                                drawAd.getDrawExpressViewListener().onAdClicked(idPrefix + slotId);
                                            }
                                        }

                                        @Override
                                        public void onAdShow() {
                                            AdLogger.log(logTag, "");
                                            if (dataBean != null) {
                                                // Unlike the feed path, impression tracking here has
                                                // no exposed guard and is sent on every onAdShow.
                                                TrackingReporter.report(null, dataBean.getImp_tracking());
                                            }
                                            if (drawAd.getDrawExpressViewListener() != null) {
                                                drawAd.getDrawExpressViewListener().onAdShow(idPrefix + slotId);
                                            }
                                        }

                                    });
                                    drawAd.setView(ad.getDrawView(activity));
                                    if (drawAd.getDrawExpressViewListener() != null) {
                                        drawAd.getDrawExpressViewListener().onRenderSuccess(idPrefix + slotId, ad.getDrawView(activity));

                                    }
                                }
                            });
                            drawAds.add(drawAd);
                        }
                    }
                    listener.onNativeExpressAdLoad(idPrefix + slotId, drawAds);
                } else {
                    AdLogger.log(logTag, "广告数据为空");
                    // Same last-request rule as onError; the loader is advanced through
                    // getNativeAdData either way.
                    if (drawLoader.isLastRequest() && listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                    }
                    drawLoader.getNativeAdData();
                }
            }

        });
    }

    @Override
    public void loadContent(ContentViewListener listener) {
        // The content page uses the same numeric slot rule, but it sends no tracking and is loaded
        // synchronously rather than through a callback.
        long posId = Long.parseLong(slotId);
        AdScene scene = new AdScene(posId);
        KsContentPage contentPage = KsAdSDK.getAdManager().loadContentPage(scene);
        // A null page is reported at once as code 10 with an empty message, and the early return
        // keeps any page or video listener from being set.
        if (contentPage == null) {
            listener.onRequestFailed(idPrefix + slotId, 10, "");
            return;
        } else {
            // On success the page's Fragment goes to the caller to host; the page and video
            // listeners are attached only after that.
            Fragment contentPageFragment = contentPage.getFragment();
            if (listener != null) {
                listener.onContentViewLoad(contentPageFragment);
            }
        }

        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(ContentItem contentItem) {
            }

            @Override
            public void onPageLeave(ContentItem contentItem) {
            }

            @Override
            public void onPagePause(ContentItem contentItem) {
            }

            @Override
            public void onPageResume(ContentItem contentItem) {
            }
        });
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(ContentItem contentItem, int code, int extra) {

            }


            @Override
            public void onVideoPlayPaused(ContentItem contentItem) {

            }


            @Override
            public void onVideoPlayResume(ContentItem contentItem) {
            }

            @Override
            public void onVideoPlayCompleted(ContentItem contentItem) {
            }
        });

    }

}
