/*
 * Maps a flow's network name to a splash engine. Only DspType values whose string form matches and
 * whose platform is "zyt" yield an engine; otherwise the result is null.
 */
package com.ads.mediation;

import android.content.Context;

import mobi.android.base.DspType;

public class SplashAdEngineFactory {
    public static SplashAdEngine createEngine(Context context, String dspKey, AdConfigBean.SequenceFlow sequenceFlow) {
        SplashAdEngine engine = null;
        for (DspType type : DspType.values()) {
            if (type.toString().equals(dspKey) && "zyt".equals(type.getPlatform())) {
                engine = new ZytSplashAdEngine(type, sequenceFlow);
            }
        }

        return engine;
    }
}
