package com.ads.mediation;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mobi.android.base.StormAdOption;

public class AdUtils {

    /**
     * 32 hex characters: a random UUID with its four hyphens taken out.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25, so 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The given values with the device's.
     */
    public static Map<String, String> buildReportParams(Map<String, String> params, Context context) {
        // A copy, so the caller's map stays unchanged; the device values replace any keys of the
        // same name.
        Map<String, String> all = new HashMap<>(params);
        all.put("pkg", context.getPackageName());
        all.put("os_version", Build.VERSION.RELEASE);
        all.put("model", Build.MODEL);
        return all;
    }

    /**
     * A config body is JSON unless it was sent encrypted.
     */
    public static boolean isPlainText(String body) {
        // Leading whitespace is ignored; a null body throws.
        String text = body.trim();
        return text.startsWith("{") || text.startsWith("[");
    }

    /**
     * The config address on the option's host, which is a base URL.
     */
    public static String buildConfigUrl(Context context, StormAdOption option) {
        return Uri.parse(option.adHost).buildUpon().appendPath("config")
                .appendQueryParameter("pkg", context.getPackageName()).build().toString();
    }
}
