/*
 * Requests an ordered list of ad-source entries for a spot placement and tries them one at a time,
 * building one adapter per entry from its sdk id. showSpot checks its input and sends the network
 * request. A status of 0 stores the list and hands control to getSpotAdData, which takes the entry
 * at sdkIndex, replaces any previous adapter, advances the index and then either loads the ad or
 * loads and shows it. The isLoad flag, set by loadSpotView and cleared by showSpotView, chooses
 * between those two paths, so loadSpotView followed by showSpotView shows a preloaded ad. Each
 * adapter is given this manager, so it can call the public getSpotAdData and isLastRequest on it.
 */
package cn.evvitra.ad.moudle.spot;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.adapter2.EvvitraTtAdapter;
import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.gdt2.GdtAdapter;
import cn.evvitra.ad.inmobi.InMobiAdapter;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.reward.BaiduAdProvider;
import cn.evvitra.ad.utils.AdErrorReporter;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public class SpotManager {
    private static final String TAG = SpotManager.class.getSimpleName();

    private Activity context;
    private String adId;
    private SpotViewListener spotListener;
    //当前请求的sdk广告数组下标
    private int sdkIndex = 0;

    /**
     * Ordered entries from the last status-0 response. This stays null until such a response
     * arrives, and only getSpotAdData and isLastRequest read it.
     */
    private List<MulAdData.DataBean> dataBeans;
    /**
     * Adapter for the entry being tried. getSpotAdData destroys it before building the next one,
     * and onDestroy releases it.
     */
    private AbstractAdAdapter sdkSpotView;
    private VlionBaseView spotBaseView;
    private int width;
    private int height;
    private int adScalingModel;
    private int imgErrorId;
    private String clickid;

    /**
     * Shared instance handed out by initSpot. onDestroy on any manager resets it to null.
     */
    private static SpotManager spotManager;

    /**
     * When true, getSpotAdData calls load instead of loadAndShow, so the ad waits until
     * showSpotView is called.
     */
    private boolean isLoad = false;

    /**
     * 初始化SpotManager
     *
     * @return SpotManager
     */
    public synchronized static SpotManager initSpot() {
        // Missing app info is only logged, and creation goes ahead anyway.
        if (ADManager.getAppInfo() == null) Log.e(TAG, "");
        // Any existing instance is destroyed first, so each call returns a fresh manager and the
        // old adapter and listener are released.
        if (spotManager != null) {
            spotManager.onDestroy();
            spotManager = null;
        }
        if (spotManager == null) {
            spotManager = new SpotManager();
        }
        return spotManager;
    }

    /**
     * 设置物料图片尺寸
     *
     * @param width  设置宽
     * @param height 设置高
     */
    public SpotManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置广告的缩放模式
     *
     * @param adScalingModel 缩放模式
     */
    public SpotManager setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
        return this;
    }

    /**
     * 设置图片加载失败的默认图id
     *
     * @param imgErrorId 图片加载失败的默认图id
     */
    private SpotManager setImgErrorId(int imgErrorId) {
        this.imgErrorId = imgErrorId;
        return this;
    }

    /**
     * 请求并展示广告
     *
     * @param context   context
     * @param spotId    广告位id
     * @param spotListener 广告事件监听
     */

    public SpotManager showSpot(Activity context, final String spotId, final SpotViewListener spotListener) {
        // Resetting to 0 makes every new request walk the returned list from its first entry.
        sdkIndex = 0;
        this.context = context;
        this.adId = spotId;
        this.spotListener = spotListener;
        // Input failures are reported at once, with code 10 for an empty id and 11 for a null
        // activity, and no request is sent.
        if (TextUtils.isEmpty(spotId)) {
            //广告id为空
            if (null != spotListener) {
                spotListener.onShowFailed(spotId, 10, "");
            }
            return this;
        }
        if (context == null) {
            //广告context为空
            if (null != spotListener) {
                spotListener.onShowFailed(spotId, 11, "");
            }
            return this;
        }
        AdRequester.requestAdList(context, "", spotId, 1, new RequestCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData mulAdData) {
                // A null response produces no callback at all.
                if (mulAdData != null) {
                    switch (mulAdData.getStatus()) {
                        case 0:
                            dataBeans = mulAdData.getData();
                            getSpotAdData();
                            break;
                        case 1:
                            if (null != spotListener)
                                //没有配置发送列表
                                spotListener.onShowFailed(spotId, 20, "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                            break;
                        case 2:
                            if (null != spotListener)
                                //参数检查不通过，或广告位不是SDK对接
                                spotListener.onShowFailed(spotId, 21,
                                        "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                            break;
                        // Here mulAdData is never null, so the status becomes both the code and
                        // the message; for example, status 5 is reported as code 5 with message
                        // "5".
                        default:
                            int evvitraCode = mulAdData == null ? 102 : mulAdData.getStatus();
                            String evvitraMsg = mulAdData == null ? "" : "" + mulAdData.getStatus();
                            AdErrorReporter.report(spotId, evvitraCode, "" + evvitraMsg, spotListener);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AdErrorReporter.report(spotId, code, msg, spotListener);
            }
        });
        return this;
    }

    /**
     * getSpotAdData advances sdkIndex right after building an adapter, so the index passed here
     * already points past the entry in use.
     */
    public boolean isLastRequest() {
        return TrackingReporter.isLastRequest(dataBeans, sdkIndex);
    }

    /**
     * The context and id are checked again because this public method can run apart from showSpot;
     * a null context is reported with code 19.
     */
    public void getSpotAdData() {
        if (null == context) {
            if (null != spotListener) {
                spotListener.onShowFailed(adId, 19, "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (null != spotListener) {
                spotListener.onShowFailed(adId, 10, "");
            }
            return;
        }
        // An exhausted or null list returns quietly, with no failure callback.
        if (null != dataBeans && sdkIndex < dataBeans.size()) {
            MulAdData.DataBean data = dataBeans.get(sdkIndex);
            if (data != null) {
                // The previous adapter is destroyed before the next is built, so only one adapter
                // is live at a time.
                if (sdkSpotView != null) {
                    sdkSpotView.onDestroy();
                    sdkSpotView = null;
                }
                Log.e(TAG, "data.getSdkid()=" + data.getSdkid());
                switch (data.getSdkid()) {
                    case "0":
                        sdkSpotView = new EvvitraAdAdapter(context, data, adScalingModel);
                        break;
                    case "40":
                        sdkSpotView = new GdtAdapter(context, data);
                        break;
                    case "87":
                        sdkSpotView = new BaiduAdProvider(context, data);
                        break;
                    case "88":
                        sdkSpotView = new EvvitraTtAdapter(context, data);
                        break;
                    case "109":
                        sdkSpotView = new InMobiAdapter(context, data);
                        break;
                    // Entries with this id are skipped by recursing on the next index. Returning
                    // here avoids the second increment below.
                    case "147":
                        sdkIndex++;
                        getSpotAdData();
                        return;
                    // An unknown id is reported with code 102 and leaves sdkSpotView null, so the
                    // index still advances but nothing is loaded.
                    default:
                        int evvitraCode = 102;
                        String evvitraMsg = "";
                        AdErrorReporter.report(adId, evvitraCode, evvitraMsg, spotListener);
                        break;
                }
                sdkIndex++;
                if (isLoad) {
                    if (sdkSpotView != null) {
                        sdkSpotView.load(this, width, height, spotListener);
                    }
                } else {
                    if (sdkSpotView != null) {
                        sdkSpotView.loadAndShow(this, width, height, spotListener);
                    }
                }
            }
        }
    }

    public SpotManager loadSpotView(final Activity context, final String spotId, final SpotViewListener spotListener) {
        isLoad = true;
        showSpot(context, spotId, spotListener);
        return this;
    }

    /**
     * Clearing isLoad means any later getSpotAdData call loads and shows directly. show is
     * forwarded only if an adapter exists.
     */
    public SpotManager showSpotView() {
        isLoad = false;
        if (sdkSpotView != null) {
            sdkSpotView.show(spotListener);
        }
        return this;
    }

    public void onResume() {
        if (spotBaseView != null) {
            spotBaseView.onResume();
        }
    }

    public void onPause() {
        if (spotBaseView != null) {
            spotBaseView.onPause();
        }
    }

    /**
     * Along with releasing the adapter and view, this clears the shared static instance, even when
     * called on an older manager.
     */
    public void onDestroy() {
        if (sdkSpotView != null) {
            sdkSpotView.onDestroy();
            sdkSpotView = null;
        }
        if (spotBaseView != null) {
            spotBaseView.onDestroy();
            spotBaseView = null;
        }
        if (spotListener != null) spotListener = null;
        spotManager = null;
    }

}
