/*
 * Native ad view that carries text and image fields for a layout built by the caller, and adds
 * click and impression reporting on top of ZCNative. The fields are filled by copyValueFromAdsVO,
 * or setNativeVO wraps a ready AdsNativeVO in a request and holder of its own. The caller either
 * adds a layout with addADLayoutToADContainer or registers an existing view with
 * registeADClickArea. Clicks on any view in that tree send MSG_ID_AD_CLICKED through the holder,
 * and an impression is reported when the registered view is attached to a window.
 */
package com.bradanor.base.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.CreativeFormat;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.SdkSettings;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;

import java.io.File;

@Keep
public class ZCAdvanceNative extends ZCNative {
    private String iconUrl, title, imageUrl, desc, buttonStr, rate;
    private String adChoiceIconUrl;
    private String adChoiceLinkUrl;
    private File imageFile, iconFile;
    private View clickArea;
    private int offerType;

    public ZCAdvanceNative(Context context) {
        super(context);
    }

    public ZCAdvanceNative(Context context, int requestId, AdRequestParams ctRequest) {
        super(context, requestId, ctRequest);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getRate() {
        // Any rate that Utils.isBlank treats as blank is returned as "4".
        if (Utils.isBlank(rate)) {
            return "4";
        }
        return rate;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    private void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    private void setRate(String rate) {
        this.rate = rate;
    }

    private void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }

    private void setAdChoiceLinkUrl(String adChoiceLinkUrl) {
        this.adChoiceLinkUrl = adChoiceLinkUrl;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getIconFile() {
        return iconFile;
    }

    public void setIconFile(File iconFile) {
        this.iconFile = iconFile;
    }

    public void copyValueFromAdsVO(AdsVO adsVO) {
        // Throws ClassCastException unless adsVO is an AdsNativeVO, and needs nativeData to be
        // non-null. The AdChoices icon is set to a fixed URL instead of being taken from the data.
        AdsNativeVO adsNativeVO = (AdsNativeVO) adsVO;
        setRate(adsNativeVO.nativeData.rate);
        setButtonStr(adsNativeVO.nativeData.buttonStr);
        setDesc(adsNativeVO.nativeData.desc);
        setImageUrl(adsNativeVO.nativeData.imageUrl);
        setTitle(adsNativeVO.nativeData.title);
        setIconUrl(adsNativeVO.nativeData.iconUrl);
        setOfferType(adsNativeVO.nativeData.offerType);
        setAdChoiceLinkUrl(adsNativeVO.nativeData.choicesLinkUrl);
        setAdChoiceIconUrl("https://cdn.image.adnetwork.example/static/image/20/20/1565072470274.png");
    }

    public void setNativeVO(AdsNativeVO adsNativeVO) {
        // Takes a fresh id from SuibSDK's shared counter, so wrapped ads do not reuse ids of
        // requests made by the SDK.
        int requestId = SuibSDK.requestIdCounter.getAndIncrement();
        setRequestId(requestId);
        AdRequestParams adReq = new AdRequestParams();
        adReq.requestId = requestId;
        adReq.isNative = true;
        adReq.adNum = 1;
        // The slot id comes from stored settings, so it is set only if one was stored before.
        adReq.slotId = SdkSettings.getSlotId();
        adReq.adType = AdType.NATIVE;
        adReq.creativeType = CreativeFormat.html;
        adReq.prefetch = false;
        adReq.isMultiReq = false;
        setCTRequest(adReq);
        // The holder receives the data directly, as in getAdInternal when isHasAdsVO is true. The
        // RequestHandler reference is not kept here.
        RequestHolder holder = new RequestHolder(requestId, adReq, this);
        holder.setAdsVO(adsNativeVO);
        new RequestHandler(holder);
    }

    /**
     * Set once a layout has been added through addADLayoutToADContainer and never cleared. While
     * it is true, registeADClickArea skips its own impression check, and impressions come from
     * ZCNative.onAttachedToWindow.
     */
    private boolean customerLayoutAdded = false;

    /****************************************************
     *  广告点击接口
     ***************************************************/
    public void addADLayoutToADContainer(View adLayout) {
        // The overridden addView replaces whatever the container held, so only one caller layout
        // is shown at a time.
        addView(adLayout);
        customerLayoutAdded = true;
        registeADClickArea(adLayout);
    }

    public void registeADClickArea(View view) {
        if (view == null) {
            return;
        }
        if (!customerLayoutAdded) {
            // For a view registered without being added here, an impression is sent now if the
            // view is attached, or later when it attaches.
            check2Impression(view);
        }
        // 先移除之前绑定的clickArea, 避免重复绑定
        // The old area's listeners are cleared first, so its views stop reporting clicks once a
        // new area replaces it.
        unRegisterAdClickArea();
        // Every view returned by Utils.getAllViews gets its own listener, which replaces any click
        // listener the caller had set on it.
        for (View v : Utils.getAllViews(view)) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifySdkAdClicked();
                }
            });
        }
        clickArea = view;
    }

    public void unRegisterAdClickArea() {
        if (clickArea != null) {
            for (View v : Utils.getAllViews(clickArea)) {
                v.setOnClickListener(null);
            }
        }
        // Cleared even when nothing was registered, so a second call does nothing more.
        clickArea = null;
    }

    public void notifySdkAdClicked() {
        // Uses the holder field directly, so a holder must already be set.
        holder.sendAdMsg(MsgEnum.MSG_ID_AD_CLICKED);
    }

    /**
     * Kept so that the detach callback can remove the listener that was added. Only one is
     * tracked, and a second check2Impression before detach replaces it.
     */
    private AttachStateListener attachStateImp;

    private void check2Impression(View container) {
        SLog.d("check2Impression ->");
        // A window token means the view is already attached, so the impression is reported at
        // once.
        if (container.getWindowToken() != null) {
            SLog.d("CTAdvanceNative should to impression");
            notifySdkAdShowed();
        } else {
            SLog.d("CTAdvanceNative addOnAttachStateChangeListener");
            attachStateImp = new AttachStateListener();
            container.addOnAttachStateChangeListener(attachStateImp);
        }
    }

    final class AttachStateListener implements OnAttachStateChangeListener {

        private AttachStateListener() {
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Reports on each attach that has a token, until the first detach removes this
            // listener.
            if (v.getWindowToken() != null) {
                SLog.d("CTAdvanceNative::onViewAttachedToWindow: ->");
                notifySdkAdShowed();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            SLog.d("CTAdvanceNative::onViewDetachedFromWindow: -> ");
            // The null check makes the removal happen only once.
            if (attachStateImp != null) {
                try {
                    v.removeOnAttachStateChangeListener(attachStateImp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                attachStateImp = null;
            }
        }
    }

}
