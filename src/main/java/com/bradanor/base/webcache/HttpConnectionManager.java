/*
 * Opens configured HTTP(S) connections and installs a process-wide HTTP response cache for them.
 * openConnection3 builds each connection, applies the socket factory and optional hostname
 * verifier from SslHelper to HTTPS ones, and sets fixed timeouts. installResponseCache installs
 * the platform cache once, under a lock, so HttpURLConnection requests can be answered from disk.
 */
package com.bradanor.base.webcache;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpConnectionManager {

    private static final Object lock = new Object();
    /**
     * Holds the installed cache once it is set. It is volatile so that the unlocked null check in
     * installResponseCache sees a value published by another thread.
     */
    private static volatile Object responseCache;

    /**
     * The holder class is loaded, and the single instance created, only on the first getInstance
     * call.
     */
    private static final class SingletonHolder {
        private static HttpConnectionManager instance = new HttpConnectionManager();
    }

    public static HttpConnectionManager getInstance() {
        return SingletonHolder.instance;
    }

    private HttpConnectionManager() {
    }

    /**
     * Times are in milliseconds: 15 000 ms to connect and 20 000 ms between reads. The verifier is
     * set only when SslHelper returns one; otherwise the connection keeps its default.
     */
    static HttpURLConnection openConnection3(String uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        if (conn instanceof HttpsURLConnection) {
            SSLSocketFactory factory = com.bradanor.base.utils.SslHelper.getSocketFactory();
            ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
            HostnameVerifier hostnameVerifier = com.bradanor.base.utils.SslHelper.getHostnameVerifier();
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
            }
        }
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(20 * 1000);
        return conn;
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once a cache exists, and the
     * inner check stops two threads that both saw null from installing twice. An IOException
     * leaves responseCache null, so the next call tries again.
     */
    static void installResponseCache(Context context) {
        if (responseCache == null) {
            try {
                synchronized (lock) {
                    if (responseCache == null) {
                        final File cacheDir = CacheHelper.resolveCacheDir(context);
                        // A cache already installed in the process is reused, not replaced.
                        // Otherwise one is created in the directory CacheHelper resolves, with the
                        // size it computes for that directory.
                        HttpResponseCache installed = HttpResponseCache.getInstalled();
                        responseCache = installed == null
                                ? HttpResponseCache.install(cacheDir, CacheHelper.calculateCacheSize(cacheDir))
                                : installed;
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

}
