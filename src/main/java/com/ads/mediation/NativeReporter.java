/*
 * Decorator listener for native ad events. Each callback logs a tagged debug line, sends the
 * matching AdReporter report with the format "native", then forwards to the wrapped listener if
 * one is set. Fields are filled only through create and are not changed afterwards, so every
 * report from one reporter carries the same channel, platform, placement and request id.
 */
package com.ads.mediation;

import com.ads.api.NativeAd;

import mobi.android.base.DspType;

public class NativeReporter implements NativeAdListener {

    /**
     * May be null; events are then still reported but not forwarded.
     */
    private NativeAdListener listener;

    private String channel;
    private String platform;
    private String dspName;
    private String placementId;
    private String requestId;


    /**
     * Private, so instances come only from create.
     */
    private NativeReporter() {

    }

    public static NativeReporter create(String slotId, String reqId,
                                        DspType dspType, String channel, NativeAdListener listener) {
        NativeReporter reporter = new NativeReporter();
        reporter.listener = listener;
        // dspName appears only in log tags, while platform goes into the reports.
        reporter.dspName = dspType.toString();
        reporter.platform = dspType.getPlatform();
        reporter.placementId = slotId;
        reporter.requestId = reqId;
        reporter.channel = channel;
        return reporter;
    }

    @Override
    public void onAdRequest() {
        Logger.debug("[%s-%s-%s] onADRequest", dspName, placementId, requestId);
        AdReporter.reportRequest(channel, platform, "native", placementId, requestId);
        if (listener != null) {
            listener.onAdRequest();
        }
    }


    /**
     * A fill produces two reports: a dev fill event and a loaded report.
     */
    @Override
    public void onAdLoaded(NativeAd adInstance) {
        Logger.debug("[%s-%s-%s] onAdLoaded", dspName, placementId, requestId);
        AdReporter.reportDevEvent("ares_dev_fill", placementId, "native", channel, platform);
        AdReporter.reportLoaded(channel, platform, "native", placementId, requestId);
        if (listener != null) {
            listener.onAdLoaded(adInstance);
        }
    }


    @Override
    public void onAdError(String errorCode) {
        // The error code appears in the log line as well as in the report.
        Logger.debug("[%s-%s-%s] onADError(%s)", dspName, placementId, requestId, errorCode);

        AdReporter.reportError(channel, platform, "native", placementId, requestId, errorCode);
        if (listener != null) {
            listener.onAdError(errorCode);
        }
    }

    @Override
    public void onAdFinish(boolean success) {
        Logger.debug("[%s-%s-%s] onADFinish", dspName, placementId, requestId);
        AdReporter.reportFinish(channel, platform, "native", placementId, requestId);
        if (listener != null) {
            listener.onAdFinish(success);
        }
    }

    /**
     * Show and click each send a dev event plus a full report with three null extra arguments.
     */
    @Override
    public void onAdShow() {
        Logger.debug("[%s-%s-%s] onADShow", dspName, placementId, requestId);
        AdReporter.reportDevEvent("ares_dev_impression", placementId, "native", channel, platform);
        AdReporter.reportShow(channel, platform, "native", placementId, requestId,
                null, null, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        Logger.debug("[%s-%s-%s] onADClick", dspName, placementId, requestId);
        AdReporter.reportDevEvent("ares_dev_click", placementId, "native", channel, platform);
        AdReporter.reportClick(channel, platform, "native", placementId, requestId,
                null, null, null);
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
