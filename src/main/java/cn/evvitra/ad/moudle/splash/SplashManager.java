/*
 * Runs a splash ad for one slot by fetching a list of ad sources and trying them one at a time, in
 * list order. Configuration (container, skip view, image size, target class, auto-jump, scaling)
 * is stored first, then showSplash validates it and requests the list, and getSplashAdData builds
 * the adapter for the current entry. In direct mode the adapter loads straight into the container.
 * In load-only mode, started by loadSplahView, it loads without the container and showSplahView
 * later places it. Failure statuses also hand targetClass and autoJump to SplashJumper. The host
 * forwards onResume, onPause and onDestroy.
 */
package cn.evvitra.ad.moudle.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.RequestCallback;
import cn.evvitra.ad.reward.BaiduAdProvider;
import cn.evvitra.ad.adapter.base.AbstractAdAdapter;
import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.sdk.dsp114.Sdk114AdView;
import cn.evvitra.ad.gdt2.GdtAdapter;
import cn.evvitra.ad.inmobi.InMobiAdapter;
import cn.evvitra.ad.hyadx.BannerSplashAdapter;
import cn.evvitra.ad.sigmob.SigmobSplashAdapter;
import cn.evvitra.ad.adapter2.EvvitraTtAdapter;
import cn.evvitra.ad.mediation.EvvitraAdAdapter;
import cn.evvitra.ad.utils.AdErrorReporter;
import cn.evvitra.ad.utils.SplashJumper;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * 开屏广告管理类
 */
public class SplashManager {
    private static final String TAG = SplashManager.class.getSimpleName();
    /**
     * Shared instance created lazily by getInstance and cleared by onDestroy, after which
     * getInstance builds a new one with default settings.
     */
    private static SplashManager splashManager;//实例对象
    private Activity context;//上下文
    private AbstractAdAdapter sdkSplashView;//广告sdkView布局
    private VlionBaseView splashBaseView;//开屏外层布局
    /**
     * Must be set before showSplash, which otherwise fails with code 11.
     */
    private ViewGroup splashViewContainer;//用户自己返回的上层布局
    private ViewGroup.LayoutParams splashViewLayoutParams;//用户自己返回的上层布局LayoutParams属性
    private int width;//开发者可接受图片的宽
    private int height;//开发者可接受图片的高
    private String adId;//广告位id
    private List<MulAdData.DataBean> dataBeans;//多条广告数据集合
    /**
     * Position of the next entry to try; reset to 0 per showSplash and advanced before each
     * adapter's load.
     */
    private int sdkIndex = 0;//请求到第几条sdk广告数据
    private String clickid;
    /**
     * Passed only to the adapter for sdkid "0"; the other adapters are built without it.
     */
    private int adScalingModel;//实际资源缩放还是默认缩放
    private int imgErrorId;//广告数据请求失败默认显示图片资源id
    private TextView skipTextView;//跳过按钮控件
    /**
     * Together with targetClass, decides the jump on request failures and is passed to every
     * adapter's load.
     */
    private boolean autoJump = true;//广告资源请求失败是否默认自动跳转 默认是true
    /**
     * Chooses the load overload: true loads without the container, false loads into it.
     */
    private boolean isLoad = false;//是否只加载不展示
    private Class<?> targetClass; //广告跳转class类型

    private SplashViewListener splashListener;//开屏广告请求监听

    /**
     * Reuses the shared instance when present; missing app info is only logged.
     */
    public static synchronized SplashManager getInstance() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "");
        }
        if (splashManager == null) {
            splashManager = new SplashManager();
        }
        return splashManager;
    }

    /**
     * 可接受的图片大小
     */
    public void setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 开发者需要设置跳转的支持类
     *
     * @param targetClass 跳转类class类型
     */
    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * 当广告资源展示失败(网络异常、参数错误、请求广告失败)时，SDK是否内部自动跳转到开发者设置的targetClass，false表示不自动跳转
     */
    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    /**
     * 开屏的自定义布局容器
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer) {
        // Leaves the layout params null.
        setSplashViewContainer(splashViewContainer, null);
    }
    /**
     * 开屏的自定义布局容器及其LayoutParams
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer, ViewGroup.LayoutParams splashViewLayoutParams) {
        this.splashViewContainer = splashViewContainer;
        this.splashViewLayoutParams = splashViewLayoutParams;
    }


    /**
     * 设置失败的默认图片
     */
    private void setImageErrorId(int imgErrorId) {
        this.imgErrorId = imgErrorId;
    }

    /**
     * 设置开屏广告缩放模式
     */
    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    /**
     * 自定义跳过按钮
     */
    public void setSkip_ad(TextView skip_ad) {
        skipTextView = skip_ad;
    }

    /**
     * 展示开屏广告
     */
    public void showSplash(final Activity context, final String id, SplashViewListener listener) {
        // Early failures report through onShowFailed: code 10 for an empty id and 11 for a missing
        // container, with no jump.
        this.adId = id;
        this.splashListener = listener;
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onShowFailed(id, 10, "");
            }
            return;
        }
        if (splashViewContainer == null) {
            if (listener != null) {
                listener.onShowFailed(id, 11, "");
            }
            return;
        }
        // Reset only after both checks pass, so a rejected call keeps the previous position.
        sdkIndex = 0;
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onShowFailed(id, 10, "");
            }
            return;
        }
        // The activity is stored only after validation and is the one used by the whole chain and
        // by SplashJumper.
        this.context = context;

        this.adId = id;
        this.splashListener = listener;
        AdRequester.requestAdList(context, "", id,
                2, new RequestCallback<MulAdData>() {
                    @Override
                    public void onSuccess(MulAdData result) {
                        // Status 0 stores the list and starts the chain. Statuses 1 and 2 report
                        // codes 20 and 21. Any other status is reported with the status as code
                        // and message, e.g. 5 gives code 5 and message "5". Each failure path then
                        // calls SplashJumper.
                        switch (result.getStatus()) {
                            case 0:// 成功
                                dataBeans = result.getData();
                                // 接口数据返回，调用业务方法，从上到下开始请求
                                getSplashAdData();
                                break;
                            case 1:// 没有配置发送列表
                                if (listener != null) {
                                    listener.onShowFailed(id, 20, "\u6ca1\u6709\u914d\u7f6e\u53d1\u9001\u5217\u8868");
                                }
                                SplashJumper.jump(context, targetClass, autoJump);
                                break;
                            case 2:// 参数不合法
                                if (listener != null) {
                                    listener.onShowFailed(id, 21, "\u53c2\u6570\u68c0\u67e5\u4e0d\u901a\u8fc7\uff0c\u6216\u5e7f\u544a\u4f4d\u4e0d\u662fSDK\u5bf9\u63a5");
                                }
                                SplashJumper.jump(context, targetClass, autoJump);
                                break;
                            default:// 失败的状态
                                int errorCode = result == null ? 102 : result.getStatus();
                                String errorMsg = result == null ? "" : result.getStatus() + "";
                                AdErrorReporter.report(id, errorCode, errorMsg + "", listener);
                                SplashJumper.jump(context, targetClass, autoJump);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Transport failures are reported with the requester's code and message,
                        // then the same jump runs.
                        AdErrorReporter.report(id, errCode, errMsg, listener);
                        SplashJumper.jump(context, targetClass, autoJump);
                    }
                });
    }

    /**
     * 加载view
     */
    public SplashManager loadSplahView(Activity context, String adId, SplashViewListener splashListener) {
        // isLoad is set before showSplash so that every adapter in the chain loads without the
        // container; the shared instance is returned.
        isLoad = true;
        showSplash(context, adId, splashListener);
        return splashManager;
    }

    /**
     * 开发者自己调用，把view已经加载得广告，自己放到自己的布局
     */
    public SplashManager showSplahView() {
        // Clearing isLoad also makes any later attempt in the chain load straight into the
        // container; if no adapter exists yet, nothing is shown.
        isLoad = false;
        if (sdkSplashView != null) {
            sdkSplashView.show(splashViewContainer);
        }
        return splashManager;
    }


    /**
     * sdkIndex already points past the entry being loaded, e.g. index 2 while the second of two
     * entries loads.
     */
    public boolean isLastRequest() {
        return (TrackingReporter.isLastRequest(dataBeans, sdkIndex));
    }

    /**
     * 按顺序请求下一条sdk开屏广告
     */
    public void getSplashAdData() {
        // Guards report through onShowFailed and stop: code 19 for a null context, 10 for an empty
        // adId.
        if (context == null) {
            if (splashListener != null) {
                splashListener.onShowFailed(adId, 19, "Context is NUll,\u68c0\u67e5\u4e0a\u4e0b\u6587\u5bf9\u8c61");
            }
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            if (splashListener != null) {
                splashListener.onShowFailed(adId, 10, "");
            }
            return;
        }
        // A null list, an index past the end or a null entry ends the chain with no callback.
        if (dataBeans != null && sdkIndex < dataBeans.size()) {
            MulAdData.DataBean dataBean = dataBeans.get(sdkIndex);
            if (dataBean != null) {
                // The previous adapter is destroyed first so only one is held.
                if (sdkSplashView != null) {
                    sdkSplashView.onDestroy();
                    sdkSplashView = null;
                }

                // The container is made visible before every attempt, whatever an earlier attempt
                // left it as.
                if(splashViewContainer!=null&&splashViewContainer.getVisibility()!=View.VISIBLE){
                    splashViewContainer.setVisibility(View.VISIBLE);
                }

                String sdkId = dataBean.getSdkid();
                switch (sdkId) {
                    case "0"://自营广告
                        sdkSplashView = new EvvitraAdAdapter(context, dataBean, adScalingModel);
                        break;
                    case "87":// 广点通sdk
                        sdkSplashView = new GdtAdapter(context, dataBean);
                        break;
                    case "40"://百度
                        sdkSplashView = new BaiduAdProvider(context, dataBean);
                        break;
                    // No adapter for this sdkid; it moves to the next entry by recursion.
                    case "147"://汇元信
                        sdkIndex++;
                        getSplashAdData();
                        return;
                    case "153":
                        sdkSplashView = new BannerSplashAdapter(context, dataBean);
                        break;
                    case "88":
                        sdkSplashView = new InMobiAdapter(context, dataBean);
                        break;
                    case "109":
                        sdkSplashView = new EvvitraTtAdapter(context, dataBean);
                        break;
                    case "96":
                        sdkSplashView = new SigmobSplashAdapter(context, dataBean);
                        break;
                    case "114":
                        sdkSplashView = new Sdk114AdView(context, dataBean);
                        break;
                    // An unknown sdkid reports code 102 and leaves sdkSplashView null, so nothing
                    // loads and the chain does not advance on its own.
                    default:
                        AdErrorReporter.report(adId, 102, "", splashListener);
                        break;
                }
                // Advanced before load, so isLastRequest sees the following position during the
                // load.
                sdkIndex++;
                // In load-only mode no container is passed; the adapter is placed later by
                // showSplahView.
                if (isLoad) {
                    if (sdkSplashView != null) {
                        sdkSplashView.load(skipTextView, width, height, targetClass, autoJump, splashListener);
                    }
                    return;
                }

                if (sdkSplashView != null) {
                    sdkSplashView.load(splashViewContainer, skipTextView, width, height, targetClass, autoJump, splashListener);
                }
            }
        }
    }

    /**
     * Lifecycle calls are forwarded to whichever of the two views exists.
     */
    public void onResume() {
        if (splashBaseView != null) {
            splashBaseView.onResume();
        }
        if (sdkSplashView != null) {
            sdkSplashView.onResume();
        }
    }

    public void onPause() {
        if (splashBaseView != null) {
            splashBaseView.onPause();
        }
        if (sdkSplashView != null) {
            sdkSplashView.onPause();
        }
    }

    /**
     * Destroys the adapter, drops the skip view, listener and shared reference, and empties the
     * container while keeping the reference to it; width, height, targetClass and autoJump stay on
     * this object only.
     */
    public void onDestroy() {
        if (sdkSplashView != null) {
            sdkSplashView.onDestroy();
            sdkSplashView = null;
        }
        if (skipTextView != null) {
            skipTextView = null;
        }
        // 销毁资源
        if (splashBaseView != null) {
            splashBaseView.onDestroy();
            splashBaseView = null;
        }
        if (splashViewContainer != null) {
            splashViewContainer.removeAllViews();
        }
        if (splashListener != null) {
            splashListener = null;
        }
        if (splashManager != null) {
            splashManager = null;
        }
    }


    private void updateLog(Throwable throwable, Context context) {
        Throwable cause = throwable.getCause();
        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", cause + "");
        }
        String error[] = {throwable.toString()};
        AdRequester.uploadLog(context, ADManager.getAppInfo().getAppid(), error);
    }

}
