/*
 * Static entry point of the ad library: it sets up settings and subsystems, records consent flags,
 * and turns each public ad call into a request. initialize sets the log switch and the saved
 * context, and marks the SDK initialized only on the public path. It then stores the slot id,
 * starts helpers, fetches the template config and calls optional initializers by reflection. Every
 * ad call ends in the private getAdInternal, which numbers the request from a shared counter,
 * fills an AdRequestParams, wraps an ad object in a RequestHolder and starts a RequestHandler.
 * Before public initialization, any request other than NOSENSE fails at once with ERR_INIT.
 */
package com.bradanor.base.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.callback.AdLifecycleListener;
import com.bradanor.base.callback.MultiAdsEventListener;
import com.bradanor.base.callback.VideoAdLoadListener;
import com.bradanor.base.config.Const;
import com.bradanor.base.config.SdkSwitches;
import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.enums.AdCat;
import com.bradanor.base.enums.AdSize;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.CreativeFormat;
import com.bradanor.base.enums.ImageType;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.enums.VideoLoadType;
import com.bradanor.base.init.SdkInitializer;
import com.bradanor.base.manager.ClickConfigManager;
import com.bradanor.base.manager.InterstitialManager;
import com.bradanor.base.manager.TemplateManager;
import com.bradanor.base.utils.HttpRequester;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.SdkSettings;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.utils.VideoReflection;
import com.bradanor.base.utils.gp.GpsHelper;
import com.bradanor.base.vo.AdsVO;
import com.bradanor.base.vo.BaseVO;
import com.bradanor.base.webcache.NativeAdCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class SuibSDK {
    public static String TAG = SuibSDK.class.getSimpleName();
    /**
     * Shared source of request ids, handing out 0, 1, 2 and so on. ZCAdvanceNative.setNativeVO
     * also draws from it, so ids stay distinct across both paths.
     */
    static AtomicInteger requestIdCounter = new AtomicInteger();
    public static String adSourceType;

    /**
     * volatile, so that isInitialized, which is not synchronized, sees a value set on another
     * thread. It is set only when isSdk is true and is never reset.
     */
    private static volatile boolean initialized = false;
    /**
     * Makes startCreativeLoad run once per process; it is read and written only inside that
     * synchronized method.
     */
    private static boolean isStartCreativeLoad = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化SDK
     */
    public static void initialize(Context context, String slotId) {
        // Defaults to the public path (isSdk true) with logging on.
        initialize(context, slotId, true, true);
    }

    public static void initialize(Context context, String slotId, boolean isPrintLog) {
        initialize(context, slotId, true, isPrintLog);
    }

    /**
     * Internal path: passing isSdk false means it never marks the SDK initialized. With a null
     * slot id, initInternal falls back to the stored one and skips the template fetch unless the
     * flag was already set.
     */
    static void initializeS(Context context) {
        initialize(context, null, false, false);
    }

    private static void initialize(Context context, String slotId, boolean isSdk, boolean isPrintLog) {
        // Any Throwable from setup is printed and swallowed, so callers never see an exception.
        // initialized can already be true when a later step fails.
        try {
            SdkSettings.setLogEnabled(isPrintLog);
            // The context returned here replaces the argument and is the one every later step
            // receives.
            context = Utils.checkAndSaveContext(context);
            if (isSdk) {
                initialized = true;
            }
            initSpecific(context, slotId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void initSpecific(Context context, String slotId) {
        initInternal(context, slotId);
        // Logs the argument, so this can print null even when initInternal used the stored slot
        // id, because only its local copy was replaced.
        SLog.info(TAG, "SDK initialize success slotId=".concat(String.valueOf(slotId)));
    }

    private static synchronized void initInternal(Context context, String slotId) {
        // An empty or null slot id falls back to the stored one. The result is written back, so a
        // given id overwrites the stored value.
        if (TextUtils.isEmpty(slotId)) {
            slotId = SdkSettings.getSlotId();
        }

        SdkSettings.setSlotId(slotId);
        // For that one slot id isContinue is false; any other value, null included, gives true. It
        // is only passed on to the template fetch.
        boolean isContinue = !"80434588".equals(slotId);
        MDIDHandler.init(context);
        GpsHelper.init();
        SdkInitializer.init(context);
        // The template config is fetched only once the SDK has been marked initialized, so the
        // initializeS path alone never triggers it.
        if (isInitialized()) {
            obtainTemplateConfig(context, slotId, isContinue); // 获取模板配置文件
        }
        // Runs on every call, whether or not the SDK is initialized.
        initForPromote(context, slotId);
    }

    private static synchronized void initForPromote(Context context, String slotId) {
        // promote 渠道初始化
        try {
            // Each of the four optional initializers is looked up and invoked by reflection in its
            // own try block. A missing class or a failing call is only logged, and the next one
            // still runs.
            Class<?> promoteCls = Class.forName("com.bradanor.base.tp.b");
            Method initPromote = promoteCls.getDeclaredMethod("a");
            initPromote.setAccessible(true);
            initPromote.invoke(null);
        } catch (Throwable t) {
            SLog.d(TAG, "invoke promote failed 1 qj new -> " + Log.getStackTraceString(t));
        }

        try {
            Class<?> promoteCls = Class.forName("com.bradanor.base.tp.da.a");
            Method initPromote = promoteCls.getDeclaredMethod("a", Context.class, String.class);
            initPromote.setAccessible(true);
            initPromote.invoke(null, context, slotId);
        } catch (Throwable t) {
            SLog.d(TAG, "invoke promote failed 2 dy new -> " + Log.getStackTraceString(t));
        }

        try {
            Class<?> promoteCls = Class.forName("com.bradanor.base.tp.c");
            Method initPromote = promoteCls.getDeclaredMethod("a", Context.class);
            initPromote.setAccessible(true);
            initPromote.invoke(null, context);
        } catch (Throwable t) {
            SLog.d(TAG, "invoke promote failed 3 bhj new -> " + Log.getStackTraceString(t));
        }

        try {
            Class<?> promoteCls = Class.forName("com.bradanor.base.tp.d");
            Method initPromote = promoteCls.getDeclaredMethod("a", Context.class);
            initPromote.setAccessible(true);
            initPromote.invoke(null, context);
        } catch (Throwable t) {
            SLog.d(TAG, "invoke promote failed 4 hj new -> " + Log.getStackTraceString(t));
        }
    }

    private static synchronized void obtainTemplateConfig(final Context context, final String slotId, boolean isContinue) {
        // The listener captures this call's context and slot id, so the callback uses those values
        // whenever it runs.
        TemplateManager.INSTANCE.fetchConfig(slotId, new TemplateManager.TemplateConfigListener() {
            @Override
            public void onConfigFailed() {
            }

            @Override
            public void onConfigLoaded(TemplateConfig config) {
                if (config != null) {
                    ClickConfigManager.saveConfig(slotId, config);
                    boolean is_Preload = config.is_Preload;
                    // Creative preload starts only when the config asks for it and
                    // Const.hasVideoLib is set.
                    if (is_Preload && Const.hasVideoLib) {
                        startCreativeLoad(context, slotId);
                    }
                }
            }
        }, isContinue);
    }

    private static synchronized void startCreativeLoad(Context context, String slotId) {
        // The second and later calls return here, so the reset and the rewarded-video init happen
        // at most once.
        if (isStartCreativeLoad) {
            return;
        }
        isStartCreativeLoad = true;
        SLog.i(TAG, "SuibSDK::startCreativeLoad");
        VideoReflection.reflectCreativeReset();
        SuibSDKInternal.initRewardedVideo(context, slotId, VideoLoadType.INIT);
    }

    /**
     * Call this API when you want to pass the user's consent into SDKs internal modules
     *
     * @param consent        whether the user have agreed with the GDPR policy or not.
     * @param isCustomizable consent type sent with the request
     * @param listener       callback
     */
    public static void uploadConsent(Context ctx, boolean consent, String isCustomizable, final HttpRequester.Listener listener) {
        // The stored flag and the switch change before the request, so the local setting holds
        // even if the upload fails; the listener only reports the network result.
        SdkSettings.putString("is_agree_gdpr", consent ? "1" : "0");
        SdkSwitches.gdprConsent = consent;
        String agree = consent ? "yes" : "no";

        StringBuilder sb = new StringBuilder(UrlConfig.agreementUploadUrl());
        // Example: with consent false and type "x", the format has two placeholders and gives
        // ...?consent_value=no&consent_type=x, and String.format ignores the extra null argument.
        // With consent true it gives ...?consent_value=yes&consent_type=x&user_id=, followed by
        // the Android id.
        sb.append("?consent_value=%s&consent_type=%s");
        String userId = null;
        if (consent) {
            userId = Utils.getAndroidId(ctx.getApplicationContext());
            sb.append("&user_id=%s");
        }
        String url = String.format(sb.toString(), agree, isCustomizable, userId);

        SLog.d(TAG, "uploadConsent request url =".concat(String.valueOf(url)));

        HttpRequester.executeAsync(url, listener);
    }

    /**
     * Call this API when you want to pass the user's coppa into SDKs internal modules
     *
     * @param isChildDirected whether the user is children or not.
     */
    public static void setIsChildDirected(Context ctx, boolean isChildDirected) {
        // Same flow as uploadConsent with the consent type fixed to "child". The user id is sent
        // only when the flag is true, and the empty listener discards the response.
        SdkSettings.putString("child_directed", isChildDirected ? "1" : "0");
        SdkSwitches.childDirected = isChildDirected;
        String agree = isChildDirected ? "yes" : "no";
        StringBuilder sb = new StringBuilder(UrlConfig.agreementUploadUrl());
        sb.append("?consent_value=%s&consent_type=%s");
        String userId = null;
        if (isChildDirected) {
            userId = Utils.getAndroidId(ctx.getApplicationContext());
            sb.append("&user_id=%s");
        }
        String url = String.format(sb.toString(), agree, "child", userId);
        SLog.d(TAG, "setIsChildDirected request url =".concat(String.valueOf(url)));
        HttpRequester.executeAsync(url, new HttpRequester.Listener() {
            @Override
            public void onGetDataSucceed(byte[] data) {

            }

            @Override
            public void onGetDataFailed(String e) {

            }
        });
    }

    public static boolean isChildDirected() {
        return SdkSwitches.childDirected;
    }

    public static void setSchema(boolean enable) {
        SdkSwitches.schema = enable;
    }

    /**
     * Get Banner AD
     */
    public static void getBannerAd(Context context, String slotId, AdSize adSize, AdEventListener listener) {
        // Only banners pass an AdSize. ZCNative later uses it to size the ad container in dp.
        getAdInternal(AdType.PAGE_BANNER, false, slotId, false, context, ImageType.SQUARE, null, null, listener, false, false, null, false, 1, false, null, adSize);
    }

    /**
     * prepare for Interstitial AD
     */
    public static void preloadInterstitialAd(Context context, String slotId, AdEventListener listener) {
        InterstitialManager manager = InterstitialManager.INSTANCE;
        // The caller's listener is stored on the manager, and the manager's own adListener is the
        // one given to the request. A second preload replaces the stored callback.
        manager.callback = listener;
        AdEventListener adListener = manager.adListener;
        getAdInternal(AdType.PAGE_INTERSTITIAL, false, slotId, false, context, ImageType.SQUARE, null, null, adListener,
                false, false, null, false, 1, false, null, null);
    }

    /**
     * check is Interstitial AD available
     */
    public static boolean isInterstitialAvailable(ZCNative ad) {
        return InterstitialManager.isAvailable(ad);
    }

    /**
     * show Interstitial AD
     */
    public static void showInterstitialAd(final ZCNative ad) {
        InterstitialManager manager = InterstitialManager.INSTANCE;
        if (InterstitialManager.isAvailable(ad)) {
            // Once shown is set, later calls to this method do nothing. An unavailable ad only
            // logs an error.
            if (!manager.shown) {
                ad.showAdsInterstitial();
                manager.shown = true;
            }
        } else {
            Log.e("InterstitialManger", "call to show Interstitial AD Not Available");
        }
    }

    /**
     * close Interstitial AD
     */
    public static void closeInterstitialAd(final ZCNative ad) {
        InterstitialManager.closeInterstitialAd(ad);
    }

    /**
     * Get Native AD
     */
    public static void getNativeAd(String slotId, Context context, AdEventListener listener) {
        // Native requests take the isNative path, which builds a ZCAdvanceNative, with prefetch
        // false.
        getElementAd(AdType.NATIVE, true, slotId, false, context, ImageType.RECTANGLE, null, null, listener, false, false);
    }

    /**
     * Get Native AD Catch both picture and text
     */
    @Deprecated
    public static void getNativeAdForCache(String slotId, Context context, AdEventListener listener) {
        // Same as getNativeAd, but with prefetch true.
        getElementAd(AdType.NATIVE, true, slotId, false, context, ImageType.RECTANGLE, null, null, listener, true, false);
    }

    /**
     * 预加载原生广告（图+文），如广告开关关闭，返回false
     *
     * @return 广告开关是否开启
     */
    public static boolean preloadNativeAd(String slotId, Context context) {
        // While three preloads are already under way, no request is made and false is returned.
        if (!NativeAdCache.incrementRequestCount()) {
            return false;
        }

        // The result goes to NativeAdCache's listener for this slot id, not to any caller
        // listener.
        NativeAdCache.AdCacheListener listener = new NativeAdCache.AdCacheListener(slotId);
        getElementAd(AdType.NATIVE, true, slotId, false, context, ImageType.RECTANGLE, null, null, listener, true, false);
        return true;
    }

    /**
     * 获取预加载的原生广告
     */
    public static void getNativeAdForCache(final String slotId, final AdEventListener listener) {
        // The lookup is posted to Const.HANDLER, so it and the listener call run on that handler's
        // thread after this method returns.
        Const.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NativeAdCache.loadCachedAd(slotId, listener);
            }
        });
    }

    /**
     * Get ads for multi call
     */
    public static void getNativeAds(int adNumReq, String slotId, Context context, MultiAdsEventListener listener) {
        // Multi-ad request: isMultiReq is true and adNum is passed through unchanged.
        getAdInternal(AdType.NATIVE, true, slotId, false, context, ImageType.RECTANGLE, null, null, listener, false, false, null, true, adNumReq, false, null);
    }

    protected static RequestHolder getElementAd(final AdType adType, final boolean isNative, final String slotId, final boolean isRecall,
                                                final Context context, final ImageType imageType, final AdCat adCat, final List<String> cidList,
                                                final AdEventListener listener, final boolean prefetch, boolean isWaterFall) {

        // Fixes the single-ad defaults: no prefilled AdsVO, not a multi request, adNum 1, and no
        // video load type.
        return getAdInternal(adType, isNative, slotId, isRecall, context, imageType, adCat, cidList, listener, prefetch, false, null, false, 1, isWaterFall, null);
    }

    protected static RequestHolder getAdInternal(final AdType adType, final boolean isNative, final String slotId, final boolean isRecall,
                                                 Context context, final ImageType imageType, final AdCat adCat, final List<String> cidList,
                                                 AdLifecycleListener listener, final boolean prefetch, final boolean isHasAdsVO,
                                                 final AdsVO adsVo, final boolean isMultiReq, final int adNum, boolean isWaterFall,
                                                 final VideoLoadType videoLoadType) {
        // Adds a null banner size.
        return getAdInternal(adType, isNative, slotId, isRecall, context, imageType, adCat, cidList, listener, prefetch, isHasAdsVO, adsVo, isMultiReq, adNum, isWaterFall, videoLoadType, null);
    }

    private static RequestHolder getAdInternal(final AdType adType, final boolean isNative, final String slotId, final boolean isRecall,
                                               Context context, final ImageType imageType, final AdCat adCat, final List<String> cidList,
                                               AdLifecycleListener listener, final boolean prefetch, final boolean isHasAdsVO,
                                               final AdsVO adsVo, final boolean isMultiReq, final int adNum, boolean isWaterFall,
                                               final VideoLoadType videoLoadType, final AdSize bannerSize) {

        // The id is taken before the initialization check, so even a rejected request uses one up.
        final int requestId = requestIdCounter.getAndIncrement();
        context = Utils.checkAndSaveContext(context);

        // create request bean
        final AdRequestParams adReq = new AdRequestParams();
        adReq.requestId = requestId;
        adReq.isNative = isNative;
        adReq.imageType = imageType;
        adReq.adNum = adNum;
        // A null category becomes TYPE_DEFAULT; every other field is copied as given, nulls
        // included.
        adReq.adCat = adCat == null ? AdCat.TYPE_DEFAULT : adCat;
        adReq.cidList = cidList;
        adReq.isWaterFall = isWaterFall;
        adReq.slotId = slotId;
        adReq.adType = adType;
        adReq.isRecall = isRecall;
        adReq.prefetch = prefetch;
        adReq.isMultiReq = isMultiReq;
        adReq.adSize = bannerSize;
        // The listener is stored on adReq only if it implements AdEventListener or
        // VideoAdLoadListener; one that implements both fills both fields.
        if (listener != null) {
            if (listener instanceof AdEventListener) {
                adReq.listener = (AdEventListener) listener;
            }
            if (listener instanceof VideoAdLoadListener) {
                adReq.videoListener = (VideoAdLoadListener) listener;
            }
        }
        // VIDEO and REWARD_VIDEO become video creatives; every other type becomes HTML.
        adReq.creativeType = adType == AdType.VIDEO || adType == AdType.REWARD_VIDEO ? CreativeFormat.video : CreativeFormat.html;
        adReq.videoLoadType = videoLoadType;

        BaseVO ad;
        RequestHolder holder;

        // Video types get a ZCVideo, other native requests a ZCAdvanceNative, and the rest a
        // ZCNative. Video wins even when isNative is true.
        if (adType == AdType.VIDEO || adType == AdType.REWARD_VIDEO) {
            ad = new ZCVideo(context, requestId, adReq);
            holder = new RequestHolder(requestId, adReq, ad);
        } else if (isNative) {
            ad = new ZCAdvanceNative(context, requestId, adReq);
            holder = new RequestHolder(requestId, adReq, ad);
        } else {
            ad = new ZCNative(context, requestId, adReq);
            holder = new RequestHolder(requestId, adReq, ad);
        }

        // Before public initialization, every type except NOSENSE returns the holder marked
        // ERR_INIT after onError, with no onStart and no start message.
        if (!initialized) {
            if (adType != AdType.NOSENSE) {
                Log.e(TAG, "No initialization, please call the initialize function.");
                holder.addError(ZCError.ERR_INIT);
                if (listener != null) {
                    listener.onError(ad);
                }
                return holder;
            }
        }

        RequestHandler handler = new RequestHandler(holder);
        // With a prefilled AdsVO, the holder just receives the data: no onStart and no start
        // message. Otherwise onStart fires before MSG_ID_START is sent.
        if (!isHasAdsVO) {
            if (listener != null) {
                listener.onStart();
            }
            handler.sendMsg(MsgEnum.MSG_ID_START);
            SLog.i(TAG, adReq.toString());
        } else {
            holder.setAdsVO(adsVo);
        }
        return holder;
    }
}
