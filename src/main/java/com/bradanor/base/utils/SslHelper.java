package com.bradanor.base.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS settings of the web cache's connections: the platform's.
 */
public class SslHelper {
    public static SSLSocketFactory getSocketFactory() {
        // The platform default factory, unchanged.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Null keeps the connection's own verifier.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return null;
    }
}
