/*
 * Keeps a volatile in-memory log switch and reads and writes strings in the private
 * SharedPreferences file suib_settings; the slot id is one such string, stored under slot_id.
 */
package com.bradanor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings.
 */
public class SdkSettings {
    private static volatile boolean logEnabled;

    private static SharedPreferences prefs() {
        // ContextHolder must already hold a context, set through Utils.checkAndSaveContext;
        // otherwise this call throws a NullPointerException.
        return ContextHolder.getGlobalAppContext().getSharedPreferences("suib_settings", Context.MODE_PRIVATE);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getSlotId() {
        return getString("slot_id");
    }

    public static void setSlotId(String slotId) {
        putString("slot_id", slotId);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }
}
