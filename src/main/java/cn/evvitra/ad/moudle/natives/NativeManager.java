/*
 * Fetches a list of ad sources for one ad slot and tries them one at a time, in list order, to
 * fill a native feed ad. requestFeeds stores the activity, slot id and listener, then asks
 * AdRequester for the list. On a success status it starts getNativeAdData, which builds the
 * adapter matching the current entry's sdkid and calls its load with this manager, the accepted
 * image size and both listeners. The manager keeps the list, the position in it and the single
 * live adapter as shared state, so setters should come before requestFeeds, and onDestroy should
 * come last.
 */
package cn.evvitra.ad.moudle.natives;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.reward.BaiduAdProvider;
import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.gdt2.GdtAdapter;
import cn.evvitra.ad.inmobi.InMobiAdapter;
import cn.evvitra.ad.kuaishou.KsNativeAdapter;
import cn.evvitra.ad.adapter2.EvvitraTtAdapter;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.utils.AdErrorReporter;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 原生管理类
 */
public class NativeManager {
    private static final String TAG = NativeManager.class.getSimpleName();
    /**
     * Holds the most recently created manager; initNative overwrites it on every call and
     * onDestroy clears it.
     */
    private static NativeManager nativeManager;//实例对象
    private Activity context;//上下文
    /**
     * The only adapter alive at a time; it is destroyed before the next one is created and again
     * in onDestroy.
     */
    private AbstractAdAdapter sdkNativeView;//sdkView布局
    private String adId;//广告位id
    private List<MulAdData.DataBean> dataBeans;//多条广告数据集合
    /**
     * Position of the next entry to try in dataBeans. It is reset to 0 for each request and
     * advanced before an adapter's load runs, so during a load it points one past that adapter's
     * entry.
     */
    private int sdkIndex = 0;//请求到第几条sdk广告数据
    private String clickid;
    /**
     * The width and height are handed unchanged to every adapter's load and stay 0 if
     * setImageAcceptedSize is never called.
     */
    private int width;//可接受图片的宽
    private int height;//可接受图片的高
    NativeListener<NativeFeedsData> nativeListener;
    private NativeAdStatusChangeListener nativeAdStatusChangeListener;


    /**
     * 设置该广告看到的程度情况
     */
    public NativeManager setNativeAdStatusChangeListener(NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        // Stored and passed to each adapter's load; returning this lets the setters chain into
        // requestFeeds.
        this.nativeAdStatusChangeListener = nativeAdStatusChangeListener;
        return this;
    }

    /**
     * 可接受的图片大小
     */
    public NativeManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Always builds a fresh instance, even when one already exists; missing app info is only
     * logged and does not stop creation.
     */
    public static synchronized NativeManager initNative() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "");
        }
        nativeManager = new NativeManager();
        return nativeManager;
    }

    /**
     * 请求原生广告
     */
    public NativeManager requestFeeds(final Activity context, final String id, NativeListener<NativeFeedsData> listener) {
        // Reset before the id check, so every request, even one that fails early, starts again
        // from the top of the list.
        sdkIndex = 0;
        this.context = context;
        this.adId = id;
        nativeListener = listener;
        // A null or empty id fails with code 10 through onRequestFailed and never reaches the
        // network.
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onRequestFailed(id, 10, "");
            }
            return this;
        }
        AdRequester.requestAdList(context, "", id,
                3, new RequestCallback<MulAdData>() {
                    @Override
                    public void onSuccess(MulAdData result) {
                        // A null result is dropped without any callback.
                        if (result != null) {
                            switch (result.getStatus()) {
                                case 0:// 成功
                                    // The new list replaces the old one and getNativeAdData starts
                                    // from index 0, set at the top of requestFeeds.
                                    dataBeans = result.getData();
                                    // 接口数据返回，调用业务方法，从上到下开始请求
                                    getNativeAdData();
                                    break;
                                case 1:// 没有配置发送列表
                                    if (listener != null) {
                                        listener.onShowFailed(id, 20, "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                                    }
                                    break;
                                case 2:// 参数不合法
                                    if (listener != null) {
                                        listener.onShowFailed(id, 21, "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                                    }
                                    break;
                                default:// 失败的状态
                                    // Other statuses are reported with the status as both code and
                                    // message, e.g. status 5 gives code 5 and message "5".
                                    int errorCode = result == null ? 102 : result.getStatus();
                                    String errorMsg = result == null ? "" : result.getStatus() + "";
                                    AdErrorReporter.report(id, errorCode, errorMsg + "", listener);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Transport failures are forwarded with the requester's own code and
                        // message.
                        AdErrorReporter.report(id, errCode, errMsg, listener);
                    }
                });
        return this;
    }

    /**
     * Because sdkIndex has already moved past the entry being loaded, with three entries this asks
     * about index 3 while the third one loads.
     */
    public boolean isLastRequest() {
        return (TrackingReporter.isLastRequest(dataBeans, sdkIndex));
    }
    /**
     * 请求抽象方法，执行多源请求
     */
    public void getNativeAdData() {
        // Each guard reports through onShowFailed and stops: code 19 for a null context, code 10
        // for an empty adId.
        if (context == null) {
            if (nativeListener != null) {
                nativeListener.onShowFailed(adId, 19, "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (nativeListener != null) {
                nativeListener.onShowFailed(adId, 10, "");
            }
            return;
        }
        // A null list, an index past the end or a null entry ends the chain with no callback.
        if (dataBeans != null && sdkIndex < dataBeans.size()) {
            MulAdData.DataBean dataBean = dataBeans.get(sdkIndex);
            if (dataBean != null) {
                // The previous adapter is released first so that only one is held at a time.
                if (sdkNativeView != null) {
                    sdkNativeView.onDestroy();
                    sdkNativeView = null;
                }

                String sdkId = dataBean.getSdkid();
                switch (sdkId) {
                    case "0":// 自营
                        sdkNativeView = new EvvitraAdAdapter(context, dataBean, -1);
                        break;
                    case "87":// 广点通sdk
                        sdkNativeView = new GdtAdapter(context, dataBean);
                        break;
                    case "40"://百度
                        sdkNativeView = new BaiduAdProvider(context, dataBean);
                        break;
                    case "88":
                        sdkNativeView=new InMobiAdapter(context, dataBean);
                        break;
                    case "109":
                        sdkNativeView=new EvvitraTtAdapter(context, dataBean);
                        break;
                    case "145":
                        sdkNativeView=new KsNativeAdapter(context, dataBean);
                        break;
                    // This sdkid builds no adapter and moves straight to the next entry by
                    // recursion, once per consecutive such entry.
                    case "147"://汇元信
                        sdkIndex++;
                        getNativeAdData();
                        return;
                    // An unknown sdkid reports code 102; sdkNativeView stays null, so nothing
                    // loads and this call does not go on to the next entry.
                    default:
                        AdErrorReporter.report(adId, 102, "", nativeListener);
                        break;
                }
                // The index is advanced before load, so it already names the following entry while
                // load runs and when isLastRequest is asked.
                sdkIndex++;
                if (sdkNativeView != null) {
                    sdkNativeView.load(this, width, height, nativeListener, nativeAdStatusChangeListener);
                }
            }
        }
    }


    /**
     * Releases the adapter and drops the listener and the static reference; adId, the list and the
     * image size keep their values on this object.
     */
    public void onDestroy() {
        if (sdkNativeView != null) {
            sdkNativeView.onDestroy();
            sdkNativeView = null;
        }
        if (nativeListener != null) {
            nativeListener = null;
        }
        if (nativeManager != null) {
            nativeManager = null;
        }
    }

}
