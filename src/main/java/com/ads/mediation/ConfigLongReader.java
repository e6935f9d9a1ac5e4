/*
 * Returns the positive lifetime configured for a DSP type key. It falls back to defValue when the
 * config or the entry is missing, or the lifetime is zero or negative.
 */
package com.ads.mediation;

public class ConfigLongReader {

    public static long getConfigLong(String dspTypeKey, long defValue) {
        AdConfigBean config = ConfigManager.getConfig();
        AdConfigBean.DspInfo dspInfo = config == null ? null : config.getDspInfo(dspTypeKey);
        long lifetime = dspInfo == null ? 0L : dspInfo.getLifetime();
        return lifetime > 0 ? lifetime : defValue;
    }
}
