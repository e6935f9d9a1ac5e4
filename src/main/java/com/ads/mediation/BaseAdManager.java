package com.ads.mediation;

import android.content.Context;

import com.dotc.ll.LocalLog;

import java.util.HashMap;
import java.util.Map;

import mobi.android.base.ComponentHolder;

/**
 * One ad network's setup: its app key from the config's init_info, and the engine loading each of
 * its ad units.
 */
public abstract class BaseAdManager {
    /**
     * The loaded engine for each ad unit, read and written only under this object's lock.
     */
    private final Map<String, BaseRewardEngine> engines = new HashMap<>();

    protected abstract boolean loadConfig();

    public String getAppKey(String platform) {
        AdConfigBean config = ConfigManager.getConfig();
        if (config == null) {
            return null;
        }
        // The first init_info whose name matches wins, and null entries are skipped; a null
        // platform throws.
        for (AdConfigBean.InitInfo info : config.getInitInfos()) {
            if (info != null && platform.equals(info.getName())) {
                return info.getAppId();
            }
        }
        // Null when there is no config or no entry matches.
        return null;
    }

    public Context getContext() {
        return ComponentHolder.getContext();
    }

    public synchronized BaseRewardEngine getEngine(String adUnit) {
        return engines.get(adUnit);
    }

    public synchronized void putEngine(String adUnit, BaseRewardEngine engine) {
        engines.put(adUnit, engine);
    }

    /**
     * A shown ad is used up: its unit has no loaded engine until the next load.
     */
    public synchronized void markShown(String adUnit) {
        engines.remove(adUnit);
    }

    public void recordReadyCheck(String slotId, String adUnit, String flowId) {
        // The check is only logged; it changes no engine.
        LocalLog.d("ready check slotId:" + slotId + " adUnit:" + adUnit + " flowId:" + flowId);
    }

    public void recordLoad(String dspName, String adUnit) {
        LocalLog.d("load dsp:" + dspName + " adUnit:" + adUnit);
    }
}
