/*
 * Runs a banner request through a server-supplied list of ad sources, one at a time. getBannerView
 * or loadBannerView resets the position, checks the inputs and fetches the list for an ad id. On
 * status 0, getBannerAdData builds an adapter for the current entry and asks it to load, passing
 * the manager itself. Each call to getBannerAdData uses up one list entry, so a repeated call
 * moves on to the next source until the list runs out. The isLoad flag chooses between loading
 * only, finished later by showBannerView, and loading and showing at once in the container set
 * beforehand. Only one adapter is held at a time, and the previous one is destroyed before a new
 * one is built.
 */
package cn.evvitra.ad.moudle.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.kuaishou.KsNativeAdapter;
import cn.evvitra.ad.adapter.sdk109.Sdk109Adapter;
import cn.evvitra.ad.hyadx.BannerSplashAdapter;
import cn.evvitra.ad.gdt2.GdtAdapter;
import cn.evvitra.ad.reward.BaiduAdProvider;
import cn.evvitra.ad.adapter2.EvvitraTtAdapter;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.utils.AdErrorReporter;
import cn.evvitra.ad.utils.AdLogger;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * banner管理类
 */
public class BannerManager {
    private static final String TAG = "";
    private static BannerManager bannerManager;
    private ViewGroup bannerContainer;
    private List<MulAdData.DataBean> dataBeans;
    private VlionBaseView bannerBaseView;
    private AbstractAdAdapter sdkBannerView;
    /**
     * Position of the next list entry getBannerAdData will use. It is reset to 0 for each request
     * and raised once per attempted entry, and isLastRequest compares it with the list size.
     */
    private int sdkIndex = 0;
    private Activity context;
    private String adId;
    private BannerViewListener bannerViewListener;
    private int width;//可接受的图片宽度
    private int height;//可接受的图片高度
    private int failedResourceId;
    private int adScalingModel;//填充模式
    /**
     * When true, getBannerAdData only loads the ad, and showBannerView must be called to attach
     * it. loadBannerView sets it and showBannerView clears it.
     */
    private boolean isLoad = false;

    /**
     * 初始化banner
     *
     * @return
     */
    public static synchronized BannerManager initBanner() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "");
        }
        // Each call replaces the static instance with a fresh one, so settings made on an earlier
        // manager do not carry over. Missing app info is only logged and does not stop creation.
        bannerManager = new BannerManager();
        return bannerManager;
    }

    public BannerManager setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
        return this;
    }

    private BannerManager setFailedResourceId(int failedResourceId) {
        this.failedResourceId = failedResourceId;
        return this;
    }

    /**
     * 可接受的图片尺寸大小
     *
     * @param width  宽度
     * @param height 高度
     * @return
     */
    public BannerManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }


    /**
     * 设置Banner的容器
     *
     * @param bannerContainer 容器
     * @return
     */
    public BannerManager setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        return this;
    }

    /**
     * 获取Banner的View
     *
     * @param activity       上下文
     * @param adId           广告ID
     * @param bannerListener
     * @return
     */
    public BannerManager getBannerView(final Activity activity, String adId, final BannerViewListener bannerListener) {
        // Restarts from the first list entry and drops any adapter left from a previous request
        // before validation, so even a rejected call leaves no old banner adapter alive.
        sdkIndex = 0;
        if (bannerBaseView != null) {
            bannerBaseView = null;
        }
        if (sdkBannerView != null) {
            sdkBannerView.onDestroy();
            sdkBannerView = null;
        }
        // The container is required even in load mode, because both the immediate path and
        // showBannerView draw into it. A missing id or container reports code 10 without any
        // network request.
        if (TextUtils.isEmpty(adId) || bannerContainer == null) {
            if (bannerListener != null) {
                bannerListener.onShowFailed(adId, 10, "");
            }
            return this;
        }
        // These fields are stored only after validation, and getBannerAdData reads them when the
        // list arrives asynchronously.
        this.context = activity;
        this.adId = adId;
        this.bannerViewListener = bannerListener;
        //请求分发列表 this.dataBeans
        AdRequester.requestAdList(activity, "", adId, 0, new RequestCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData mulAdData) {
                if (mulAdData != null) {
                    AdLogger.log(TAG, "onSuccess" + mulAdData.getStatus());
                    // Status 0 carries the source list and starts the first attempt, and statuses
                    // 1 and 2 become listener codes 20 and 21. Any other status is reported with
                    // itself as both code and text, so status 5 reports code 5 with message "5".
                    switch (mulAdData.getStatus()) {
                        case 0:
                            dataBeans = mulAdData.getData();//分发列表
                            getBannerAdData();
                            break;
                        case 1:
                            if (bannerListener != null) {
                                bannerListener.onShowFailed(adId, 20, "没有配置发送列表");
                            }
                            break;
                        case 2:
                            if (bannerListener != null) {
                                bannerListener.onShowFailed(adId, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;
                        default:
                            int errorCode = mulAdData == null ? 102 : mulAdData.getStatus();
                            String errorMessage = mulAdData == null ? "" : mulAdData.getStatus() + "";
                            Log.e(TAG, "onSuccess errorCode" + errorCode + "++" + errorMessage);
                            AdErrorReporter.report(adId, errorCode, errorMessage + "", bannerListener);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AdLogger.log(TAG, "onFail" + errorCode + "++" + errorMessage);
                AdErrorReporter.report(adId, errorCode, errorMessage, bannerListener);
            }
        });
        return this;
    }

    /**
     * 加载一下广告
     *
     * @param activity
     * @param adId
     * @param bannerListener
     * @return
     */
    public BannerManager loadBannerView(final Activity activity, String adId, final BannerViewListener bannerListener) {
        // Setting the flag before delegating makes getBannerAdData call loadBanner instead of
        // loadAndShowBanner for every source tried in this request.
        isLoad = true;
        return getBannerView(activity, adId, bannerListener);
    }

    /**
     * loadBanner的显示方法
     *
     * @return
     */
    public BannerManager showBannerView() {
        isLoad = false;
        // If no adapter has been created yet, nothing is shown, but the flag is still cleared.
        if (sdkBannerView != null) {
            sdkBannerView.showAd(bannerContainer, bannerViewListener);
        }
        return this;
    }

    /**
     * 当前是不是最后一次请求
     *
     * @return
     */
    public boolean isLastRequest() {
        return TrackingReporter.isLastRequest(dataBeans, sdkIndex);
    }

    /**
     * 按分发列表依次请求对应广告商的BannerView
     */
    public void getBannerAdData() {
        // The method is public and is also reached later from the list callback, so it checks the
        // context and id again. A null context reports 19 and an empty id reports 10.
        if (context == null) {
            if (bannerViewListener != null) {
                bannerViewListener.onShowFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (bannerViewListener != null) {
                bannerViewListener.onShowFailed(adId, 10, "");
            }
            return;
        }
        // A missing list, an index past the end or a null entry ends the chain without notifying
        // the listener.
        if (dataBeans == null || sdkIndex >= dataBeans.size()) {
            return;
        }
        MulAdData.DataBean dataBean = dataBeans.get(sdkIndex);
        if (dataBean == null) {
            return;
        }
        if (sdkBannerView != null) {
            sdkBannerView.onDestroy();
            sdkBannerView = null;
        }
        // The sdkid string selects the adapter. Id 147 is skipped by advancing the index and
        // recursing, so a list of [147, 40] goes straight to the entry for 40. An unknown id
        // reports code 102 and leaves no adapter to load.
        switch (dataBean.getSdkid()) {
            case "0":
                sdkBannerView = new EvvitraAdAdapter(context, dataBean, adScalingModel);
                break;
            case "87":
                sdkBannerView = new BaiduAdProvider(context, dataBean);
                break;
            case "40":
                sdkBannerView = new GdtAdapter(context, dataBean);
                break;
            case "88":
                sdkBannerView = new EvvitraTtAdapter(context, dataBean);
                break;
            case "109":
                sdkBannerView = new Sdk109Adapter(context, dataBean);
                break;
            case "147":
                sdkIndex++;
                getBannerAdData();
                return;
            case "153":
                sdkBannerView = new BannerSplashAdapter(context, dataBean);
                break;
            default:
                AdErrorReporter.report(adId, 102, "", bannerViewListener);
                break;
        }
        // The index moves past this entry before loading starts. If the adapter calls back into
        // getBannerAdData it gets the following entry, and isLastRequest sees how many entries are
        // already used.
        sdkIndex++;
        if (isLoad) {
            if (sdkBannerView != null) {
                sdkBannerView.loadBanner(this, width, height, bannerViewListener);
            }
        } else {
            if (sdkBannerView != null) {
                sdkBannerView.loadAndShowBanner(bannerContainer, this, width, height, bannerViewListener);
            }
        }
    }

    //销毁内存
    public void onDestroy() {
        // Releases the held view, the adapter and the listener, and clears the static reference
        // that initBanner set.
        if (bannerBaseView != null) {
            bannerBaseView.onDestroy();
            bannerBaseView = null;
        }
        if (sdkBannerView != null) {
            sdkBannerView.onDestroy();
            sdkBannerView = null;
        }
        if (bannerViewListener != null) {
            bannerViewListener = null;
        }
        if (bannerManager != null) {
            bannerManager = null;
        }
    }

}
