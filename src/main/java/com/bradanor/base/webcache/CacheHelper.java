package com.bradanor.base.webcache;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Where the web cache keeps its responses, and how much room it takes.
 */
public class CacheHelper {
    private static final long MIN_SIZE = 5 * 1024 * 1024;
    private static final long MAX_SIZE = 50 * 1024 * 1024;

    public static File resolveCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "suib-web-cache");
        if (!dir.exists()) {
            // A failed mkdirs is ignored, and the folder is returned anyway.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 2% of the disk that holds the folder, between 5 and 50 MB.
     */
    public static long calculateCacheSize(File dir) {
        long size = MIN_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Uses total size, not free space. 32 GB gives 655 MB, clamped to 50 MB, and 100 MB
            // gives 2 MB, raised to 5 MB.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_SIZE), MIN_SIZE);
    }

    /**
     * Whether the platform's response cache answered: its response source header starts with
     * CACHE or CONDITIONAL_CACHE.
     */
    public static boolean parseResponseSourceHeader(String header) {
        // CONDITIONAL_CACHE needs its own check because it does not start with CACHE. A null
        // header gives false.
        return header != null && (header.startsWith("CACHE") || header.startsWith("CONDITIONAL_CACHE"));
    }
}
