package com.bradanor.base.manager;

import com.bradanor.base.core.TemplateConfig;
import com.bradanor.base.utils.HttpRequester;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each slot's template config, and sends an ad's impression config when it shows.
 */
public class ClickConfigManager {
    private static final Map<String, TemplateConfig> configs = new ConcurrentHashMap<>();

    public static void saveConfig(String slotId, TemplateConfig config) {
        // ConcurrentHashMap rejects null keys and values, so a null slot id or config throws here.
        configs.put(slotId, config);
    }

    public static TemplateConfig getConfig(String slotId) {
        // Guards against the null key that ConcurrentHashMap.get throws on.
        return slotId == null ? null : configs.get(slotId);
    }

    /**
     * The impression config is the address that counts the impression.
     */
    public static void sendImpAdConf(String impAdConf) {
        // There is no listener, so success or failure is never reported back.
        HttpRequester.executeAsync(impAdConf, null);
    }
}
