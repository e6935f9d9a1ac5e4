/*
 * Declares the chain contract through which each interceptor reads a request and passes it on.
 */
package com.bradanor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.Map;

interface Interceptor {

    interface Chain {

        String getUrl();

        Map<String, String> getHeaders();

        WebResourceResponse proceed();

    }

}
