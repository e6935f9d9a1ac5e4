/*
 * Keeps a process-wide, synchronized map from request id to a weakly held RequestHolder, so that a
 * holder can be found by its id without this map keeping it alive.
 */
package com.bradanor.base.core;

import com.bradanor.base.utils.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class RequestCache {
    private static Map<Integer, WeakReference<RequestHolder>> holders = new HashMap<>();

    /**
     * Returns null, and logs an error, both when the id was never cached and when its holder has
     * already been garbage-collected.
     */
    public synchronized static RequestHolder getCachedHolder(int key) {
        WeakReference<RequestHolder> holder = holders.get(key);
        if (holder != null && holder.get() != null) {
            return holder.get();
        } else {
            SLog.e("RequestCache::no item found");
            return null;
        }
    }

    synchronized static void cacheHolder(RequestHolder holder) {
        // A later holder with the same request id replaces the earlier entry.
        holders.put(holder.getRequestId(), new WeakReference<RequestHolder>(holder));
    }
}
