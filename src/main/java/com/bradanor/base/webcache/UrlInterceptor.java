/*
 * Base for interceptors that fetch a WebView request themselves over HttpURLConnection, with the
 * response cache on, and return the result as a WebResourceResponse. Subclasses only decide in
 * shouldIntercept which requests to take; the others are passed down the chain. fetchResponse
 * follows up to five 301/302 redirects and copies the status, message, headers, content type and
 * body stream. intercept then normalises HTML types before building the response. A fetch error
 * yields null rather than passing the request on.
 */
package com.bradanor.base.webcache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.utils.SLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class UrlInterceptor implements Interceptor {

    FailureListener listener;
    private Handler mainHandler;
    private HttpConnectionManager connectionManager = HttpConnectionManager.getInstance();
    protected abstract boolean shouldIntercept(String url, Map<String, String> headers);

    public UrlInterceptor() {
        // The handler is bound to the main looper, so runnables posted from intercept run on the
        // UI thread whichever thread built the interceptor.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final WebResourceResponse intercept(Chain chain) {
        String uri = chain.getUrl();

        if (!shouldIntercept(uri, chain.getHeaders())) {
            return chain.proceed();
        }

        final CachedResponse cachedResponse;
        try {
            cachedResponse = fetchResponse(chain);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (cachedResponse != null && cachedResponse.statusCode >= 400 && listener != null) {
            final int responseCode = cachedResponse.statusCode;
            final String responseMessage = cachedResponse.reasonPhrase;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // FailureListener declares no callbacks, so there is nothing to notify
                }
            });
        }

        if (cachedResponse == null) {
            return null;
        }

        // For a Content-Type of "text/html; charset=GBK", the type becomes "text/html" and the
        // encoding "UTF-8", so no parameters stay inside the MIME type.
        if (cachedResponse.mimeType != null
                && cachedResponse.mimeType.toLowerCase().contains("html")) {
            cachedResponse.mimeType = "text/html";
            cachedResponse.encoding = "UTF-8";
        }

        // From API 21 the response also carries the status code, reason phrase and headers. Older
        // versions accept only type, encoding and body, so the encoding is fixed to UTF-8 there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(cachedResponse.mimeType, cachedResponse.encoding,
                    cachedResponse.statusCode, cachedResponse.reasonPhrase,
                    cachedResponse.headers, cachedResponse.body);
        }
        return new WebResourceResponse(cachedResponse.mimeType, "UTF-8", cachedResponse.body);
    }

    /**
     * Runs once per attempt while redirectCount goes from 0 to 5, so the original request plus
     * five redirects are tried. A sixth redirect ends the loop and returns null.
     */
    private static CachedResponse fetchResponse(Interceptor.Chain chain) throws Exception {
        String url = chain.getUrl();
        Map<String, String> headers = chain.getHeaders();
        int redirectCount = 0;

        while (redirectCount <= 5) {
            try {
                // Called on every attempt, but after the first success it returns at its null
                // check.
                HttpConnectionManager.installResponseCache(ContextHolder.getGlobalAppContext());

                HttpURLConnection connection = HttpConnectionManager.openConnection3(url);
                connection.setRequestMethod("GET");
                // Lets the installed HttpResponseCache serve or store this GET.
                connection.setUseCaches(true);

                if (headers != null) {
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }

                int responseCode = connection.getResponseCode();

                // Only 301 and 302 are followed. Other 3xx codes are returned as ordinary
                // responses.
                if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                    connection.disconnect();
                    // A redirect is signalled by throwing, so control jumps to the catch below,
                    // which swaps the url and loops. With no Location header, the 3xx response
                    // itself is returned.
                    String newUri = connection.getHeaderField("Location");

                    if (!TextUtils.isEmpty(newUri)) {
                        SLog.w("UrlConnectionDownloader Uri redirect, newUri is " + newUri);
                        throw new RedirectException(newUri);
                    } else {

                        SLog.w(String.format(" UrlConnectionDownloader Uri redirects failed. newUri is empty, originUri: %s", url));
                    }
                }

                String responseMessage = connection.getResponseMessage();
                // A 4xx or 5xx status has its body on the error stream.
                InputStream body = responseCode >= 400
                        ? connection.getErrorStream() : connection.getInputStream();
                boolean isCached = CacheHelper.parseResponseSourceHeader(connection.getHeaderField("X-Android-Response-Source"));
                Map<String, String> headerMap = new HashMap<>();
                // This is the Content-Encoding header, such as gzip, and it defaults to "UTF-8"
                // when absent.
                String encoding = connection.getContentEncoding() == null ? "UTF-8" : connection.getContentEncoding();

                String mimeType = connection.getContentType();
                Map<String, List<String>> originHeaders = connection.getHeaderFields();
                if (originHeaders != null) {
                    for (Map.Entry<String, List<String>> element : originHeaders.entrySet()) {
                        List<String> valueList = element.getValue();
                        // Only the first value of a repeated header is kept. The null key that
                        // HttpURLConnection uses for the status line is skipped.
                        if (!valueList.isEmpty() && element.getKey() != null) {
                            headerMap.put(element.getKey(), valueList.get(0));
                        }
                    }
                }
                return new CachedResponse(responseCode, responseMessage, body, headerMap, encoding, mimeType, isCached);
            } catch (RedirectException e) {
                url = e.newUrl;
                redirectCount ++;

                SLog.w("loopRetryLoad: redirectCount -> "+ redirectCount);

            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure is wrapped and rethrown, and intercept turns it into a null
                // response.
                throw new Exception(e);
            }
        }
        return null;
    }

    public interface FailureListener {
    }

}
