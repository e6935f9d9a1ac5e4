/*
 * Tests SuibSDK init, consent, banner and interstitial behaviour against the local server in
 * SuibTestBase, where setup has already initialized the SDK with slot1. Banners load through
 * banner(), which waits for a second event and returns the ad or null. WebView behaviour is driven
 * through Robolectric shadows: the loaded HTML, URL-override clicks, and intercepted image
 * requests.
 */
package com.bradanor.base.core;

import static standin.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import com.bradanor.base.ZCAdView;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.enums.AdSize;
import com.bradanor.base.utils.HttpRequester;
import com.bradanor.base.utils.SdkSettings;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.view.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuibSDKTest extends SuibTestBase {

    public SuibSDKTest() throws Exception {
    }

    ZCNative banner(AdEventListener listener) throws Exception {
        ZCNative[] loaded = new ZCNative[1];
        SuibSDK.getBannerAd(app, "slot1", AdSize.AD_SIZE_320X50, new AdEventListenerProxy(listener) {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                loaded[0] = ad;
                super.onReceiveAdSucceed(ad);
            }
        });
        // After "start", the second event is either success or failure. The await result is
        // ignored, so a failed load returns null and the caller checks events.
        await(() -> events.size() > 1);
        return loaded[0];
    }

    @Test
    public void initSavesTheSlotAndItsTemplateAndEmptyFallsBack() throws Exception {
        // Setup already saved slot1, and the first server request was its template fetch.
        // Initializing again with an empty id leaves the saved slot in place.
        assertEquals("slot1", SdkSettings.getSlotId());
        assertTrue(server.requests().get(0).startsWith("/api/v3/template/get?slot_id=slot1"));
        SuibSDK.initialize(app, "");
        assertEquals("slot1", SdkSettings.getSlotId());
    }

    @Test
    public void requestBeforeInitFailsAtOnce() throws Exception {
        // Reflection clears the private static flag. The finally block restores it, because this
        // static state is shared with later tests.
        Field initialized = SuibSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        try {
            SuibSDK.getBannerAd(app, "slot1", AdSize.AD_SIZE_320X50, listener());
            // The request fails at once with ERR_INIT, with no "start" event first.
            assertEquals(List.of("failed [" + ZCError.ERR_INIT + "]"), events);
        } finally {
            initialized.set(null, true);
        }
    }

    @Test
    public void consentIsStoredAndSent() throws Exception {
        String[] answer = new String[1];
        SuibSDK.uploadConsent(app, true, "gdpr", new HttpRequester.Listener() {
            @Override
            public void onGetDataSucceed(byte[] data) {
                answer[0] = new String(data);
            }

            @Override
            public void onGetDataFailed(String e) {
                answer[0] = "failed";
            }
        });
        assertTrue(await(() -> answer[0] != null));
        assertEquals("ok", answer[0]);
        assertEquals("1", SdkSettings.getString("is_agree_gdpr"));
        // The gdpr consent is sent as yes, with the Android id as user_id, and stored as "1" under
        // is_agree_gdpr.
        String androidId = Utils.getAndroidId(app);
        assertTrue(server.requests().contains(
                "/agreement/v1/upload?consent_value=yes&consent_type=gdpr&user_id=" + androidId));

        // A child-directed value of false is sent as consent_value=no with type child, and this
        // request carries no user_id.
        SuibSDK.setIsChildDirected(app, false);
        assertTrue(await(() -> server.requests().contains("/agreement/v1/upload?consent_value=no&consent_type=child")));
        assertFalse(SuibSDK.isChildDirected());
    }

    @Test
    public void bannerIsSizedShowsItsHtmlAndClicks() throws Exception {
        ZCNative banner = banner(listener());
        assertEquals(List.of("start", "succeed"), events);
        ViewGroup container = (ViewGroup) banner.getChildAt(0);
        // The 320x50 size is converted with dp2px to get the container's layout size.
        assertEquals(Utils.dp2px(320), container.getLayoutParams().width);
        assertEquals(Utils.dp2px(50), container.getLayoutParams().height);
        ZCAdView adView = (ZCAdView) container.getChildAt(0);
        assertTrue(shadowOf(adView).getLastLoadDataWithBaseURL().data.contains("landing.example"));

        // Simulates the WebView navigating to the landing URL. After idling, this must add the
        // clicked and landing events, start an activity for that URL and send a click-tracking
        // request.
        shadowOf(adView).getWebViewClient().shouldOverrideUrlLoading(adView, request("http://landing.example/app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "succeed", "clicked", "landing"), events);
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals("http://landing.example/app", landing.getDataString());
        assertTrue(await(() -> server.requests().contains("/track/click")));
    }

    @Test
    public void noFillAndServerErrorFailTheBanner() throws Exception {
        server.serve("/api/v3/pagead/get", "{\"code\":0,\"ads\":[]}");
        // An empty ads list fails with ERR_NO_AD; the 500 below fails with error code 3 followed
        // by a message.
        assertNull(banner(listener()));
        assertEquals(List.of("start", "failed [" + ZCError.ERR_NO_AD + "]"), events);

        events.clear();
        server.serve("/api/v3/pagead/get", 500, new byte[0]);
        assertNull(banner(listener()));
        assertTrue(events.get(1).startsWith("failed [3: "));
    }

    @Test
    public void interstitialShowsOnceAndCloses() throws Exception {
        ZCNative[] loaded = new ZCNative[1];
        SuibSDK.preloadInterstitialAd(app, "slot1", new AdEventListenerProxy(listener()) {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                loaded[0] = ad;
                super.onReceiveAdSucceed(ad);
            }
        });
        assertTrue(await(() -> loaded[0] != null));
        // A preload reports "succeed" then "interstitial", with no "start" event.
        assertEquals(List.of("succeed", "interstitial"), events);
        assertTrue(SuibSDK.isInterstitialAvailable(loaded[0]));

        SuibSDK.showInterstitialAd(loaded[0]);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The screen is built from the intent recorded by the shadow application, because
        // Robolectric does not launch started activities itself.
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        // Once shown, the ad is no longer available, and a second show starts no activity.
        assertFalse(SuibSDK.isInterstitialAvailable(loaded[0]));
        SuibSDK.showInterstitialAd(loaded[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Closing finishes the screen. "closed" is expected in events once the screen has been
        // taken through pause, stop and destroy.
        SuibSDK.closeInterstitialAd(loaded[0]);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(List.of("succeed", "interstitial", "closed"), events);
    }

    @Test
    public void adViewImagesComeThroughTheWebCache() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        server.serve("/img/banner.png", 200, png, "Content-Type", "image/png", "Cache-Control", "max-age=600");
        // A 302 to banner.png, so the first path in the loop tests that redirects are followed.
        server.serve("/img/old.png", 302, new byte[0], "Location", server.url("/img/banner.png"));
        ZCAdView adView = (ZCAdView) ((ViewGroup) banner(listener()).getChildAt(0)).getChildAt(0);

        // Both the redirected path and the direct path must return the PNG bytes with the
        // image/png MIME type.
        for (String path : new String[] {"/img/old.png", "/img/banner.png"}) {
            WebResourceResponse response = shadowOf(adView).getWebViewClient()
                    .shouldInterceptRequest(adView, request(server.url(path)));
            assertNotNull(response);
            assertEquals("image/png", response.getMimeType());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = response.getData()) {
                in.transferTo(out);
            }
            assertEquals(new String(png), out.toString());
        }
        // Both went through the platform's HTTP cache. It stores nothing on a JVM host, whose
        // connections are not Android's, so the second answer still comes from the server here.
        assertTrue(HttpResponseCache.getInstalled().getRequestCount() >= 2);
        // A non-image path is not intercepted (null), so the WebView loads it itself; a missing
        // image gives a 404 response rather than null.
        assertNull(shadowOf(adView).getWebViewClient().shouldInterceptRequest(adView, request(server.url("/page.html"))));
        assertEquals(404, shadowOf(adView).getWebViewClient()
                .shouldInterceptRequest(adView, request(server.url("/img/missing.png"))).getStatusCode());
    }

}
