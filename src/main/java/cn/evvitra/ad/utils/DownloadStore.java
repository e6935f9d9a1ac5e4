/*
 * Stores each DownloadAd as Gson JSON in the private preferences file evvitra_downloads under the
 * caller's key.
 */
package cn.evvitra.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import cn.evvitra.ad.utils.download.DownloadAd;

/**
 * Keeps download records across restarts: under their download id, and the last one under "data".
 */
public class DownloadStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("evvitra_downloads", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for an unknown key; the result is typed Object, so callers cast it to
     * DownloadAd.
     */
    public static Object get(Context context, String key) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, DownloadAd.class);
    }

    public static void put(Context context, String key, DownloadAd downloadAd) {
        // apply writes in the background, so get sees the value at once in this process, but it
        // may not be on disk yet.
        prefs(context).edit().putString(key, new Gson().toJson(downloadAd)).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
