/*
 * Maps the string form of a DspType to a creator callback, so an ad object of type T can be built
 * later from only a channel name. Subclasses fill the map with registerCreator and read it through
 * createAd.
 */
package com.ads.mediation;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.android.base.DspType;

public class AdFactoryRegistry<T> {

    public interface AdCreator<T> {
        T create(final Context context, final AdConfigBean.SequenceFlow config);
    }

    private final Map<String, AdCreator<T>> creators = new HashMap<>();


    protected void registerCreator(DspType dspType, AdCreator<T> creator) {
        creators.put(dspType.toString(), creator);
    }

    /**
     * Looks up by exact match against DspType.toString() keys. An unregistered or null channel
     * name gives null rather than an exception, so callers must check the result.
     */
    protected T createAd(final Context context, String channelName, final AdConfigBean.SequenceFlow config) {
        AdCreator<T> creator = creators.get(channelName);
        if (creator != null) {
            return creator.create(context, config);
        }
        return null;
    }
}
