/*
 * Carries the state of one ad request: the constructor links the request parameters and the
 * returned ZCNative or ZCVideo back to this holder and registers it in RequestCache. Loaders then
 * fill in the ad data, template config, source type and RequestHandler, while slot, ad type and
 * listeners are read through from AdRequestParams. Message sending is delegated to the
 * RequestHandler, so setRequestHandler must come before any sendAdMsg call. Impression and
 * pre-impression tracking each fire at most once per instance, guarded by separate flags. Errors
 * accumulate in order, and the first one serves as the video error.
 */
package com.bradanor.base.core;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.callback.VideoAdLoadListener;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.enums.TrackType;
import com.bradanor.base.enums.VideoLoadType;
import com.bradanor.base.manager.ClickConfigManager;
import com.bradanor.base.manager.TrackManager;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;
import com.bradanor.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一个新请求生成一个实例，包括新请求返回的子holder，都会是新实例；
 */
@Keep
public class RequestHolder {
    //请求model
    private AdRequestParams ctRequest;
    // publish数据模型
    private AdsVO adsVO;
    /**
     * Errors in the order they were added; getVideoError reports the first.
     */
    private List<ZCError> errorList;

    //请求中产生的view
    private View adView;
    /**
     * Parsed click target; when non-empty it takes precedence over the ad's final_url in
     * getGPLandingUrl.
     */
    private String parseClickUrl;
    private String h5String;

    private TemplateConfig.AdSourceType adSourceType;
    private TemplateConfig adTemplateConfig;
    private RequestHandler requestHandler;

    private boolean isRealClick = false;
    private boolean isAdOpened = false;

    /**
     * Starts true and is reset to true again in the constructor.
     */
    private boolean preParseFinished = true;
    private int requestId;

    //子holder列表
    private List<RequestHolder> children;
    /**
     * Guards sendImpTrackLog so the impression is tracked only once.
     */
    private boolean isImpTrackSent = false;
    /**
     * Separate guard for the pre-impression track, independent of the impression flag.
     */
    private boolean isPreImpTrackSend = false;
    private ZCNative returnedView;
    private ZCVideo ctVideo;

    public int getRequestId() {
        return requestId;
    }

    public AdRequestParams getCtRequest() {
        return ctRequest;
    }

    /**
     * request must be non-null because its holder field is set here; if returnedView is neither
     * ZCNative nor ZCVideo, both view fields stay null and getBaseVO returns null. Caching happens
     * after the fields are assigned.
     */
    public RequestHolder(int requestId, AdRequestParams request, BaseVO returnedView) {
        errorList = new ArrayList<>();
        isRealClick = false;
        preParseFinished = true;
        isAdOpened = false;

        // The back-link lets the native or video object reach this holder.
        if (returnedView instanceof ZCNative) {
            this.returnedView = (ZCNative) returnedView;
            this.returnedView.setHolder(this);
        } else if (returnedView instanceof ZCVideo) {
            ctVideo = (ZCVideo) returnedView;
            ctVideo.setHolder(this);
        }

        this.requestId = requestId;
        this.ctRequest = request;
        request.holder = this;

        RequestCache.cacheHolder(this);
    }

    public ZCNative getCTNative() {
        return returnedView;
    }

    public ZCVideo getCTVideo() {
        return ctVideo;
    }

    public void setCTVideo(ZCVideo ctvideo) {
        this.ctVideo = ctvideo;
    }

    public BaseVO getBaseVO() {
        // The native object is preferred; the video object is returned only when there is no
        // native one.
        return null != returnedView ? returnedView : ctVideo;
    }

    public VideoLoadType getVideoLoadType() {
        return ctRequest.videoLoadType;
    }

    public AdsVO getAdsVO() {
        return adsVO;
    }

    public AdsNativeVO getAdsNativeVO() {
        // A plain cast: it throws ClassCastException when adsVO is not an AdsNativeVO, while null
        // passes through.
        return (AdsNativeVO) adsVO;
    }

    // 用AdsVO的值初始化ctNative，方便外层调用
    public void setAdsVO(AdsVO adsVO) {
        this.adsVO = adsVO;
        // Values are copied only for native requests, and the cast assumes the native object is a
        // ZCAdvanceNative.
        if (adsVO != null && isNative()) {
            ZCAdvanceNative ctNative = (ZCAdvanceNative) getCTNative();
            ctNative.copyValueFromAdsVO(adsVO);
        }
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getParseClickUrl() {
        return parseClickUrl;
    }

    public void setParseClickUrl(String parseClickUrl) {
        this.parseClickUrl = parseClickUrl;
    }

    public String getH5String() {
        // For the ct source type the HTML comes from adsVO.bak_html, ignoring any value from
        // setH5String, and adsVO must be set.
        return adSourceType == TemplateConfig.AdSourceType.ct ? getAdsVO().bak_html : h5String;
    }

    public void setH5String(String h5String) {
        this.h5String = h5String;
    }

    public TemplateConfig getAdTemplateConfig() {
        return adTemplateConfig;
    }

    public void setAdTemplateConfig(TemplateConfig adTemplateConfig) {
        this.adTemplateConfig = adTemplateConfig;
    }

    public TemplateConfig.AdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(TemplateConfig.AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public boolean isPreParseFinished() {
        return preParseFinished;
    }

    public void setPreParseFinished(boolean preParseFinished) {
        this.preParseFinished = preParseFinished;
    }

    public boolean isRealClick() {
        return isRealClick;
    }

    public void setRealClick(boolean realClick) {
        isRealClick = realClick;
    }

    public boolean getAdOpened() {
        return isAdOpened;
    }

    public void setAdOpened(boolean adOpened) {
        isAdOpened = adOpened;
    }

    public String getSlotId() {
        return ctRequest.slotId;
    }

    public AdType getAdType() {
        return ctRequest.adType;
    }

    public boolean getIsShowCloseButton() {
        // The close-button flag is read from the request's prefetch field.
        return ctRequest.prefetch;
    }

    public boolean isNative() {
        return ctRequest.isNative;
    }

    public AdEventListener getClientEventListener() {
        // Returns the proxy listener; getOriginalClientEventListener returns the listener the
        // client supplied.
        return ctRequest.proxyListener;
    }

    public AdEventListener getOriginalClientEventListener() {
        return ctRequest.listener;
    }

    public boolean isInterstitial() {
        // Valid only for native holders; for video holders returnedView is null.
        return returnedView.isInterstitial();
    }

    public AdsVO.LANDING_TYPE getLandingType() {
        return adsVO.landingType;
    }

    public String getGPLandingUrl() {
        SLog.d("getGPLandingUrl::parseClickUrl::" + Utils.isNotEmpty(parseClickUrl));
        SLog.d("getGPLandingUrl::finalUrl::" + Utils.isNotEmpty(adsVO.final_url));

        // adsVO must be non-null, as the logging above already reads it. An empty or null
        // parseClickUrl falls back to final_url, which itself may be empty; for example, with
        // parseClickUrl "" and final_url set, final_url is returned.
        if (TextUtils.isEmpty(parseClickUrl)) {
            return adsVO.final_url;
        } else {
            return parseClickUrl;
        }
    }

    public boolean hasFinalUrl() {
        // Null-safe, unlike getGPLandingUrl, so it can be checked before the ad data arrives.
        return null != adsVO && Utils.isNotEmpty(adsVO.final_url);
    }

    public List<RequestHolder> getChildren() {
        return children;
    }

    public void setChildren(List<RequestHolder> children) {
        this.children = children;
    }

    public List<ZCError> getZCErrorList() {
        return errorList;
    }

    public ZCError getVideoError() {
        // With an empty list, the generic ZCError.ERR_OTHEHR is returned instead of null.
        return errorList.size() > 0 ? errorList.get(0) : ZCError.ERR_OTHEHR;
    }

    public void addError(ZCError error) {
        addError(error, null);
    }

    /**
     * A non-empty message produces a new ZCError with the same code and that message; a null or
     * empty message stores the given instance as is.
     */
    public void addError(ZCError error, String message) {
        if (Utils.isNotEmpty(message)) {
            errorList.add(new ZCError(error.getCode(), message));
        } else {
            errorList.add(error);
        }
    }

    public void sendAdMsg(MsgEnum msg) {

        // requestHandler must already be set, as for both overloads below.
        requestHandler.sendMsg(msg);
    }

    public void sendAdMsg(MsgEnum msg, Object obj) {

        requestHandler.sendMsgWithObj(msg, obj);
    }

    public void sendAdMsgDelayed(MsgEnum msg, long time) {

        requestHandler.sendMsgDelayed(msg, time);
    }

    public void sendImpTrackLog() {
        // The flag is set even when adsVO is null, so a call made before setAdsVO prevents any
        // later impression send from this holder.
        if (!isImpTrackSent) {

            if (null != adsVO && !TextUtils.isEmpty(adsVO.impAd_conf)) {

                // The impression config is sent before the backup impression track.
                ClickConfigManager.sendImpAdConf(adsVO.impAd_conf);
            }

            if (null != getAdsVO()) {
                TrackManager.track(getAdsVO(), TrackType.BAK_IMP_TRACK);
                SLog.d("really sendImpTrackLog");
            }

            isImpTrackSent = true;
        }
    }
    public void sendPreImpTrackLog() {
        // Same once-only rule as sendImpTrackLog, but for the pre-click impression track type.
        if (!isPreImpTrackSend) {


            if (null != getAdsVO()) {
                TrackManager.track(getAdsVO(), TrackType.PRECLICK_BAK_IMP_TRACK);
                SLog.d("really sendPreImpTrackLog");
            }

            isPreImpTrackSend = true;
        }
    }

    public VideoAdLoadListener getVideoAdLoadListener() {
        // Read through from the request, like the other listeners.
        return ctRequest.videoListener;
    }
}
