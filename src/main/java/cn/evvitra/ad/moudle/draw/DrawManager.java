/*
 * Loads draw ads by fetching a source list for an ad id and trying its entries in order.
 * loadDrawAd resets the position and requests the list. On status 0, getNativeAdData creates the
 * adapter for the current entry, sdkid 145 or 88, and calls loadDraw with the stored image size
 * and ad count. Each call to getNativeAdData uses up one entry, so calling it again moves to the
 * next source. Only one adapter exists at a time, and the old one is destroyed before the next is
 * built. Size and count should be set before the load, because they are read when the adapter is
 * asked to load.
 */
package cn.evvitra.ad.moudle.draw;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.kuaishou.KsNativeAdapter;
import cn.evvitra.ad.adapter2.EvvitraTtAdapter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.utils.AdErrorReporter;

import java.util.List;

import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * Draw广告管理类
 */
public class DrawManager {
    private static final String TAG = DrawManager.class.getSimpleName();
    private static DrawManager drawManager;
    private List<MulAdData.DataBean> dataBeans;
    private AbstractAdAdapter sdkDrawView;
    /**
     * Index of the next list entry. loadDrawAd resets it to 0, and each attempt raises it once,
     * which is what isLastRequest checks against the list.
     */
    private int sdkIndex = 0;
    private Activity context;
    private String adId;
    private DrawViewListener drawViewListener;
    private int width;//可接受的图片宽度
    private int height;//可接受的图片高度
    /**
     * Stays 0 unless setAdCount is called, and is passed unchanged to loadDraw.
     */
    private int adCount;//广告个数

    /**
     * 初始化Draw广告
     *
     * @return
     */
    public static synchronized DrawManager initDraw() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "");
        }
        // Every call creates a new instance and overwrites the static one. Missing app info is
        // only logged.
        drawManager = new DrawManager();
        return drawManager;
    }

    /**
     * 可接受的图片尺寸大小
     *
     * @param width  宽度
     * @param height 高度
     * @return
     */
    public DrawManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置广告个数，限制在1到3之间
     *
     * @param adCount 广告数量
     * @return
     */
    public DrawManager setAdCount(int adCount) {
        // The raw value is stored first and then overridden by the clamps, so 0 or -2 become 1, 7
        // becomes 3, and values from 1 to 3 are kept.
        this.adCount = adCount;
        if (adCount <= 0) {
            this.adCount = 1;
        }
        if (adCount > 3) {
            this.adCount = 3;
        }
        return this;
    }

    /**
     * 加载Draw广告
     *
     * @param activity   上下文
     * @param adId       广告ID
     * @param drawListener
     * @return
     */
    public DrawManager loadDrawAd(final Activity activity, String adId, final DrawViewListener drawListener) {
        // All of these fields are stored before the id check, so a rejected call still replaces
        // the earlier context, id and listener.
        sdkIndex = 0;
        this.context = activity;
        this.adId = adId;
        this.drawViewListener = drawListener;
        if (TextUtils.isEmpty(adId)) {
            if (drawListener != null) {
                drawListener.onRequestFailed(adId, 10, "");
            }
            return this;
        }
        //请求分发列表 this.dataBeans
        AdRequester.requestAdList(activity, "", adId, 15, new RequestCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData mulAdData) {
                if (mulAdData != null) {
                    // Status 0 starts the first attempt, and statuses 1 and 2 map to listener
                    // codes 20 and 21. Any other status is reported with the status as both code
                    // and message.
                    switch (mulAdData.getStatus()) {
                        case 0:
                            dataBeans = mulAdData.getData();//分发列表
                            getNativeAdData();
                            break;
                        case 1:
                            if (drawListener != null) {
                                drawListener.onRequestFailed(adId, 20, "没有配置发送列表");
                            }
                            break;
                        case 2:
                            if (drawListener != null) {
                                drawListener.onRequestFailed(adId, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;
                        default:
                            int errorCode = mulAdData == null ? 102 : mulAdData.getStatus();
                            String errorMessage = mulAdData == null ? "" : mulAdData.getStatus() + "";
                            AdErrorReporter.reportDrawFailure(adId, errorCode, errorMessage + "", drawListener);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AdErrorReporter.reportDrawFailure(adId, errorCode, errorMessage, drawListener);
            }
        });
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
     * 按分发列表依次请求对应广告商的Draw广告
     */
    public void getNativeAdData() {
        // A null context reports 19 and an empty id reports 10.
        if (context == null) {
            if (drawViewListener != null) {
                drawViewListener.onRequestFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (drawViewListener != null) {
                drawViewListener.onRequestFailed(adId, 10, "");
            }
            return;
        }
        // A missing list, an index past the end or a null entry stops the chain silently.
        if (dataBeans == null || sdkIndex >= dataBeans.size()) {
            return;
        }
        MulAdData.DataBean dataBean = dataBeans.get(sdkIndex);
        if (dataBean == null) {
            return;
        }
        if (sdkDrawView != null) {
            sdkDrawView.onDestroy();
            sdkDrawView = null;
        }
        // Only two sdkids map to adapters. Any other id reports 102 and leaves sdkDrawView null,
        // so nothing loads for that entry.
        switch (dataBean.getSdkid()) {
            case "145":
                sdkDrawView = new KsNativeAdapter(context, dataBean);
                break;
            case "88":
                sdkDrawView = new EvvitraTtAdapter(context, dataBean);
                break;
            default:
                AdErrorReporter.reportDrawFailure(adId, 102, "", drawViewListener);
                break;
        }
        // Advancing before loadDraw means a later call to getNativeAdData tries the next entry
        // instead of repeating this one.
        sdkIndex++;
        if (sdkDrawView != null) {
            sdkDrawView.loadDraw(this, width, height, adCount, drawViewListener);
        }
    }

    //销毁内存
    public void onDestroy() {
        // Releases the adapter and the static reference. The listener, context and list remain
        // referenced by this object.
        if (sdkDrawView != null) {
            sdkDrawView.onDestroy();
            sdkDrawView = null;
        }
        if (drawManager != null) {
            drawManager = null;
        }
    }

}
