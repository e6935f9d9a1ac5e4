/*
 * Sits between an ad network's load callbacks and a real AdRequestListener, logging and reporting
 * each step and enforcing a load timeout. create schedules a delayed message on the main looper.
 * The first of onLoaded, onError or that message sets finished and is the only result passed on;
 * the others are then dropped. onRequest is not guarded and is forwarded every time.
 */
package com.ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ads.api.MediationRewardAd;

import mobi.android.base.DspType;

public class TimeoutRewardAdListener implements AdRequestListener{

    private String dspName;
    private String slotId;
    private String adUnit;
    private String flowId;
    private long timeoutMillis;
    private AdRequestListener create;
    private String platform;

    /**
     * Set by the first of load, error or timeout; once it is true, later results are ignored.
     */
    private boolean finished;
    private boolean adLoaded;
    private boolean adErrored;

    private TimeoutRewardAdListener() {
    }

    public static AdRequestListener create(String slotId, String adUnit, DspType dspType, int timeoutMillis
            , String flowId, AdRequestListener realDelegate) {
        TimeoutRewardAdListener adListener = new TimeoutRewardAdListener();
        adListener.create = realDelegate;
        adListener.dspName = dspType.toString();
        adListener.platform = dspType.getPlatform();
        adListener.slotId = slotId;
        adListener.adUnit = adUnit;
        adListener.flowId = flowId;
        adListener.timeoutMillis = timeoutMillis;
        // Scheduled at creation, so the timeout counts from when the listener is built, not from
        // onRequest.
        adListener.scheduleTimeout();
        return adListener;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x100) {
                // Marks the outcome settled before onTimeout runs, so a load or error arriving
                // later is swallowed by dispatchLoaded or dispatchError. Example: with
                // timeoutMillis 5000 and no reply by then, the delegate gets "timeout error", and
                // an ad loading at 6000 ms is not passed on.
                finished = true;
                onTimeout();
            }
        }
    };

    private void onTimeout() {
        if (!adLoaded && !adErrored) {
            notifyError("timeout error");
        }
    }

    @Override
    public void onRequest() {
        Logger.log("[%s-%s-%s] onADRequest", dspName, slotId, adUnit);
        AdReporter.reportRequest(flowId, platform, "reward", slotId, adUnit);
        if (create != null) {
            create.onRequest();
        }
    }

    @Override
    public void onLoaded(MediationRewardAd ad) {
        adLoaded = true;
        dispatchLoaded(ad);
    }

    @Override
    public void onError(String msg) {
        adErrored = true;
        dispatchError(msg);
    }

    private void notifyLoaded(MediationRewardAd ad) {
        Logger.log("[%s-%s-%s] onADLoaded", dspName, slotId, adUnit);
        AdReporter.reportDevEvent("ares_dev_fill", slotId, "reward", flowId, platform);
        AdReporter.reportLoaded(flowId, platform, "reward", slotId, adUnit);
        if (create != null) {
            create.onLoaded(ad);
        }
    }

    private void notifyError(String msg) {
        Logger.log("[%s-%s-%s] onADError(%s)", dspName, slotId, adUnit, msg);
        AdReporter.reportError(flowId, platform, "reward", slotId, adUnit, msg);
        if (create != null) {
            create.onError(msg);
        }
    }

    private void scheduleTimeout() {
        // What code 0x100 is the only message handleMessage acts on.
        Message msg = handler.obtainMessage(0x100);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }

    private void dispatchLoaded(MediationRewardAd ad) {
        if (!finished) {
            finished = true;
            // Drops the pending timeout message so the handler cannot report a second result.
            handler.removeCallbacksAndMessages(null);
            notifyLoaded(ad);
        }
    }

    private void dispatchError(String msg) {
        if (!finished) {
            finished = true;
            handler.removeCallbacksAndMessages(null);
            notifyError(msg);
        }
    }
}
