/*
 * Holds what a network's reward engine needs: the context, its sequence flow and the load and show
 * listeners, all fixed at construction. Subclasses implement loading, showing and the ready check
 * per slot, and name their network.
 */
package com.ads.mediation;

import android.content.Context;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

/**
 * Loads and shows the reward ads of one sequence flow on one network.
 */
public abstract class BaseRewardEngine {
    private final Context context;
    private final AdConfigBean.SequenceFlow sequenceFlow;
    private final AdLoadListener loadListener;
    private final AdShowListener showListener;
    /**
     * Slot, flow position and flow id are for subclasses to set; nothing here writes them.
     */
    protected String slotId;
    protected int flow;
    protected String flowId;

    /**
     * Names the two steps an engine performs, loading and showing.
     */
    public enum Action {
        ACTION_LOAD, ACTION_SHOW
    }

    public BaseRewardEngine(Context context, AdConfigBean.SequenceFlow sequenceFlow, AdLoadListener loadListener,
                            AdShowListener showListener) {
        this.context = context;
        this.sequenceFlow = sequenceFlow;
        this.loadListener = loadListener;
        this.showListener = showListener;
    }

    public abstract boolean loadAd(String slotId, int flow);

    public abstract void showAd(String slotId);

    public abstract boolean isReady(String slotId);

    protected abstract DspType getDspType();

    public AdConfigBean.SequenceFlow getSequenceFlow() {
        return sequenceFlow;
    }

    public AdLoadListener getLoadListener() {
        return loadListener;
    }

    public Context getContext() {
        return context;
    }
}
