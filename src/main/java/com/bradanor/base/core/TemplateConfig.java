package com.bradanor.base.core;

import org.json.JSONObject;

/**
 * A slot's template config: whether its videos preload, and where its ads' HTML comes from.
 */
public class TemplateConfig {
    /** ct: the ad server's own HTML; template: HTML that the SDK builds. */
    public enum AdSourceType {
        ct, template
    }

    public boolean is_Preload;
    public AdSourceType adSourceType = AdSourceType.ct;

    public static TemplateConfig parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        TemplateConfig config = new TemplateConfig();
        // A missing is_preload reads as false.
        config.is_Preload = object.optBoolean("is_preload");
        // valueOf is case-sensitive and throws on any value but ct or template, so parse then
        // throws too.
        config.adSourceType = AdSourceType.valueOf(object.optString("ad_source_type", "ct"));
        return config;
    }
}
