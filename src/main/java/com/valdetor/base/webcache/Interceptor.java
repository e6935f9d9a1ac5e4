package com.valdetor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.Map;

interface Interceptor {

    interface Chain {

        /**
         * Returns the url associated with this request.
         */
        String getUrl();

        /**
         * Returns the RequestHeader of this request.
         */
        Map<String, String> getHeaders();

        /**
         * Passes the request to the next interceptor; null means no interceptor produced a
         * response.
         */
        WebResourceResponse proceed();
    }
}
