/*
 * Before each test, start() points UrlConfig.domain at a LocalServer, registers canned JSON for
 * the SDK's template, page-ad, native-ad, tracking and agreement paths, initializes SuibSDK for
 * slot1 and waits until the SDK has saved that slot's template setting; stop() shuts the server
 * after each test. Subclasses share the events list, which listener() fills with one short string
 * per callback in call order. request() builds a bare WebResourceRequest for calling interception
 * code without a WebView.
 */
package com.bradanor.base.core;

import static standin.MainLooper.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.utils.SdkSettings;
import com.bradanor.base.vo.AdsNativeVO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.LocalServer;

/**
 * A local ad server with one banner, interstitial and two native ads, and SuibSDK started against it.
 */
public abstract class SuibTestBase {
    /**
     * Format string with four %s slots, filled by ad() in this order: click tracking URL,
     * impression tracking URL, native image URL and native icon URL; the banner's image path is
     * relative and the landing URL is fixed.
     */
    static final String AD = "{\"html\":\"<a href='http://landing.example/app'><img src='/img/banner.png'></a>\","
            + "\"final_url\":\"http://landing.example/app\",\"click_tracks\":[\"%s\"],\"imp_tracks\":[\"%s\"],"
            + "\"native\":{\"title\":\"Title\",\"desc\":\"Desc\",\"image_url\":\"%s\",\"icon_url\":\"%s\","
            + "\"button\":\"Get\",\"rate\":\"\",\"offer_type\":2,\"choices_link_url\":\"http://choices.example\"}}";

    final LocalServer server = new LocalServer();
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();

    public SuibTestBase() throws Exception {
    }

    /**
     * Each call formats AD anew with this server's URLs, so the native endpoint's two ads are
     * identical copies; for example the click track becomes server.url("/track/click").
     */
    String ad() {
        return String.format(AD, server.url("/track/click"), server.url("/track/imp"),
                server.url("/img/image.png"), server.url("/img/icon.png"));
    }

    @Before
    public void start() throws Exception {
        // Only the port comes from the local server; the host name stays adserver.example. This
        // must run before SuibSDK.initialize below so the domain is already set when the SDK
        // starts.
        UrlConfig.domain = "adserver.example:" + Uri.parse(server.url("/")).getPort();
        server.serve("/api/v3/template/get", "{\"is_preload\":false}");
        server.serve("/api/v3/pagead/get", "{\"code\":0,\"ads\":[" + ad() + "]}");
        // Native requests get two copies of the same ad, while page-ad requests get one.
        server.serve("/api/v3/native/get", "{\"code\":0,\"ads\":[" + ad() + "," + ad() + "]}");
        server.serve("/track/click", "");
        server.serve("/track/imp", "");
        server.serve("/agreement/v1/upload", "ok");
        SuibSDK.initialize(app, "slot1");
        // await polls up to 200 times, sleeping 30 ms and advancing the main looper 50 ms each
        // round; the test fails here unless SdkSettings holds a template_slot1 value, a key built
        // from the slot id passed to initialize.
        assertTrue(await(() -> SdkSettings.getString("template_slot1") != null));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each callback appends a fixed word, and for vo and failed also the ad's title or error text,
     * so with AD a native load records "vo Title".
     */
    AdEventListener listener() {
        return new AdEventListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                events.add("succeed");
            }

            @Override
            public void onReceiveAdVoSucceed(AdsNativeVO adsNativeVO) {
                events.add("vo " + adsNativeVO.nativeData.title);
            }

            @Override
            public void onReceiveAdFailed(ZCNative ad) {
                events.add("failed " + ad.getErrorsMsg());
            }

            @Override
            public void onLandpageShown(ZCNative ad) {
                events.add("landing");
            }

            @Override
            public void onAdClicked(ZCNative ad) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialLoadSucceed(ZCNative ad) {
                events.add("interstitial");
            }

            @Override
            public void onAdClosed(ZCNative ad) {
                events.add("closed");
            }
        };
    }

    /**
     * A GET for the given URL that is not for the main frame, not a redirect, has no user gesture
     * and no headers; getUrl() parses the URL again on each call.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** Passes every event on to another listener. */
    static class AdEventListenerProxy extends AdEventListener {
        final AdEventListener to;

        AdEventListenerProxy(AdEventListener to) {
            this.to = to;
        }

        @Override
        public void onStart() {
            to.onStart();
        }

        @Override
        public void onReceiveAdSucceed(ZCNative ad) {
            to.onReceiveAdSucceed(ad);
        }

        @Override
        public void onReceiveAdVoSucceed(AdsNativeVO adsNativeVO) {
            to.onReceiveAdVoSucceed(adsNativeVO);
        }

        @Override
        public void onReceiveAdFailed(ZCNative ad) {
            to.onReceiveAdFailed(ad);
        }

        @Override
        public void onLandpageShown(ZCNative ad) {
            to.onLandpageShown(ad);
        }

        @Override
        public void onAdClicked(ZCNative ad) {
            to.onAdClicked(ad);
        }

        @Override
        public void onInterstitialLoadSucceed(ZCNative ad) {
            to.onInterstitialLoadSucceed(ad);
        }

        @Override
        public void onAdClosed(ZCNative ad) {
            to.onAdClosed(ad);
        }
    }
}
