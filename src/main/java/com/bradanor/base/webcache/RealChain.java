/*
 * Carries one request through the interceptor list by position. proceed hands the interceptor at
 * index a fresh chain that points at index + 1, so each interceptor either answers or calls
 * proceed to pass the request on. Past the end of the list it returns null. The list, URL and
 * headers are shared by every chain built for the request.
 */
package com.bradanor.base.webcache;

import android.webkit.WebResourceResponse;

import java.util.List;
import java.util.Map;

final class RealChain implements Interceptor.Chain {

    private List<UrlInterceptor> interceptors;
    private String url;
    private Map<String, String> headers;
    private int index;

    public RealChain(List<UrlInterceptor> inters, String url,
                     Map<String, String> headers, int index) {
        this.interceptors = inters;
        this.url = url;
        this.headers = headers;
        this.index = index;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public WebResourceResponse proceed() {
        if (index >= interceptors.size()) {
            return null;
        }

        // A new chain is built for each step, so this one stays unchanged and calling proceed on
        // it again reruns the same interceptor.
        RealChain next = new RealChain(interceptors, url, headers, index + 1);
        UrlInterceptor cur = interceptors.get(index);

        return cur.intercept(next);
    }
}
