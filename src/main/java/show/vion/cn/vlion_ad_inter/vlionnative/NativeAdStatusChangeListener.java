package show.vion.cn.vlion_ad_inter.vlionnative;

import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;

/**
 * Hears a native ad's click and download states.
 */
public interface NativeAdStatusChangeListener {
    /**
     * The type in data tells a click state from a download state.
     */
    void onAdStatusChange(NativeAdStateData data);
}
