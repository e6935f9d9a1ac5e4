/*
 * Requests and shows a Sigmob splash ad, reporting its lifecycle to a SplashViewListener and
 * firing dataBean tracking URLs; every other ad format method is left empty. The constructor
 * starts the Sigmob SDK when an app id and key are present. loadSplash passes getSplash a view
 * from newLoadedView, and showSplash later attaches it through showLoadedView, reporting failure
 * code 2 when that returns false. getSplash builds the request and creates a WindSplashAD with the
 * container and listener. On failure, the shared SplashManager decides whether to report it and is
 * then asked for the next splash data.
 */
package cn.evvitra.ad.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import cn.evvitra.ad.utils.AdLogger;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Sigmob 开屏
 */

public class SigmobSplashAdapter extends AbstractAdAdapter {
    private final String tag = SigmobSplashAdapter.class.getName();


    /**
     * 构造
     */
    public SigmobSplashAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        // SDK start needs a non-null activity and dataBean plus a non-empty appId and appKey.
        if (activity != null && dataBean != null) {
            appId = dataBean.getAppid();
            slotId = dataBean.getSlotid();
            String appKey = dataBean.getAppkey();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                WindAds ads = WindAds.sharedAds();
                ads.setDebugEnable(AdLogger.isDebugEnabled(activity));
                WindAds.requestPermission(activity);//权限申请
                ads.startWithOptions(activity.getApplication(), new WindAdOptions(appId, appKey));
            }
        }
        //增加广告位ID
        idPrefix = "";
    }

    @Override
    public void loadSplash(TextView skipView, Class<?> cls1, boolean needStartDemoList, SplashViewListener listener) {
        // The ad goes into a view from newLoadedView, not a caller container; showSplash places
        // that view later.
        getSplash(newLoadedView(), skipView, cls1, needStartDemoList, listener);
    }

    @Override
    public void showSplash(ViewGroup container) {
        // A failure is reported only when showLoadedView returns false and the splashListener
        // field is set; the listener given to loadSplash is not used here.
        if (!showLoadedView(container) && splashListener != null) {
            splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
        }
    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> cls, boolean needStartDemoList, SplashViewListener listener) {
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        // Sigmob开屏
        //初始化请求参数
        WindSplashAdRequest request = new WindSplashAdRequest(slotId, null, null);
        //设置开屏超时时间
        request.setFetchDelay(5);
        // Every callback reports idPrefix + slotId, not the placementId the SDK passes on failure.
        WindSplashADListener windListener = new WindSplashADListener() {

            @Override
            public void onSplashAdSuccessPresentScreen() {
                // Request success and show success go out together with -1 for both numeric
                // arguments, and response plus impression tracking fire at the same moment, since
                // this callback is the only success signal.
                AdLogger.log(tag, "onSplashAdSuccessPresentScreen:");
                //增加广告位ID
                if (listener != null)
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                if (listener != null)
                    listener.onShowSuccess(idPrefix + slotId);

                //响应上报
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }

                //展示上报
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
            }

            @Override
            public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
                AdLogger.log(tag, "onSplashAdFailToPresent:" + windAdError.getErrorCode() + "+++" + windAdError.getMessage());
                // Only when SplashManager says this was the last request is the splash closed and
                // the failure passed on; otherwise the failure stays silent. getSplashAdData is
                // called in both cases.
                if (SplashManager.getInstance().isLastRequest()) {
                    closeSplash();
                    //增加广告位ID
                    if (listener != null)
                        listener.onRequestFailed(idPrefix + slotId, windAdError.getErrorCode(), windAdError.getMessage());
                }

                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onSplashAdClicked() {
                AdLogger.log(tag, "onSplashAdClicked:");
                // Click tracking fires before the listener hears of the click.
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getClk_tracking());
                }
                //增加广告位ID
                if (listener != null)
                    listener.onSplashClicked(idPrefix + slotId);
            }

            @Override
            public void onSplashClosed() {
                AdLogger.log(tag, "onSplashClosed:");
                //增加广告位ID
                if (listener != null)
                    listener.onSplashClosed(idPrefix + slotId);
            }
        };
        //创建开屏广告实例
        new WindSplashAD(activity, container, request, windListener);
    }

    /**
     * These formats are empty here, so calling them on this adapter does nothing and no callback
     * is ever made.
     */
    @Override
    public void loadContent(ContentViewListener listener) {

    }

    @Override
    public void loadBannerView(BannerViewListener listener) {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener statusChangeListener) {

    }

    @Override
    public void showBannerView(ViewGroup adParentView, BannerViewListener listener) {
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
    public void getBannerView(ViewGroup adParentView, BannerViewListener bannerListener) {

    }

    @Override
    public void getDraw(DrawViewListener listener) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
