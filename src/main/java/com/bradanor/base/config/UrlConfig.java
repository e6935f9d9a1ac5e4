/*
 * Builds endpoint URLs from a mutable domain: one of three host prefixes (api with /api/, api with
 * /video/, logger) is joined with a scheme and a versioned path. Each method reads domain and
 * SdkSwitches.useHttps on every call and nothing is cached, so reassigning domain or toggling the
 * switch affects all URLs built afterwards. For example, nativeUrl() concatenates the scheme,
 * "api.", the domain, "/api/" and "v3/native/get". clickRedirectUrl differs from the others
 * because it fixes the scheme to http.
 */
package com.bradanor.base.config;

/**
 * API 地址
 */
@SuppressWarnings("WeakerAccess")
public final class UrlConfig {

  /**
   * Public and non-final so it can be replaced at runtime; every host method rebuilds from its
   * current value.
   */
  public static String domain = "adserver.example";

    private static String videoApiHost() {
        return "api." + domain + "/video/";
    }

    private static String loggerHost() {
        return "logger." + domain + "/";
    }

    private static String apiHost() {
            return "api." + domain + "/api/";
    }

    public static String templateUrl() {
        return scheme() + apiHost() + "v3/template/get";
    }

    public static String apiUrl() {
        // Returns only the scheme plus the API host, ending in a slash, for callers that append
        // their own path.
        return scheme() + apiHost() + "";
    }

    public static String nativeUrl() {
        return scheme() + apiHost() + "v3/native/get";
    }

    public static String appwallUrl() {
        return scheme() + apiHost() + "v3/appwall/get";
    }

    public static String cacheUrl() {
        return scheme() + apiHost() + "v3/cache/get";
    }

    public static String pageadUrl() {
        return scheme() + apiHost() + "v3/pagead/get";
    }

    public static String clickRedirectUrl() {
        // The scheme is fixed here and does not follow SdkSwitches.useHttps.
        return "http://" + loggerHost() + "android/v2/click_redirect";
    }

    public static String debugLogUrl() {
        return scheme() + loggerHost() + "debug/v2/android";
    }

    public static String agreementUploadUrl() {
        return scheme() + loggerHost() + "agreement/v1/upload";
    }

    public static String searchUrl() {
        return scheme() + apiHost() + "v3/search/get";
    }

    public static String creativeUrl(){
        return scheme() + videoApiHost() + "v4/creative/get";
    }

    public static String videoUrl(){
        // Returns only the scheme plus the video host, ending in a slash.
        return scheme() + videoApiHost() + "";
    }

    public static String videoNativeUrl(){
        return scheme() + videoApiHost() + "v4/native/get";
    }

    public static String iconfUrl() { return scheme() + apiHost() + "v3/iconf/get"; }

    //带强制https校验时, 使用此方法
    private static String scheme() {
        // Checked on each call, so the switch can change between requests.
        if (SdkSwitches.useHttps) {
            return "https://";
        } else {
            return "http://";
        }
    }

}
