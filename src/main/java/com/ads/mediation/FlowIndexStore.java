package com.ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.android.base.ComponentHolder;

/**
 * Keeps, per slot, the flow that the next load in learning mode starts at.
 */
public class FlowIndexStore {
    private static SharedPreferences prefs() {
        return ComponentHolder.getContext().getSharedPreferences("flow_index", Context.MODE_PRIVATE);
    }

    public static int getLastIndex(String slotId) {
        // 0, the first flow, for a slot that was never saved.
        return prefs().getInt(slotId, 0);
    }

    public static void saveLastIndex(String slotId, int index) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        prefs().edit().putInt(slotId, index).apply();
    }
}
