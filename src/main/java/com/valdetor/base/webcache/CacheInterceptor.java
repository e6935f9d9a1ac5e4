/*
 * Base for interceptors that answer a request themselves instead of passing it along. intercept
 * asks the subclass's shouldIntercept; if it declines, the request goes to the rest of the chain.
 * Otherwise fetchResource downloads it with HttpURLConnection through the process-wide HTTP
 * response cache, following at most five redirects, and the result is wrapped as a
 * WebResourceResponse. A failed fetch yields null rather than falling through to later
 * interceptors.
 */
package com.valdetor.base.webcache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.webcache.RedirectException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载远程资源。
 */
public abstract class CacheInterceptor implements Interceptor {

    CacheListener listener;
    private Handler handler;
    private HttpCache httpCache;

    /**
     * 资源缓存监听接口
     */
    public interface CacheListener {
    }

    public CacheInterceptor() {
        handler = new Handler(Looper.getMainLooper());
        httpCache = HttpCache.getInstance();
    }

    /**
     * 在发起请求前判断是否需要拦截请求
     *
     * @param url url
     * @return true拦截，false不拦截
     */
    protected abstract boolean shouldIntercept(String url, Map<String, String> headers);

    public final WebResourceResponse intercept(Chain chain) {
        String url = chain.getUrl();
        // 判断是否拦截
        boolean intercept = shouldIntercept(url, chain.getHeaders());
        // Declined requests go to the next interceptor; past the last one, the chain returns null.
        if (!intercept) {
            return chain.proceed();
        }
        ResourceResponse response = null;
        try {
            response = fetchResource(chain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.statusCode >= 400 && listener != null) {
            final int code = response.statusCode;
            final String message = response.message;
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // 请求失败
        if (response == null) {
            // A fetch that threw or ran out of redirects ends here with null, and later
            // interceptors are not tried.
            return null;
        }
        // HTML文件，需指定
        if (response.mimeType != null && response.mimeType.toLowerCase().contains("html")) {
            // A content type such as "text/html; charset=utf-8" becomes plain "text/html" with
            // UTF-8, whatever charset the server named.
            response.mimeType = "text/html";
            response.encoding = "UTF-8";
        }

        // The constructor that takes status code, reason and headers exists only from API 21;
        // older versions get just the body, with UTF-8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(response.mimeType, response.encoding,
                    response.statusCode, response.message, response.headers, response.inputStream);
        } else {
            return new WebResourceResponse(response.mimeType, "UTF-8",
                    response.inputStream);
        }
    }

    /**
     * 加载资源
     *
     * @param chain   Chain
     * @return ResourceResponse
     */
    @SuppressWarnings("Since15")
    private static ResourceResponse fetchResource(Chain chain) throws Exception {
        // redirectCount starts at 0 and each followed Location adds one. So at most five redirects
        // are followed, and a sixth redirect response ends the loop with null.
        String originUrl = chain.getUrl();
        String url = originUrl;
        Map<String, String> reqHeaders = chain.getHeaders();
        int redirectCount = 0;

        while (redirectCount <= 5) {
            try {
                // Called on every attempt, but it installs the cache only once per process.
                HttpCache.installResponseCache(ContextHolder.getGlobalAppContext());
                HttpURLConnection conn = HttpCache.openConnection2(url);
                conn.setRequestMethod("GET");
                // Lets the installed HttpResponseCache answer or store the response.
                conn.setUseCaches(true);

                // 设置请求参数
                if (reqHeaders != null) {
                    for (Map.Entry<String, String> pair : reqHeaders.entrySet()) {
                        conn.setRequestProperty(pair.getKey(), pair.getValue());
                    }
                }

                int code = conn.getResponseCode();

                // A redirect that carries a Location header becomes a RedirectException, which the
                // catch below turns into a retry with the new URL. Without a Location header, the
                // 3xx response itself is returned.
                if (code == HttpURLConnection.HTTP_MOVED_PERM
                        || code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_SEE_OTHER
                        || code == 307) {
                    conn.disconnect();
                    String newUri = conn.getHeaderField("Location");
                    if (!TextUtils.isEmpty(newUri)) {
                        Log.w("Lumio", "Uri redirect, newUri is " + newUri);
                        throw new RedirectException(newUri);
                    } else {
                        Log.w("Lumio", String.format("Uri redirects failed. newUri is empty, originUri: %s", url));
                    }
                }

                String message = conn.getResponseMessage();
                // A 4xx or 5xx status has its body on the error stream.
                InputStream inputStream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();

                boolean isCache = CacheUtils.isCachedResponse(conn.getHeaderField("X-Android-Response-Source"));

                // Taken from the Content-Encoding header when the server sends one, otherwise
                // UTF-8.
                String encoding = "UTF-8";
                Map<String, String> headers = new HashMap<>();
                if (conn.getContentEncoding() != null) {
                    encoding = conn.getContentEncoding();
                }
                String mimeType = conn.getContentType();
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                if (headerFields != null) {
                    for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                        List<String> values = entry.getValue();
                        // HttpURLConnection reports the status line under a null key, which is
                        // skipped. For a repeated header only the first value is kept.
                        if (!values.isEmpty() && entry.getKey() != null) {
                            headers.put(entry.getKey(), values.get(0));
                        }
                    }
                }

                return new ResourceResponse(code, message, inputStream, headers, encoding, mimeType, isCache);
            } catch (RedirectException e) {
                url = e.newUrl;
                redirectCount++;
                Log.w("  Lumio", "loopRetryLoad: redirectCount -> " + redirectCount);
            } catch (Exception e) {
                // Any other failure is rethrown wrapped, which ends the loop and lands in
                // intercept's catch.
                e.printStackTrace();
                throw new Exception(e);
            }
        }
        return null;
    }
}
