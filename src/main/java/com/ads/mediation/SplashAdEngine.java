/*
 * Base for splash engines: subclasses load and show an ad into a view group and name their network
 * type. Each engine creates a trace id on first use and reuses it for all its reports.
 */
package com.ads.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import mobi.android.base.DspType;
import mobi.android.base.SplashListener;

public abstract class SplashAdEngine  {

    protected String traceId;
    public abstract void loadAd(Activity activity, String adUnitId, ViewGroup viewGroup, SplashListener splashAdListener);
    public abstract DspType getDspType();


    public String getTraceId(){
        if(TextUtils.isEmpty(traceId)) {
            traceId = AdUtils.generateId();
        }
        return traceId;
    }

}
