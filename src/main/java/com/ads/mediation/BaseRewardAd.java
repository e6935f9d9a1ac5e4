/*
 * Base for reward ads that splits callbacks between two listeners. Load-time events (request,
 * loaded, error) go to the internal AdRequestListener, and user-facing events (show, click,
 * finish) go to the RewardAdInteractionListener along with placementId. retryLoad records the
 * placement, signals the request, then calls the subclass load. notifyLoaded also stamps an expiry
 * time.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.RewardAd;
import com.ads.api.RewardAdInteractionListener;
import com.dotc.ll.LocalLog;

public abstract class BaseRewardAd implements RewardAd, DspProvider<AdRequestListener> {

    /**
     * Set by retryLoad; show, click and finish pass whatever value it holds, which is null before
     * the first retryLoad.
     */
    public String placementId;
    private AdRequestListener internalListener;
    private RewardAdInteractionListener listener;
    private Context context;
    private AdConfigBean.SequenceFlow config;
    /**
     * Absolute time in milliseconds, computed on each load; it is 0 until the first notifyLoaded.
     */
    private long expireTime = 0;

    public BaseRewardAd(Context context, AdConfigBean.SequenceFlow config) {
        this.context = context;
        this.config = config;
    }

    protected Context getContext() {
        return context;
    }

    public void notifyLoaded(final RewardAd ad) {
        // The lifetime is read per DspType string, with 1,800,000 ms (30 minutes) passed as the
        // default. Loading at time 1,000,000 with that default gives an expireTime of 2,800,000.
        // The expiry is set even when no internal listener is bound.
        long configLong = ConfigLongReader.getConfigLong(getDspType().toString(), 1800000L);
        expireTime = System.currentTimeMillis() + configLong;
        if (internalListener != null) {
            internalListener.onLoaded(ad);
        } else {
            LocalLog.e("onADLoaded adLifecycleListener is null");
        }
    }

    public void setListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setInternalListener(AdRequestListener listener) {
        this.internalListener = listener;
    }

    public void notifyFinish(boolean hasReward) {
        if (listener != null) {
            listener.onADFinish(placementId, hasReward);
        } else {
            LocalLog.e("onADFinish adLifecycleListener is null");
        }
    }

    /**
     * Order matters: placementId is set before notifyRequest and load, so callbacks fired during
     * load carry the new id.
     */
    public void retryLoad(final String placementId) {
        this.placementId = placementId;
        notifyRequest();
        load();
    }

    public abstract void load();

    public AdConfigBean.SequenceFlow getConfig() {
        return config;
    }

    /**
     * Request, loaded and error go to the internal listener only; the interaction listener never
     * sees them.
     */
    public void notifyRequest() {
        if (internalListener != null) {
            internalListener.onRequest();
        } else {
            LocalLog.e("onADRequest adLifecycleListener is null");
        }
    }

    public void notifyError(String errorCode) {
        if (internalListener != null) {
            internalListener.onError(errorCode);
        } else {
            LocalLog.e("onADError adLifecycleListener is null");
        }
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onADShow(placementId);
        } else {
            LocalLog.e("onADShow adLifecycleListener is null");
        }
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onADClick(placementId);
        } else {
            LocalLog.e("onADClick adLifecycleListener is null");
        }
    }
}
