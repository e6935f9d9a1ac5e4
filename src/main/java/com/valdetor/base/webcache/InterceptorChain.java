/*
 * One position in the interceptor list. proceed calls the interceptor at index with a new chain
 * pointing at index + 1, so each interceptor can hand the request on. With interceptors [A, B],
 * index 0 calls A, A's proceed calls B, and B's proceed returns null.
 */
package com.valdetor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.List;
import java.util.Map;

final class InterceptorChain implements Interceptor.Chain {

    private List<CacheInterceptor> interceptors;
    private String url;
    private int index;
    private Map<String, String> headers;

    public InterceptorChain(List<CacheInterceptor> interceptors, String url,
                            Map<String, String> headers, int index) {
        this.interceptors = interceptors;
        this.url = url;
        this.headers = headers;
        this.index = index;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final WebResourceResponse proceed() {
        if (index >= interceptors.size()) {
            return null;
        }
        InterceptorChain next = new InterceptorChain(interceptors, url, headers, index + 1);
        return interceptors.get(index).intercept(next);
    }
}
