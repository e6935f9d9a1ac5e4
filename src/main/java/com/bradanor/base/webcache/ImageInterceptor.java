/*
 * Decides which WebView requests count as images, so that UrlInterceptor fetches them through its
 * caching path. A request qualifies when its URL extension is in the list, when its Accept header
 * starts with "image", or when its query string contains CTCache=1.
 */
package com.bradanor.base.webcache;

import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ImageInterceptor extends UrlInterceptor {
    private static final List<String> imageExtensions = new ArrayList<String>() {
        {
            add("png");
            add("jpg");
            add("jpeg");
            add("webp");
            add("bmp");
            add("gif");
        }
    };

    @Override
    protected boolean shouldIntercept(String url, Map<String, String> headers) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (imageExtensions.contains(extension)) {
            return true;
        }

        if (headers != null && headers.keySet().contains("Accept")) {
            String accept = headers.get("Accept");
            if (accept != null && accept.startsWith("image")) {
                return true;
            }
        }

        // The idx > 0 test ignores a '?' at position 0, and with no '?' the argument string is
        // empty. For "a.html?x=1&CTCache=1" the substring from '?' holds the marker, so the
        // request is intercepted.
        int idx = url.lastIndexOf('?');
        String arguments = idx > 0 ? url.substring(idx) : "";
        if (arguments.contains("CTCache=1")) {
            return true;
        }

        return false;
    }
}
