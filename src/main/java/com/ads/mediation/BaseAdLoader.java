/*
 * Reads the placement's slot from the shared config, then walks its sequence flows one at a time:
 * each flow sets channel and timeout, reports a request and asks the subclass to create an ad. A
 * created ad goes to load(Object, String, String), and the walk pauses until the subclass calls
 * handleLoadError, which resumes at the next flow, or handleLoadSuccess, which ends it. A flow
 * whose ad can't be created is reported and skipped. setPlacementId must come before load().
 */
package com.ads.mediation;

import android.content.Context;

import java.util.List;

import mobi.android.base.ComponentHolder;

/**
 * Runs a placement's waterfall: the slot whose key is the placement id gives the sequence flows,
 * tried in order until one loads.
 */
public abstract class BaseAdLoader {
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    protected String placementId;
    protected String slotId;
    protected String channel;
    protected Object adListener;
    protected int timeout;
    private List<AdConfigBean.SequenceFlow> flows;
    /**
     * Position in flows; load() resets it, so a second load starts over at flow 0.
     */
    private int flowIndex;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(Object adListener) {
        this.adListener = adListener;
    }

    public abstract void reportRequest();

    public abstract void load(Object ad, String platform, String originId);

    public abstract Object createAd(Context context, String channel, AdConfigBean.SequenceFlow config);

    /**
     * Starts loading from the first flow.
     */
    public void load() {
        AdConfigBean config = ConfigManager.getConfig();
        AdConfigBean.SlotInfo slot = config == null ? null : config.getSlot(placementId);
        // A slot that is missing, closed or has no flow list stops here; only the missing case
        // reports not_found, the other two report closed.
        if (slot == null || !slot.isOpen() || slot.getSequenceFlow() == null) {
            Logger.error("[" + placementId + "] slot not found or closed");
            AdReporter.reportSlotStatus(placementId, slot == null ? "not_found" : "closed");
            return;
        }
        slotId = slot.getSlotId();
        flows = slot.getSequenceFlow();
        // Starts below zero because loadNextFlow pre-increments, so the first flow tried is index
        // 0.
        flowIndex = -1;
        loadNextFlow();
    }

    private void loadNextFlow() {
        while (++flowIndex < flows.size()) {
            AdConfigBean.SequenceFlow flow = flows.get(flowIndex);
            channel = flow.getDspName();
            // A timeout of zero or less falls back to the default, e.g. 0 gives 30000 ms.
            timeout = flow.getTimeout() > 0 ? flow.getTimeout() : DEFAULT_TIMEOUT;
            reportRequest();
            Object ad = createAd(ComponentHolder.getContext(), channel, flow);
            if (ad != null) {
                load(ad, channel, flow.getAdUnitId());
                return;
            }
            AdReporter.reportFlowFail(slotId, String.valueOf(flowIndex), "netWork name:" + channel);
        }
        Logger.error("[" + placementId + "] flow no ad filled");
        // Here flowIndex equals flows.size(), e.g. 3 for three flows, or 0 for an empty list.
        AdReporter.reportFlowFail(slotId, String.valueOf(flowIndex), "no fill");
    }

    protected void handleLoadSuccess() {
        Logger.debug("[%s] loaded by flow %d", placementId, flowIndex);
    }

    protected void handleLoadError() {
        loadNextFlow();
    }
}
