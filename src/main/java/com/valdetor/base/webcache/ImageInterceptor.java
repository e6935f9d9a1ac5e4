/*
 * Claims requests that look like images, so that CacheInterceptor fetches them through the HTTP
 * cache.
 */
package com.valdetor.base.webcache;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ImageInterceptor extends CacheInterceptor {

    private static final List<String> imageExtensions = new ArrayList<String>() {{
        add("png");
        add("jpg");
        add("jpeg");
        add("webp");
        add("bmp");
        add("gif");
    }};

    @Override
    protected final boolean shouldIntercept(String url, Map<String, String> headers) {
        // Checked in order: a listed file extension, then the Accept header, then the CTCache=1
        // query marker. A request that carries an Accept header never reaches the query check.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (imageExtensions.contains(extension)) {
            return true;
        }

        // Check the extension is not existed
        if (headers != null && headers.keySet().contains("Accept")) {
            String accept = headers.get("Accept");
            return accept != null && accept.startsWith("image");
        }

        if (isAdImageUri(url)) {
            return true;
        }
        return false;
    }

    private static boolean isAdImageUri(String url) {
        int queryIndex = url.lastIndexOf('?');
        String query = queryIndex > 0 ? url.substring(queryIndex) : "";
        if (query.contains("CTCache=1")) {
            return true;
        }
        return false;
    }
}
