/*
 * Adapts one mediation ad source to the shared banner, splash, interstitial and native interfaces.
 * Each format's get method requests an ad and shows it at once, while its load method only
 * requests and stores it for a later show call. Statuses 0 and 101 count as success. Any other
 * status, a null body or a transport failure hands control back to that format's manager so it can
 * try the next source, and the error reaches the app only when the manager says this is the last
 * request. Responses flagged by isIs_gdt first need a second request that swaps in the real
 * landing link and click id before the ad is delivered, and native clicks go through static
 * helpers that pick a deeplink, web page, external URI or download.
 */
package cn.evvitra.ad.mediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.NativeExposureCallback;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.model.LdpBean;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.moudle.natives.model.NativeAppWall;
import cn.evvitra.ad.moudle.natives.model.NativeCarousel;
import cn.evvitra.ad.moudle.natives.model.NativeFeeds;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.natives.model.NativeNews;
import cn.evvitra.ad.moudle.natives.model.NativeWaterfall;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.AdErrorReporter;
import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.utils.DisplayUtil;
import cn.evvitra.ad.utils.NetworkUtil;
import cn.evvitra.ad.utils.download.DownloadAd;
import cn.evvitra.ad.utils.download.DownloadListener;
import cn.evvitra.ad.utils.download.DownloadUtils;
import cn.evvitra.ad.view.BannerView;
import cn.evvitra.ad.view.SplashView;
import cn.evvitra.ad.view.SpotDialog;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class EvvitraAdAdapter extends AbstractAdAdapter {
    /**
     * Tag used by both the instance methods and the static link helpers when they log.
     */
    private static final String logTag = EvvitraAdAdapter.class.getName();
    /**
     * Rebuilt on every banner request; showBannerView reuses whichever view the latest request
     * built, and onDestroy releases it.
     */
    private BannerView bannerView;
    private SpotViewListener spotListener;
    private BannerViewListener bannerListener;
    private NativeListener nativeListener;
    private SplashView splashView;
    /**
     * Holds the most recent successful banner, splash or interstitial response. Any of the three
     * formats overwrites it, so a show call renders whatever format succeeded last; native
     * responses are never stored here.
     */
    private BaseData adData;
    private NativeTouchTracker nativeTouchTracker = new NativeTouchTracker();
    private NativeAdStatusChangeListener nativeStatusListener;
    /**
     * Scaling mode from the constructor, passed unchanged to every banner view, splash view and
     * interstitial dialog.
     */
    private int adScalingType;
    /**
     * Skip view captured by getSplash or loadSplash and handed to SplashView.showAd when the
     * splash is finally shown.
     */
    private TextView splashText;

    /**
     * With a null dataBean, appId and slotId keep whatever the base class holds. The V_ prefix is
     * added to slotId only in show-time failures and native success, while the other success
     * callbacks report the bare slotId.
     */
    public EvvitraAdAdapter(Activity activity, MulAdData.DataBean dataBean, int selectScalType) {
        this.activity = activity;
        this.dataBean = dataBean;
        this.adScalingType = selectScalType;
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
        this.idPrefix = "V_";
    }

    /**
     * Requests a banner and binds it into the container as soon as it arrives. The listener is
     * kept in a field because the asynchronous callbacks and resolveLdp read it later.
     */
    @Override
    public void getBannerView(ViewGroup container, final BannerViewListener listener) {
        this.bannerListener = listener;
        requestBannerAd(false, container);
    }

    /**
     * Load-only variant: the banner is requested with no container, and only onRequestSuccess
     * fires, so showBannerView must follow to render it.
     */
    @Override
    public void loadBannerView(final BannerViewListener listener) {
        this.bannerListener = listener;
        requestBannerAd(true, null);
    }

    /**
     * Renders a banner loaded earlier by loadBannerView, using the view built by that request. A
     * missing container or no stored response fails to the listener passed here with code 2.
     */
    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {
        if (container == null || adData == null) {
            if (listener != null) {
                listener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
            return;
        }
        bannerView.setBannerContainer(container);
        bannerView.bindTagAndData(slotId, adData);
    }


    /**
     * isLoad true stores the response and signals success; false also binds it into the container
     * right away. Any previous banner view is emptied and replaced first, so an old view never
     * receives the new response.
     */
    private void requestBannerAd(final boolean isLoad, final ViewGroup container) {
        if (bannerView != null) {
            bannerView.removeAllViews();
            bannerView = null;
        }
        bannerView = new BannerView(activity);
        bannerView.setBannerManager(bannerManager);
        bannerView.setBannerViewListener(bannerListener);
        bannerView.setAdScalingType(adScalingType);
        bannerView.setBannerContainer(container);
        // The success callback sorts by status: 0 and 101 deliver the ad, while 102, every other
        // status and a null body all count as no fill and move on to the next source.
        AdRequester.request(activity, slotId, 0, ADManager.getAppInfo().getAppid(), BaseData.class, new RequestCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null) {
                    switch (data.getStatus()) {
                        case 0:
                        case 101:
                            // Flagged responses are delivered only after resolveLdp rewrites their
                            // landing link, so neither the listener nor the view sees them in this
                            // branch.
                            if (data.isIs_gdt()) {
                                resolveLdp(data, isLoad, true, false, false);
                            } else {
                                // Stored before the listener fires, so a showBannerView called
                                // from inside onRequestSuccess already finds the data.
                                adData = data;
                                if (bannerListener != null) {
                                    bannerListener.onRequestSuccess(slotId, data.getW(), data.getH());
                                }
                                if (!isLoad) {
                                    bannerView.setBannerContainer(container);
                                    bannerView.bindTagAndData(slotId, adData);
                                }
                            }
                            break;
                        case 102:
                            final int code = data == null ? 102 : data.getStatus();
                            final String message = data == null ? "暂无广告" : code + "";
                            // Only the final source in the chain surfaces the error to the app;
                            // earlier sources stay silent and let the manager move on. The manager
                            // is asked for more data in both cases.
                            if (bannerManager.isLastRequest()) {
                                AdErrorReporter.report(slotId, code, message + "", bannerListener);
                            }
                            // 通知核心尝试下一轮请求
                            bannerManager.getBannerAdData();
                            break;
                        default:
                            final int statusCode = data == null ? 2 : data.getStatus();
                            final String statusMessage = data == null ? "资源未加载" : data.getStatus() + "";
                            if (bannerManager.isLastRequest()) {
                                AdErrorReporter.report(slotId, statusCode, statusMessage + "", bannerListener);
                            }
                            // 通知核心尝试下一轮请求
                            bannerManager.getBannerAdData();
                            break;
                    }
                } else {
                    // A null body is reported with code 2 and the not-loaded message, the same
                    // code showBannerView uses.
                    final int statusCode = data == null ? 2 : data.getStatus();
                    final String statusMessage = data == null ? "资源未加载" : data.getStatus() + "";
                    if (bannerManager.isLastRequest()) {
                        AdErrorReporter.report(slotId, statusCode, statusMessage + "", bannerListener);
                    }
                    // 通知核心尝试下一轮请求
                    bannerManager.getBannerAdData();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                notifyBannerFailed(errorCode, errorMessage);
            }
        });
    }

    /** The last source reports a failed banner; any other hands on to the next. */
    private void notifyBannerFailed(int errorCode, String errorMessage) {
        // Shared by the transport failure and by resolveLdp failures, so both paths advance the
        // chain the same way.
        if (bannerManager.isLastRequest()) {
            AdErrorReporter.report(slotId, errorCode, errorMessage, bannerListener);
        }
        // 通知核心尝试下一轮请求
        bannerManager.getBannerAdData();
    }

    /**
     * Always builds a fresh SplashView wired with the listener, target class and container, then
     * requests and shows the splash immediately. isSupportDeepLink becomes the view's
     * auto-jump-on-failure setting.
     */
    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> target, boolean isSupportDeepLink, final SplashViewListener listener) {
        this.splashText = skipView;
        if (splashView != null) {
            splashView = null;
        }
        splashView = new SplashView(activity);
        splashView.setSplashListener(listener);
        splashView.setTargetClass(target);
        splashView.setLayoutContainer(container);
        splashView.setAutoJumpToTargetWhenShowFailed(isSupportDeepLink);
        splashView.setAdScalingType(adScalingType);
        requestSplashAd(false, container);
    }

    /**
     * Same setup but without a container. The splash is only requested and stored, and showSplash
     * must supply the container later.
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> target, boolean isSupportDeepLink, final SplashViewListener listener) {
        this.splashText = skipView;
        if (splashView != null) {
            splashView = null;
        }
        splashView = new SplashView(activity);
        splashView.setSplashListener(listener);
        splashView.setTargetClass(target);
        splashView.setAutoJumpToTargetWhenShowFailed(isSupportDeepLink);
        splashView.setAdScalingType(adScalingType);
        requestSplashAd(true, null);
    }

    /**
     * Failures here go to the inherited splashListener field, not to the listener given to
     * loadSplash, which only the SplashView holds. A prior successful loadSplash is needed so that
     * splashView and adData exist.
     */
    @Override
    public void showSplash(ViewGroup container) {
        if (adData == null || container == null) {
            if (splashListener != null) {
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
            return;
        }
        splashView.setLayoutContainer(container);
        splashView.showAd(adData, splashText);
    }

    /**
     * Mirrors requestBannerAd for splash, except that on the last source closeSplash runs before
     * the error is reported.
     */
    private void requestSplashAd(final boolean isLoad, final ViewGroup container) {
        AdRequester.request(activity, slotId, 2, ADManager.getAppInfo().getAppid(), BaseData.class, new RequestCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

                if (data != null) {
                    switch (data.getStatus()) {
                        case 0:
                        case 101:
                            if (data.isIs_gdt()) {
                                resolveLdp(data, isLoad, false, true, false);
                            } else {
                                adData = data;
                                if (splashListener != null) {
                                    splashListener.onRequestSuccess(slotId, data.getW(), data.getH());
                                }
                                // In show mode the container is applied again before showing, so
                                // the one given to getSplash is used.
                                if (!isLoad) {
                                    splashView.setLayoutContainer(container);
                                    splashView.showAd(adData, splashText);
                                }
                            }
                            break;
                        case 102:
                            // On the last source the splash is closed and then the error is
                            // reported; either way SplashManager is asked for the next source.
                            if (SplashManager.getInstance().isLastRequest()) {
                                closeSplash();
                                final int code = data != null ? data.getStatus() : 102;
                                final String message = data == null ? "暂无广告" : code + "";
                                AdErrorReporter.report(slotId, code, message + "", splashListener);
                            }
                            SplashManager.getInstance().getSplashAdData();
                            break;
                        default:
                            if (SplashManager.getInstance().isLastRequest()) {
                                closeSplash();
                                final int code = data != null ? data.getStatus() : 102;
                                final String message = data == null ? "暂无广告" : code + "";
                                AdErrorReporter.report(slotId, code, message + "", splashListener);
                            }
                            SplashManager.getInstance().getSplashAdData();
                            break;
                    }
                } else {
                    if (SplashManager.getInstance().isLastRequest()) {
                        closeSplash();
                        // A null body reports code 2, while status 102 and other statuses report
                        // their own status as the code.
                        final int code = data == null ? 2 : data.getStatus();
                        final String message = data == null ? "资源未加载" : code + "";
                        AdErrorReporter.report(slotId, code, message + "", splashListener);
                    }
                    SplashManager.getInstance().getSplashAdData();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                notifySplashFailed(errorCode, errorMessage);
            }

        });
    }

    /** The last source closes the splash and reports the failure; any other hands on. */
    private void notifySplashFailed(int errorCode, String errorMessage) {
        // Also used by resolveLdp when a splash click-resolution request fails.
        if (SplashManager.getInstance().isLastRequest()) {
            closeSplash();
            AdErrorReporter.report(slotId, errorCode, errorMessage, splashListener);
        }
        SplashManager.getInstance().getSplashAdData();
    }

    /**
     * Show-immediately interstitial request; the listener is kept for the callbacks and for
     * resolveLdp.
     */
    @Override
    public void getSpot(final SpotViewListener spotListener) {
        this.spotListener = spotListener;
        requestSpotAd(false);
    }

    /**
     * Load-only interstitial request; showSpot must be called later to open the dialog.
     */
    @Override
    public void loadSpot(final SpotViewListener spotListener) {
        this.spotListener = spotListener;
        requestSpotAd(true);
    }

    /**
     * Each call builds and shows a new dialog from the stored response, so two calls show the ad
     * twice. It fails with code 2 when there is no activity or no stored response.
     */
    @Override
    public void showSpot(final SpotViewListener spotViewListener) {
        if (activity == null || adData == null) {
            if (spotViewListener != null) {
                spotViewListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
            return;
        }

        SpotDialog spotDialog = new SpotDialog(activity, R.style.Evvitra_Dialog_Style);
        spotDialog.initContentLayout();
        spotDialog.showSpot(adData, adScalingType, spotViewListener);
    }

    /**
     * Same status handling as banners. On success the listener also gets a fourth value: 30 dp
     * converted to pixels for the current screen density.
     */
    private void requestSpotAd(final boolean isLoad) {
        AdRequester.request(activity, slotId, 1, ADManager.getAppInfo().getAppid(), BaseData.class, new RequestCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {

                if (data != null) {
                    switch (data.getStatus()) {
                        case 0:
                        case 101:
                            if (data.isIs_gdt()) {
                                resolveLdp(data, isLoad, false, false, true);
                            } else {
                                adData = data;
                                if (spotListener != null) {
                                    spotListener.onRequestSuccess(slotId, data.getW(), data.getH(), DisplayUtil.dp2px(activity, 30.0F));
                                }
                                if (!isLoad) {
                                    // Show mode opens a new dialog at once, using the listener
                                    // given to getSpot.
                                    SpotDialog spotDialog = new SpotDialog(activity, R.style.Evvitra_Dialog_Style);
                                    spotDialog.initContentLayout();
                                    spotDialog.showSpot(adData, adScalingType, spotListener);
                                }
                            }
                            break;
                        case 102:
                            if (spotManager.isLastRequest()) {
                                final int code = data != null ? data.getStatus() : 102;
                                final String message = data == null ? "暂无广告" : code + "";
                                AdErrorReporter.report(slotId, code, message + "", spotListener);
                            }
                            spotManager.getSpotAdData();
                            break;
                        default:
                            if (spotManager.isLastRequest()) {
                                final int code = data == null ? 2 : data.getStatus();
                                final String message = data == null ? "资源未加载" : code + "";
                                AdErrorReporter.report(slotId, code, message + "", spotListener);
                            }
                            spotManager.getSpotAdData();
                            break;
                    }
                } else {
                    if (spotManager.isLastRequest()) {
                        final int code = data == null ? 2 : data.getStatus();
                        final String message = data == null ? "资源未加载" : code + "";
                        AdErrorReporter.report(slotId, code, message + "", spotListener);
                    }
                    spotManager.getSpotAdData();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                notifySpotFailed(errorCode, errorMessage);
            }

        });
    }

    /** The last source reports a failed interstitial; any other hands on to the next. */
    private void notifySpotFailed(int errorCode, String errorMessage) {
        // Reused by resolveLdp for interstitial click-resolution failures.
        if (spotManager.isLastRequest()) {
            AdErrorReporter.report(slotId, errorCode, errorMessage, spotListener);
        }
        spotManager.getSpotAdData();
    }

    @Override
    public void getDraw(DrawViewListener listener) {

    }

    @Override
    public void loadContent(ContentViewListener listener) {

    }

    /**
     * Reports the request tracking links before the native request is sent, then renders or
     * resolves the response. Each success yields a NativeFeedsData wrapper that holds the rendered
     * view, and failures follow the same last-request rule as the other formats.
     */
    @Override
    public void getNative(final NativeListener listener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        this.nativeListener = listener;
        this.nativeStatusListener = nativeAdStatusChangeListener;
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        AdRequester.request(activity, slotId, 3, ADManager.getAppInfo().getAppid(), NativeFeedsData.class, new RequestCallback<NativeFeedsData>() {
            @Override
            public void onSuccess(NativeFeedsData data) {

                if (data != null) {
                    switch (data.getStatus()) {
                        case 0:
                        case 101:
                            // Flagged native responses first resolve their download link, and that
                            // step then calls renderNativeView.
                            if (data.isIs_gdt()) {
                                resolveDownloadLink(data);
                            } else {
                                renderNativeView(data);
                            }
                            break;
                        case 102:
                            final int code = data == null ? 102 : data.getStatus();
                            final String message = data == null ? "暂无广告" : code + "";
                            if (nativeManager.isLastRequest()) {
                                AdErrorReporter.report(slotId, code, message + "", listener);
                            }
                            // 通知核心尝试下一轮请求
                            nativeManager.getNativeAdData();
                            break;
                        default:
                            final int statusCode = data == null ? 102 : data.getStatus();
                            final String statusMessage = data == null ? "暂无广告" : data.getStatus() + "";
                            if (nativeManager.isLastRequest()) {
                                AdErrorReporter.report(slotId, statusCode, statusMessage + "", listener);
                            }
                            // 通知核心尝试下一轮请求
                            nativeManager.getNativeAdData();
                            break;
                    }
                } else {
                    final int statusCode = data == null ? 2 : data.getStatus();
                    final String statusMessage = data == null ? "资源未加载" : data.getStatus() + "";
                    if (nativeManager.isLastRequest()) {
                        AdErrorReporter.report(slotId, statusCode, statusMessage + "", listener);
                    }
                    // 通知核心尝试下一轮请求
                    nativeManager.getNativeAdData();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Unlike the other formats, a transport failure here skips AdErrorReporter and
                // calls the listener directly. When the device has no network, the code is
                // replaced with 0 and a fixed network-error message.
                if (nativeManager.isLastRequest() && listener != null) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        listener.onRequestFailed(slotId, errorCode, errorMessage);
                    } else {
                        listener.onRequestFailed(slotId, 0, "网络异常");
                    }
                }
                nativeManager.getNativeAdData();
            }
        });
    }

    /**
     * 渲染原生组件
     */
    private void renderNativeView(final NativeFeedsData data) {
        // Response tracking is reported each time an ad is rendered, before its view is built.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getResp_tracking());
        }
        // One tracker per rendered ad, shared by the layout and the button. It collects touch
        // events for the click report and for rewriting the link in clickNativeAd.
        final NativeTouchTracker nativeTouchTracker = new NativeTouchTracker();
        View view = View.inflate(activity, R.layout.evvitra_native_view, null);

        ImageView ivIcon = view.findViewById(R.id.icon);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvDesc = view.findViewById(R.id.desc);
        TextView ratingStar = view.findViewById(R.id.rating);
        LinearLayout llImage = view.findViewById(R.id.rl_image);
        LinearLayout llGroupImage = view.findViewById(R.id.ll_group_image);
        ImageView ivImageOne = view.findViewById(R.id.imageOne);
        ImageView ivImageTwo = view.findViewById(R.id.imageTwo);
        ImageView ivImageThree = view.findViewById(R.id.imageThree);
        RelativeLayout ivImageBig = view.findViewById(R.id.ll_big_image);
        ImageView imageBig = view.findViewById(R.id.imageBig);
        ImageView ivPlatLogo = view.findViewById(R.id.iv_plat_logo);
        ImageView ivadlogo = view.findViewById(R.id.iv_adlogo);
        Button button = view.findViewById(R.id.click);
        LinearLayout nativeLayout = view.findViewById(R.id.nativeLayout);

        NativeFeeds nativeFeeds = data.getNativead();
        List<NativeFeeds.IconBean> icon = nativeFeeds.getIcon();
        String iconImageUrl = "";
        // Only the first icon is used; with no icons or an empty URL the icon view is hidden.
        if (icon != null && icon.size() > 0) {
            iconImageUrl = icon.get(0).getUrl();
        }
        if (!TextUtils.isEmpty(iconImageUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously into the view, tied to the activity's
            // lifecycle.
            Glide.with(activity)
                    .load(iconImageUrl)
                    .into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        List<NativeFeeds.ImgBean> images = nativeFeeds.getImg();
        if (images != null && images.size() > 0) {
            Log.e(logTag, " images.size():" + images.size());
            llImage.setVisibility(View.VISIBLE);
            // Exactly one image fills the big-image slot and exactly three fill the three-image
            // row. Other counts keep the image area visible but set neither slot, leaving both as
            // the layout defines them.
            if (images.size() == 1) {
                llGroupImage.setVisibility(View.GONE);
                String imageOneUrl = images.get(0).getUrl();
                if (!TextUtils.isEmpty(imageOneUrl)) {
                    ivImageBig.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(imageOneUrl)
                            .into(imageBig);
                }
            } else if (images.size() == 3) {
                ivImageBig.setVisibility(View.GONE);
                llGroupImage.setVisibility(View.VISIBLE);

                String imageOneUrl = images.get(0).getUrl();
                String imageTwoUrl = images.get(1).getUrl();
                String imageThreeUrl = images.get(2).getUrl();
                if (!TextUtils.isEmpty(imageOneUrl)) {
                    Glide.with(activity)
                            .load(imageOneUrl)
                            .into(ivImageOne);
                }
                if (!TextUtils.isEmpty(imageTwoUrl)) {
                    Glide.with(activity)
                            .load(imageTwoUrl)
                            .into(ivImageTwo);
                }
                if (!TextUtils.isEmpty(imageThreeUrl)) {
                    Glide.with(activity)
                            .load(imageThreeUrl)
                            .into(ivImageThree);
                }
            }

        } else {
            llImage.setVisibility(View.GONE);
        }


        Log.e(logTag, "AdPlatformLogoUrl:" + nativeFeeds.getAdPlatformLogoUrl());
        Log.e(logTag, "AdLogoUrl:" + nativeFeeds.getAdLogoUrl());
        // The platform logo and the ad logo are each shown only when their URL is non-empty, and
        // hidden otherwise.
        if (!TextUtils.isEmpty(nativeFeeds.getAdPlatformLogoUrl())) {
            ivPlatLogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(nativeFeeds.getAdPlatformLogoUrl()).into(ivPlatLogo);
        } else {
            ivPlatLogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nativeFeeds.getAdLogoUrl())) {
            ivadlogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(nativeFeeds.getAdLogoUrl()).into(ivadlogo);
        } else {
            ivadlogo.setVisibility(View.GONE);
        }


        tvTitle.setText(nativeFeeds.getTitle());
        tvDesc.setText(nativeFeeds.getDesc());
        //加评分
        String rating = nativeFeeds.getRating();
        // A rating of 4.5 shows as 4.5 followed by the rating suffix; an empty or null rating
        // shows nothing.
        ratingStar.setText(TextUtils.isEmpty(rating) ? "" : nativeFeeds.getRating() + "评分");
        String button1 = nativeFeeds.getButton();
        // A null button text falls back to the default label, while an empty string is shown as
        // empty.
        button.setText(button1 == null ? "查看详情" : button1);

        // The layout and the button get the same pair of listeners and share one tracker, so a
        // click on either reports with every touch recorded on both.
        if (nativeLayout != null) {
            nativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the event continue, so the click listener still fires
                    // after the touch is recorded.
                    nativeTouchTracker.track(event);
                    return false;
                }
            });
            nativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNativeAd(activity, data, nativeTouchTracker);
                }
            });
        }


        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                nativeTouchTracker.track(event);
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNativeAd(activity, data, nativeTouchTracker);
            }
        });

        // A fresh wrapper carrying only the exposure callback and the clickable layout is handed
        // out; the response itself stays captured in the callbacks.
        NativeFeedsData nativeFeedsData = new NativeFeedsData();
        nativeFeedsData.setNativeExposuredCallback(new NativeExposureCallback() {
            @Override
            public void onExposure() {
                // Exposure is reported from the original response, cast to BaseData.
                reportExposure((BaseData) data);
            }
        });
        // The inner nativeLayout, not the inflated root, is what the app receives.
        nativeFeedsData.setNativeView(nativeLayout);


        if (nativeListener != null) {
            nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
        }
    }

    /**
     * 点击原生广告
     */
    public boolean clickNativeAd(Context context, final BaseData data, NativeTouchTracker onTouchTracker) {
        // Returns true only when a deeplink, landing page or download was started. It returns
        // false when there is no native payload, no usable link, or the opener fails. The click
        // callback and click tracking fire before any link check, so they happen even when nothing
        // opens.
        if (data != null && data.getNativead() != null) {
            if (nativeListener != null) {
                nativeListener.onClick(slotId);
            }
            // 上报点击链接
            TrackingReporter.report(onTouchTracker, data.getClk_tracking());
            String ldp = "";
            String appDownloadurl = "";
            // The landing link and download URL are read from whichever native model the payload
            // is; an unrecognised type leaves both empty.
            if (data.getNativead() instanceof NativeFeeds) {
                ldp = ((NativeFeeds) data.getNativead()).getLdp();
                appDownloadurl = ((NativeFeeds) data.getNativead()).getAppDownloadurl();
            } else if (data.getNativead() instanceof NativeCarousel) {
                ldp = ((NativeCarousel) data.getNativead()).getLdp();
                appDownloadurl = ((NativeCarousel) data.getNativead()).getAppDownloadurl();
            } else if (data.getNativead() instanceof NativeAppWall) {
                ldp = ((NativeAppWall) data.getNativead()).getLdp();
                appDownloadurl = ((NativeAppWall) data.getNativead()).getAppDownloadurl();
            } else if (data.getNativead() instanceof NativeNews) {
                ldp = ((NativeNews) data.getNativead()).getLdp();
                appDownloadurl = ((NativeNews) data.getNativead()).getAppDownloadurl();
            } else if (data.getNativead() instanceof NativeWaterfall) {
                ldp = ((NativeWaterfall) data.getNativead()).getLdp();
                appDownloadurl = ((NativeWaterfall) data.getNativead()).getAppDownloadurl();
            }

            // The download URL stands in when there is no landing link: an empty ldp with a
            // download URL opens that URL instead.
            if (TextUtils.isEmpty(ldp)) {
                ldp = appDownloadurl;
            }
            if (!TextUtils.isEmpty(ldp)) {
                if (onTouchTracker != null) {
                    // The tracker rewrites the link using the recorded touches before it is
                    // opened.
                    ldp = onTouchTracker.processUrl(ldp);
                }
                return openLandingPage(context, ((NativeFeeds) data.getNativead()).getDeeplink(), ldp, data, nativeStatusListener);
            }
        }
        return false;
    }

    /**
     * 打开落地页
     */
    public static boolean openLandingPage(final Context context, String deeplink, String ldp, BaseData<?> data,
                                          NativeAdStatusChangeListener nativeStatusListener) {
        // Tries the deeplink first. Only when some installed activity can handle it are its
        // deeplink tracking URLs requested and the URI opened, with status 8194 sent to the
        // listener. A null or unhandled deeplink falls through to openUrl with the landing link.
        if (deeplink != null) {
            boolean b = isIntentResolvable(context, deeplink);
            if (b) {
                try {
                    // Every deeplink tracking URL is requested in list order before the URI is
                    // opened; a null or empty list sends nothing.
                    if (data.getDp_tracking() != null && data.getDp_tracking().size() > 0) {
                        for (int i = 0; i < data.getDp_tracking().size(); i++) {
                            AdRequester.sendRequest(data.getDp_tracking().get(i));
                        }
                    }
                    AdLogger.openUri(context, deeplink);
                    if (nativeStatusListener != null) {
                        nativeStatusListener.onAdStatusChange(new NativeAdStateData(data.getTagid(), 8194, 0, 0));
                    }
                    return true;
                } catch (Exception e) {
                    // A failed deeplink launch returns false without falling back to the landing
                    // link, and the deeplink tracking requests have already been sent by then.
                    Log.e(logTag, "adClick Exception: " + e.getLocalizedMessage());
                    return false;
                }
            } else {
                return openUrl(context, ldp, data, nativeStatusListener);
            }
        } else {
            return openUrl(context, ldp, data, nativeStatusListener);
        }

    }


    /**
     * True when at least one activity answers a VIEW intent for the URI; used as the check before
     * a deeplink is launched.
     */
    public static boolean isIntentResolvable(Context context, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        return (!activities.isEmpty());
    }

    /**
     * interact_type 0 opens the link and 1 downloads it; any other value returns false and does
     * nothing. ldp must be non-null, since startsWith is called on it.
     */
    private static boolean openUrl(Context context, String ldp, BaseData data,
                                   NativeAdStatusChangeListener nativeStatusListener) {
        if (data.getInteract_type() == 0) {
            // Links starting with http (which covers https) or ftp open in the in-app web view
            // activity and send 8193. Any other scheme goes to AdLogger.openUri and sends 8194.
            if (ldp.startsWith("http") || ldp.startsWith("https") || ldp.startsWith("ftp")) {
                Intent browserIntent = new Intent(context, EvviTraWebViewActivity.class).putExtra("ldp", ldp);
                // No new-task flag is added here, so context should be an Activity; Android
                // refuses to start an activity from other contexts without that flag.
                context.startActivity(browserIntent);
                if (nativeStatusListener != null) {
                    nativeStatusListener.onAdStatusChange(new NativeAdStateData(data.getTagid(), 8193, 0, 0));
                }
                return true;
            } else {
                try {
                    AdLogger.openUri(context, ldp);
                    if (nativeStatusListener != null) {
                        nativeStatusListener.onAdStatusChange(new NativeAdStateData(data.getTagid(), 8194, 0, 0));
                    }
                    return true;
                } catch (Exception e) {
                    Log.e(logTag, "adClick Exception: " + e.getLocalizedMessage());
                    return false;
                }
            }
        } else if (data.getInteract_type() == 1) {
            // The download starts with conversion tracking attached, and each progress update is
            // forwarded as status 8195 with the progress and total size. True is returned once the
            // download has started, not when it ends.
            DownloadUtils.startDownloadWithListener(context, buildConvAdRequest(ldp, data), new DownloadListener() {
                @Override
                public void onProgress(int progress, int totalSize) {
                    if (nativeStatusListener != null) {
                        nativeStatusListener.onAdStatusChange(new NativeAdStateData(data.getTagid(), 8195, progress, totalSize));
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Conversion URLs are sorted into slots by track type 5, 6, 7 or 9. Other types are ignored, a
     * later entry of the same type overwrites an earlier one, and a null list yields a request
     * with only the URL and id.
     */
    public static DownloadAd buildConvAdRequest(String downloadUrl, BaseData data) {
        DownloadAd convAdRequest = new DownloadAd();
        convAdRequest.setUrl(downloadUrl);
        convAdRequest.setRequestId(generateRequestId());
        // 按上报类型填入转化监测链接
        if (data.getConv_tracking() != null) {
            for (int i = 0; i < data.getConv_tracking().size(); i++) {
                if (((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 6) {
                    convAdRequest.setTrackingUrlType6(((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
                if (((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 7) {
                    convAdRequest.setTrackingUrlType7(((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
                if (((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 5) {
                    convAdRequest.setTrackingUrlType5(((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
                if (((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getTrack_type() == 9) {
                    convAdRequest.setTrackingUrlType9(((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getUrl());
                }
            }
        }
        return convAdRequest;
    }

    /**
     * Millisecond time followed by a random number below 10000, with no padding. For example, time
     * 123456 and random 42 give 12345642, so ids vary in length.
     */
    private static String generateRequestId() {
        long time = System.currentTimeMillis();
        String randomId = String.valueOf(time);
        Random random = new Random();
        int randomNumber = random.nextInt(10000);
        return randomId + randomNumber;
    }

    /**
     * Reports impressions at most once per adapter through the inherited exposed flag. The flag is
     * set only after reporting and onExposure succeed, so an exception leaves it false and a later
     * exposure tries again.
     */
    private void reportExposure(BaseData data) {
        if (exposed) {
            return;
        }
        try {
            //上报原生广告曝光
            TrackingReporter.report(null, data.getImp_tracking());

            if (nativeListener != null)
                nativeListener.onExposure(slotId);
            exposed = true;
        } catch (Exception e) {
            Log.d(logTag, "onExposure: " + e.getMessage());
        }
    }


    //解析ldp
    private void resolveLdp(final BaseData data, final boolean isLoad, final boolean isBanner, final boolean isSplash, final boolean isSpot) {
        // Requests the response's ldp URL and expects a click-resolution body. ret 0 replaces
        // __CLICK_ID__ in every conversion URL and makes dstlink the new landing link; for
        // example, a=__CLICK_ID__&b=1 with click id abc becomes a=abc&b=1. Any other ret keeps the
        // old link but still delivers the ad.
        String ldp = data.getLdp();
        RequestCallback<LdpBean> ldpCallback = new RequestCallback<LdpBean>() {

            @Override
            public void onSuccess(LdpBean ldpBean) {
                // A null body calls no listener and does not advance the chain.
                if (ldpBean != null) {
                    if (ldpBean.getRet() == 0) {
                        String clickId = ldpBean.getData().getClickid();
                        if (data.getConv_tracking() != null) {
                            for (int i = 0; i < data.getConv_tracking().size(); i++) {
                                String conv_tracking = ((BaseData.DownloadAdData) data.getConv_tracking().get(i)).getUrl();
                                String cctracking = conv_tracking.replace("__CLICK_ID__", clickId);
                                ((BaseData.DownloadAdData) data.getConv_tracking().get(i)).setUrl(cctracking);
                            }
                        }
                        data.setLdp(ldpBean.getData().getDstlink());
                    } else {
                        Log.i("", "ret :" + ldpBean.getRet());
                    }

                    // Delivery follows the three format flags, checked in the order banner,
                    // interstitial, splash, and each call site sets exactly one of them. Load mode
                    // only signals success, while show mode renders directly without calling
                    // onRequestSuccess.
                    adData = data;
                    if (isBanner) {
                        if (isLoad) {
                            if (bannerListener != null) {
                                bannerListener.onRequestSuccess(slotId, data.getW(), data.getH());
                            }
                        } else {
                            if (bannerView != null) {
                                bannerView.bindTagAndData(slotId, data);
                            }
                        }
                    } else if (isSpot) {
                        if (isLoad) {
                            if (spotListener != null) {
                                // Load-mode interstitial success passes 0 as the fourth value,
                                // where requestSpotAd passes 30 dp in pixels.
                                spotListener.onRequestSuccess(slotId, data.getW(), data.getH(), 0);
                            }
                        } else {
                            SpotDialog spotDialog = new SpotDialog(activity, R.style.Evvitra_Dialog_Style);
                            spotDialog.initContentLayout();
                            spotDialog.showSpot(adData, adScalingType, spotListener);
                        }
                    } else if (isSplash) {
                        if (isLoad) {
                            if (splashListener != null) {
                                splashListener.onRequestSuccess(slotId, data.getW(), data.getH());
                            }
                        } else {
                            if (splashView != null) {
                                splashView.showAd(data, splashText);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i("LDPonFail: ", "errorCode:" + errorCode + "errorMessage:" + errorMessage);
                // Each failure goes through the same notify helper as a transport error of that
                // format.
                if (isBanner) {
                    notifyBannerFailed(errorCode, errorMessage);
                } else if (isSpot) {
                    notifySpotFailed(errorCode, errorMessage);
                } else if (isSplash) {
                    notifySplashFailed(errorCode, errorMessage);
                }
            }
        };
        // The response's own ldp is the request target, so flagged responses must carry a landing
        // link.
        AdRequester.request(ldp, LdpBean.class, ldpCallback);
    }

    /**
     * Native counterpart of resolveLdp. It resolves the download URL, and on ret 0 rewrites click
     * ids in conversion URLs and sets dstlink as the new link. It then renders the ad whatever ret
     * was returned, and a null body renders nothing and reports nothing.
     */
    private void resolveDownloadLink(final NativeFeedsData data) {
        String downloadAppUrl = data.getNativead().getAppDownloadurl();
        RequestCallback<LdpBean> ldpCallback = new RequestCallback<LdpBean>() {
            @Override
            public void onSuccess(LdpBean ldpBean) {
                if (ldpBean != null) {
                    if (ldpBean.getRet() == 0) {
                        String clickId = ldpBean.getData().getClickid();
                        if (data.getConv_tracking() != null) {
                            for (int i = 0; i < data.getConv_tracking().size(); i++) {
                                String conv_tracking = data.getConv_tracking().get(i).getUrl();
                                String cctracking = conv_tracking.replace("__CLICK_ID__", clickId);
                                data.getConv_tracking().get(i).setUrl(cctracking);
                            }
                        }
                        data.getNativead().setLdp(ldpBean.getData().getDstlink());
                        // Both fields get the same dstlink, so clickNativeAd opens it whichever
                        // field it reads.
                        data.getNativead().setAppDownloadurl(ldpBean.getData().getDstlink());
                    } else {
                        Log.i("", "ret :" + ldpBean.getRet());
                    }
                    renderNativeView(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i("LDPonFail: ", "errorCode:" + errorCode + "errorMessage:" + errorMessage);
                // This failure goes through AdErrorReporter like a no-fill, not through the
                // network check used by getNative's transport failure.
                if (nativeManager.isLastRequest()) {
                    AdErrorReporter.report(slotId, errorCode, errorMessage, nativeListener);
                }
                nativeManager.getNativeAdData();
            }
        };
        AdRequester.request(downloadAppUrl, LdpBean.class, ldpCallback);

    }

    /**
     * Only the splash view reacts to resume and pause; banner views and interstitial dialogs are
     * not forwarded these calls.
     */
    @Override
    public void onResume() {
        if (splashView != null) {
            splashView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (splashView != null) {
            splashView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; then each view is released and its field cleared.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
        }
        if (splashView != null) {
            splashView.onDestroy();
            splashView = null;
        }
    }
}
