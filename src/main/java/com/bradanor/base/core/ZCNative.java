/*
 * FrameLayout that serves as both an ad's view and its BaseVO. It hosts one inner container and
 * relies on a RequestHolder for ad type, errors and tracking. For banner requests with an AdSize
 * the container is centered horizontally and sized in dp; otherwise it fills the parent. Both
 * addView overloads send children into the container and replace what was there. The holder comes
 * from setHolder or, when it is missing, from RequestCache by request id. Attaching to a window
 * reports an impression for every type except banner and interstitial, and interstitials are shown
 * and closed through the holder's ZCAdView.
 */
package com.bradanor.base.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradanor.base.ZCAdView;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.enums.AdSize;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.utils.SLog;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.view.InterstitialActivity;
import com.bradanor.base.vo.BaseVO;

import java.util.Collections;
import java.util.List;

@Keep
public class ZCNative extends FrameLayout implements BaseVO {
    private int requestId;

    private AdRequestParams ctRequest;
    public RequestHolder holder;

    private FrameLayout adContainer;
    private boolean isLoaded = false;


    /**
     * With no request set, initLayout sees a null ctRequest and the container fills the parent.
     */
    public ZCNative(Context ctx) {
        super(ctx);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initLayout(ctx);
    }

    public ZCNative(Context ctx, int requestId, AdRequestParams ctRequest) {
        super(ctx);
        this.requestId = requestId;
        this.ctRequest = ctRequest;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initLayout(ctx);
    }

    public String getSlotId() {
        // Reads the holder field, not getHolder, so setHolder must come first.
        return holder.getSlotId();
    }

    public String getAdType() {
        // Only banner and interstitial map to names; any other type returns an empty string.
        String adType = "";
        switch (holder.getAdType()) {
            case PAGE_BANNER:
                adType = "banner";
                break;
            case PAGE_INTERSTITIAL:
                adType = "interstitial";
                break;
            default:
                break;
        }
        return adType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded() {
        this.isLoaded = true;
    }

    public void setCTRequest(AdRequestParams ctRequest) {
        this.ctRequest = ctRequest;
    }

    public void setHolder(RequestHolder holder) {
        this.holder = holder;
    }

    public RequestHolder getHolder() {
        // Falls back to the weak cache. A hit is kept in the field, so later calls skip the
        // lookup, while a miss leaves null and is looked up again next time.
        if (holder == null) {
            holder = RequestCache.getCachedHolder(requestId);
        }
        return holder;
    }

    public boolean isInterstitial() {
        return holder.getAdType() == AdType.PAGE_INTERSTITIAL;
    }

    private void initLayout(Context ctx) {
        adContainer = new FrameLayout(ctx);
        AdSize adSize = null;
        // Example: a banner AdSize of 320 by 50 gives dp2px(320) by dp2px(50) pixels. Non-banner
        // requests, and requests without a size, keep MATCH_PARENT.
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        if (ctRequest != null) {
            adSize = ctRequest.adSize;
            if (ctRequest.adType == AdType.PAGE_BANNER && adSize != null) {
                width = Utils.dp2px(adSize.getWidth());
                height = Utils.dp2px(adSize.getHeight());
            }
        }
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        // super.addView skips the overrides below; they would try to put the container into itself
        // while adContainer is being set up.
        super.addView(adContainer, flp);
    }

    @Override
    public void addView(View view) {
        // The view is detached from any old parent first, because Android throws when a view that
        // already has a parent is added.
        adContainer.removeAllViews();
        Utils.removeFromParent(view);
        adContainer.addView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // Null views are ignored. Unlike the one-argument version, this one does not detach the
        // view from an old parent first.
        if (view != null) {
            adContainer.removeAllViews();
            adContainer.addView(view, params);
        }
    }

    public String getErrorsMsg() {
        return getErrors().toString();
    }

    private List<ZCError> getErrors() {
        RequestHolder holder = getHolder();
        // Without a holder the list is empty, so getErrorsMsg prints [] instead of failing.
        return holder != null ? holder.getZCErrorList() : Collections.<ZCError>emptyList();
    }

    /*-----ZCAd: Ad interstitial-------*/

    /**
     * only for interstitial AD:show Interstitial Activity
     */
    public void showAdsInterstitial() {
        RequestHolder holder = getHolder();
        // Shows only a holder whose ad is not yet opened and whose view is a ZCAdView; any other
        // view is skipped without a log.
        if (holder == null) {
            Log.e(SuibSDK.TAG, "showAsInterstitial failed: Ad is damaged.");
        } else if (holder.getAdOpened()) {
            Log.e(SuibSDK.TAG, "showAsInterstitial failed: No available ad.");
        } else if (holder.getAdView() != null && holder.getAdView() instanceof ZCAdView) {
            InterstitialActivity.show((ZCAdView) holder.getAdView());
        }
    }

    /**
     * close Interstitial Activity
     */
    public void closeAdsInterstitial() {
        // Reads the field directly, so a holder must already be set.
        if (holder.getAdView() != null && holder.getAdView() instanceof ZCAdView) {
            ((ZCAdView) holder.getAdView()).closeInterstitial();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SLog.d("CTNative::onAttachedToWindow: -> check2Impression");
        // Fires each time the view attaches, so a view that is attached again reports again.
        notifySdkAdShowed();
    }

    public void notifySdkAdShowed() {
        // Nothing is reported before a holder is set, because this reads the field and not the
        // RequestCache lookup in getHolder.
        if (holder == null) {
            return;
        }
        if (holder.getAdType() == AdType.PAGE_BANNER
                || holder.getAdType() == AdType.PAGE_INTERSTITIAL) {
            // no impression log sent here for Banner/Interstitial
        } else {
            holder.sendImpTrackLog();
        }
    }

    @Override
    public Object getExtendedData() {
        return null;
    }

    @Override
    public void setExtendedData(Object extendedData) {
    }

    public void setSecondAdEventListener(AdEventListener listener) {
        // Stored on the request, so the view needs an AdRequestParams from its constructor or from
        // setCTRequest.
        ctRequest.proxyListener = listener;
    }
}
