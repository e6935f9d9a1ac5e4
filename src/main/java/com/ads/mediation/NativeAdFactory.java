/*
 * Static registry that builds native ad sessions from a channel name, keyed by DspType.toString().
 * The static block fills it with two creators: ZYT_NATIVEEXPRESS builds a ZytNativeTemplateAd, and
 * ZYT_NATIVE builds a ZytNativeAd. create is a public pass-through to the private lookup.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.api.AdOptions;

import java.util.HashMap;
import java.util.Map;

import mobi.android.base.DspType;

public class NativeAdFactory {

    //广告提供者
    public interface NativeAdCreator<T> {
        T create(final Context context, final AdConfigBean.SequenceFlow config);
    }


    //存放广告类型和它的创造者
    private static final Map<String, NativeAdCreator<AdSession<AdOptions, NativeAdListener>>> factories = new HashMap<>();

    public static AdSession<AdOptions, NativeAdListener> create(
            final Context context, String channel, final AdConfigBean.SequenceFlow config) {
        return createAd(context, channel, config);
    }

    private static void registerCreator(DspType dspType, NativeAdCreator<AdSession<AdOptions, NativeAdListener>> creator) {
        factories.put(dspType.toString(), creator);
    }

    /**
     * An unknown or null channel returns null; callers must check before using the session.
     */
    private static AdSession<AdOptions, NativeAdListener> createAd(final Context context, String channelName, final AdConfigBean.SequenceFlow config) {
        NativeAdCreator<AdSession<AdOptions, NativeAdListener>> creator = factories.get(channelName);
        if (creator != null) {
            return creator.create(context, config);
        }
        return null;
    }

    /**
     * Each creator passes its own DspType into the ad, so the ad's getDspType matches the key it
     * was found under and reports carry that type.
     */
    static
    {
        registerCreator(DspType.ZYT_NATIVEEXPRESS, new NativeAdCreator<AdSession<AdOptions, NativeAdListener>>() {

            @Override
            public AdSession<AdOptions, NativeAdListener> create(final Context context, final AdConfigBean.SequenceFlow config) {
                return new ZytNativeTemplateAd(context, config, DspType.ZYT_NATIVEEXPRESS);
            }
        });
        registerCreator(DspType.ZYT_NATIVE, new NativeAdCreator<AdSession<AdOptions, NativeAdListener>>() {

            @Override
            public AdSession<AdOptions, NativeAdListener> create(final Context context, final AdConfigBean.SequenceFlow config) {
                return new ZytNativeAd(context, config, DspType.ZYT_NATIVE);
            }
        });
    }

}
