package com.ads.mediation;

import android.content.Context;

public class SplashAdEngineFactory {
    /**
     * A null result means no engine for the key. The controller then reports it and moves to the
     * next flow.
     */
    public static SplashAdEngine createEngine(Context context, String dspKey, AdConfigBean.SequenceFlow sequenceFlow) {
        SplashAdEngine engine = null;

        return engine;
    }
}
