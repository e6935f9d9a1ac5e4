/*
 * Opens HTTP connections and installs the process-wide HttpResponseCache that they read through.
 * openConnection2 sets the SSL socket factory from SslUtils on HTTPS connections, plus the
 * hostname verifier when SslUtils provides one. It also applies a 15 s connect timeout and a 20 s
 * read timeout. installResponseCache runs before each connection but installs the cache at most
 * once.
 */
package com.valdetor.base.webcache;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.valdetor.base.utils.SslUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP请求响应缓存，使用URL Connection
 */
public final class HttpCache {

    // ResponseCache 缓存对象
    private static volatile Object responseCache;
    private static final Object lock = new Object();

    public static HttpCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HttpCache() {
    }

    @SuppressWarnings("Since15")
    static HttpURLConnection openConnection2(String url) throws IOException {
        URL netUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) netUrl.openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactory socketFactory = SslUtils.getSocketFactory();
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setSSLSocketFactory(socketFactory);
            HostnameVerifier hostnameVerifier = SslUtils.getHostnameVerifier();
            if (hostnameVerifier != null) {
                httpsConnection.setHostnameVerifier(hostnameVerifier);
            }
        }
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(20 * 1000);
        return connection;
    }

    static final class InstanceHolder {
        private static HttpCache INSTANCE = new HttpCache();
    }

    /**
     * 安装响应缓存
     *
     * @param context Context
     */
    @SuppressWarnings("Since15")
    static void installResponseCache(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock once it is
        // set, and the second check inside the lock stops two threads from installing twice.
        if (responseCache == null) {
            // An IOException from install leaves responseCache null, so requests run uncached and
            // the next call tries again.
            try {
                synchronized (lock) {
                    if (responseCache == null) {
                        File cacheDir = CacheUtils.getCacheDir(context);
                        // 使用安装在当前进程缓存
                        responseCache = HttpResponseCache.getInstalled();
                        // An HttpResponseCache already installed elsewhere in the process is
                        // reused rather than replaced.
                        if (responseCache == null) {
                            responseCache = HttpResponseCache.install(cacheDir, CacheUtils.getCacheSize(cacheDir));
                        }
                    }
                }
            } catch (IOException e) {
                // 安装失败时不使用缓存
            }
        }
    }
}
