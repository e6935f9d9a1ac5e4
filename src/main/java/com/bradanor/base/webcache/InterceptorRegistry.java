/*
 * Holds the ordered interceptor list and runs a request through it from the first entry. A null
 * result means no interceptor produced a response.
 */
package com.bradanor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class InterceptorRegistry {

    public List<UrlInterceptor> interceptors = new ArrayList<>();

    public WebResourceResponse intercept(String url, Map<String, String> headers) {
        if (interceptors.isEmpty()) {
            return null;
        }

        // 责任链方式，逐个执行
        RealChain chain = new RealChain(interceptors, url, headers, 0);
        return chain.proceed();
    }

}
