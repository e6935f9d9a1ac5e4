package com.valdetor.base.utils;

import com.bradanor.base.utils.SslHelper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS settings of this web cache's connections, the same as SuibSDK's.
 */
public class SslUtils {
    /**
     * These only delegate, so any change to SslHelper changes these connections too.
     */
    public static SSLSocketFactory getSocketFactory() {
        return SslHelper.getSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return SslHelper.getHostnameVerifier();
    }
}
