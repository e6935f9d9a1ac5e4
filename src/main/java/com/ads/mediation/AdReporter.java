/*
 * Turns each mediation event into an event name plus an ordered name-to-value map and passes both
 * to AnalyticsSdk.sendEvent. The typed methods build alternating name and value arrays, and send()
 * pairs them in order. The ad_* events share one prefix of channel, platform, type, slot_id and
 * ad_unit; some append extras such as the error, or the creative's title, offer and type. The
 * remaining events list their own keys.
 */
package com.ads.mediation;

import java.util.LinkedHashMap;
import java.util.Map;

import mobid.anasutil.anay.lited.AnalyticsSdk;

/**
 * Hands each mediation event, with its values, to the analytics service.
 */
public class AdReporter {

    private static void send(String event, String... namesAndValues) {
        // LinkedHashMap keeps the keys in the order they were passed.
        Map<String, String> values = new LinkedHashMap<>();
        // Reads the array in pairs, and an odd trailing name is dropped, so ("a","1","b") gives
        // {a=1}. A repeated name keeps the later value in the first name's position.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        reportEventWithParams(event, values);
    }

    public static void reportEventWithParams(String event, Map<String, String> values) {
        AnalyticsSdk.sendEvent(event, values);
    }

    public static void reportEvent(String event) {
        // Passes no names, so the event goes out with an empty map.
        send(event);
    }

    public static void reportEvent(String event, String slotId, String type, String channel) {
        send(event, "slot_id", slotId, "type", type, "channel", channel);
    }

    public static void reportDevEvent(String event, String slotId, String type, String channel, String platform) {
        send(event, "slot_id", slotId, "type", type, "channel", channel, "platform", platform);
    }

    private static void adEvent(String event, String channel, String platform, String type, String slotId,
                                String adUnit, String... more) {
        // The shared prefix for every ad_* event; the extras in more follow it, so reportError's
        // error pair comes after ad_unit.
        String[] values = {"channel", channel, "platform", platform, "type", type, "slot_id", slotId, "ad_unit", adUnit};
        String[] all = new String[values.length + more.length];
        System.arraycopy(values, 0, all, 0, values.length);
        System.arraycopy(more, 0, all, values.length, more.length);
        send(event, all);
    }

    public static void reportRequest(String channel, String platform, String type, String slotId, String adUnit) {
        adEvent("ad_request", channel, platform, type, slotId, adUnit);
    }

    public static void reportLoaded(String channel, String platform, String type, String slotId, String adUnit) {
        adEvent("ad_loaded", channel, platform, type, slotId, adUnit);
    }

    public static void reportError(String channel, String platform, String type, String slotId, String adUnit,
                                   String error) {
        adEvent("ad_error", channel, platform, type, slotId, adUnit, "error", error);
    }

    public static void reportFinish(String channel, String platform, String type, String slotId, String adUnit) {
        adEvent("ad_finish", channel, platform, type, slotId, adUnit);
    }

    public static void reportShow(String channel, String platform, String type, String slotId, String adUnit,
                                  String title, String offer, String creativeType) {
        // Adds three extra pairs after the shared five: crttitle, offer and crttype.
        adEvent("ad_show", channel, platform, type, slotId, adUnit, "crttitle", title, "offer", offer,
                "crttype", creativeType);
    }

    public static void reportClick(String channel, String platform, String type, String slotId, String adUnit,
                                   String title, String offer, String creativeType) {
        adEvent("ad_click", channel, platform, type, slotId, adUnit, "crttitle", title, "offer", offer,
                "crttype", creativeType);
    }

    public static void reportAdClose(String traceId, String platform, String type, String slotId, String adUnit) {
        // The trace id goes under the channel key, because adEvent puts its second argument there.
        adEvent("ad_close", traceId, platform, type, slotId, adUnit);
    }

    public static void reportSlotStatus(String slotId, String status) {
        send("slot_status", "slot_id", slotId, "status", status);
    }

    public static void reportFlowFail(String slotId, String flow, String reason) {
        send("flow_fail", "slot_id", slotId, "flow", flow, "reason", reason);
    }

    public static void reportFlowClick(String slotId, String flow, String dspName, String adUnit) {
        send("flow_click", "slot_id", slotId, "flow", flow, "dsp", dspName, "ad_unit", adUnit);
    }

    public static void reportFlowException(String slotId, String flow, String reason, String adUnit) {
        send("flow_exception", "slot_id", slotId, "flow", flow, "reason", reason, "ad_unit", adUnit);
    }

    public static void reportEngineCheck(String slotId, String flow, String message, String action) {
        send("engine_check", "slot_id", slotId, "flow", flow, "message", message, "action", action);
    }

    public static void reportEngineLoaded(String slotId, int flow, String dspName, String adUnit) {
        // The flow number is sent as text, so 3 becomes "3".
        send("engine_loaded", "slot_id", slotId, "flow", String.valueOf(flow), "dsp", dspName, "ad_unit", adUnit);
    }

    public static void reportInitFailed(String dspName, String reason) {
        send("init_failed", "dsp", dspName, "reason", reason);
    }

    public static void reportConfigUpdate(String status, String code) {
        send("config_update", "status", status, "code", code);
    }

    public static void reportMessage(String message) {
        send("message", "message", message);
    }
}
