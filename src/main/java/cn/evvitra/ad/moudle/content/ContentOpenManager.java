/*
 * Fetches a server-supplied source list for a content ad id and tries its entries one at a time.
 * Only sdkid 145 has an adapter, and any other id reports error 102. getContentView resets the
 * position, stores the activity and listener, and on status 0 calls getBannerAdData. That method
 * builds the adapter for the current entry and asks it to load, passing the manager itself. Each
 * call uses up one entry, so repeated calls walk down the list until it ends. Only one adapter is
 * kept, and the previous one is destroyed before another is built or a new request starts.
 */
package cn.evvitra.ad.moudle.content;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.kuaishou.KsNativeAdapter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.utils.AdErrorReporter;
import cn.evvitra.ad.utils.AdLogger;

import java.util.List;

import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 内容广告管理类
 */
public class ContentOpenManager {
    private static final String TAG = "";
    private static ContentOpenManager contentManager;
    private List<MulAdData.DataBean> dataBeans;
    private AbstractAdAdapter contentBaseView;
    /**
     * Index of the next entry to try. getContentView resets it to 0, each attempt raises it by
     * one, and isLastRequest compares it against the list.
     */
    private int sdkIndex = 0;
    private Activity context;
    private String adId;
    private ContentViewListener contentViewListener;

    /**
     * 初始化内容广告
     *
     * @return
     */
    public static synchronized ContentOpenManager initContent() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "");
        }
        // Every call replaces the static instance with a new one. Missing app info is only logged.
        contentManager = new ContentOpenManager();
        return contentManager;
    }

    /**
     * 获取内容广告
     *
     * @param activity       上下文
     * @param adId           广告ID
     * @param contentListener
     * @return
     */
    public ContentOpenManager getContentView(final Activity activity, String adId, final ContentViewListener contentListener) {
        sdkIndex = 0;
        // Context and listener are saved before the id check, so they are replaced even when the
        // call fails with code 10. adId is only replaced after it passes the check.
        this.context = activity;
        this.contentViewListener = contentListener;
        if (contentBaseView != null) {
            contentBaseView.onDestroy();
            contentBaseView = null;
        }
        if (TextUtils.isEmpty(adId)) {
            if (contentListener != null) {
                contentListener.onRequestFailed(adId, 10, "");

            }
            return this;
        }
        this.adId = adId;
        //请求分发列表 this.dataBeans
        AdRequester.requestAdList(activity, "", adId, 17, new RequestCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData mulAdData) {
                if (mulAdData != null) {
                    AdLogger.log(TAG, "onSuccess" + mulAdData.getStatus());
                    // Status 0 starts the first attempt, and statuses 1 and 2 become listener
                    // codes 20 and 21. Other statuses are reported with the status itself as both
                    // code and text.
                    switch (mulAdData.getStatus()) {
                        case 0:
                            dataBeans = mulAdData.getData();//分发列表
                            getBannerAdData();
                            break;
                        case 1:
                            if (contentListener != null) {
                                contentListener.onRequestFailed(adId, 20, "没有配置发送列表");
                            }
                            break;
                        case 2:
                            if (contentListener != null) {
                                contentListener.onRequestFailed(adId, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;
                        default:
                            int errorCode = mulAdData == null ? 102 : mulAdData.getStatus();
                            String errorMessage = mulAdData == null ? "" : mulAdData.getStatus() + "";
                            Log.e(TAG, "onSuccess errorCode" + errorCode + "++" + errorMessage);
                            AdErrorReporter.reportContentFailure(adId, errorCode, errorMessage + "", contentListener);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AdLogger.log(TAG, "onFail" + errorCode + "++" + errorMessage);
                AdErrorReporter.reportContentFailure(adId, errorCode, errorMessage, contentListener);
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
     * 按分发列表依次请求对应广告商的内容广告
     */
    public void getBannerAdData() {
        // A null context reports 19 and an empty id reports 10. A missing or exhausted list, or a
        // null entry, ends the chain without any callback.
        if (context == null) {
            if (contentViewListener != null) {
                contentViewListener.onRequestFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (contentViewListener != null) {
                contentViewListener.onRequestFailed(adId, 10, "");
            }
            return;
        }
        if (dataBeans == null || sdkIndex >= dataBeans.size()) {
            return;
        }
        MulAdData.DataBean dataBean = dataBeans.get(sdkIndex);
        if (dataBean == null) {
            return;
        }
        if (contentBaseView != null) {
            contentBaseView.onDestroy();
            contentBaseView = null;
        }
        // Any sdkid other than 145 reports 102 and leaves the adapter null, because the old one
        // was destroyed just above. Nothing is loaded for that entry.
        switch (dataBean.getSdkid()) {
            case "145":
                contentBaseView = new KsNativeAdapter(context, dataBean);
                break;
            default:
                AdErrorReporter.reportContentFailure(adId, 102, "", contentViewListener);
                break;
        }
        // The index advances before loadContent, so a call back into getBannerAdData from the
        // adapter picks the next entry.
        sdkIndex++;
        if (contentBaseView != null) {
            contentBaseView.loadContent(this, contentViewListener);
        }
    }

    //销毁内存
    public void onDestroy() {
        // Clears the adapter, the listener and the static reference set by initContent. The list,
        // index and context are left as they are.
        if (contentBaseView != null) {
            contentBaseView.onDestroy();
            contentBaseView = null;
        }
        if (contentViewListener != null) {
            contentViewListener = null;
        }
        if (contentManager != null) {
            contentManager = null;
        }
    }

}
