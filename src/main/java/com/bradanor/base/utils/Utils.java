/*
 * Helpers shared across the SDK; only checkAndSaveContext touches shared state, through
 * ContextHolder.
 */
package com.bradanor.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Keeps the application context for the SDK and hands it back.
     */
    public static Context checkAndSaveContext(Context context) {
        // A null argument keeps whatever context was stored before, so callers may pass null once
        // the SDK has a context.
        if (context != null) {
            ContextHolder.setGlobalAppContext(context.getApplicationContext());
        }
        return ContextHolder.getGlobalAppContext();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Unlike isNotEmpty, this treats text made only of whitespace as blank: " " is blank but
        // not empty.
        return text == null || text.trim().isEmpty();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.625 gives
        // 131.25, plus 0.5 is 131.75, which truncates to 131.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The view and every view inside it.
     */
    public static Iterable<View> getAllViews(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The recursion builds a depth-first pre-order list: each group comes before its
                // children, and each child comes before its own descendants.
                for (View child : getAllViews(group.getChildAt(i))) {
                    views.add(child);
                }
            }
        }
        return views;
    }
}
