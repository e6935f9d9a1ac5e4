/*
 * Entry point that starts an InterceptorChain at index 0 over the public interceptors list; with
 * no interceptors it returns null at once.
 */
package com.valdetor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class InterceptorRegistry {
    public List<CacheInterceptor> interceptors = new ArrayList<>();

    public final WebResourceResponse intercept(String url, Map<String, String> headers) {
        if (interceptors.isEmpty()) {
            return null;
        }
        InterceptorChain chain = new InterceptorChain(interceptors, url, headers, 0);
        return chain.proceed();
    }
}
