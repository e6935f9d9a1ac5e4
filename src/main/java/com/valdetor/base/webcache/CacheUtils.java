/*
 * Passes each call straight to CacheHelper: the cache folder for a context, the total size of a
 * folder, and a boolean parsed from a response-source header value.
 */
package com.valdetor.base.webcache;

import android.content.Context;

import com.bradanor.base.webcache.CacheHelper;

import java.io.File;

/**
 * This web cache shares SuibSDK's cache folder and size rules.
 */
public class CacheUtils {
    public static File getCacheDir(Context context) {
        return CacheHelper.resolveCacheDir(context);
    }

    public static long getCacheSize(File dir) {
        return CacheHelper.calculateCacheSize(dir);
    }

    public static boolean isCachedResponse(String responseSource) {
        return CacheHelper.parseResponseSourceHeader(responseSource);
    }
}
