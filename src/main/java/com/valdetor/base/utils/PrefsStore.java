/*
 * Reads and writes strings in the private SharedPreferences file valdetor_cache, which is fetched
 * again on each call.
 */
package com.valdetor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradanor.base.utils.ContextHolder;

/**
 * The cache's saved values.
 */
public class PrefsStore {
    private static SharedPreferences prefs() {
        return ContextHolder.getGlobalAppContext().getSharedPreferences("valdetor_cache", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get made right after this
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
