package com.ads.mediation;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from string keys to View objects, with a single lazily created instance.
 */
public class ViewCache {

    private static volatile ViewCache instance;
    private Map<String, View> views = new HashMap<>();

    public static ViewCache getInstance() {
        if (instance == null) {
            synchronized (ViewCache.class) {
                if (instance == null) {
                    instance = new ViewCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public View getView(String key) {
        return views.get(key);
    }

    public void putView(String key, View view) {
        if (views.containsKey(key)) {
            views.remove(view);
        }
        views.put(key, view);
    }

    /**
     * Returns true only if a view was stored under the key.
     */
    public boolean removeView(String key) {
        return views.remove(key) != null;
    }
}
