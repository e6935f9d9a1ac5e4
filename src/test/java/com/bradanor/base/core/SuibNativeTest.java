/*
 * Tests SuibSDK native ads against the local server and the app, events and listener() set up by
 * SuibTestBase. It covers a single load whose fields come from the served ad, a request for two
 * ads in one answer, a preload that downloads the image and icon files, expiry of a preloaded ad,
 * and a cap on how many preloads are held. AdEventListenerProxy subclasses capture the delivered
 * ad and then call super, so events still records it.
 */
package com.bradanor.base.core;

import static standin.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanor.base.callback.MultiAdsEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuibNativeTest extends SuibTestBase {

    public SuibNativeTest() throws Exception {
    }

    private ZCAdvanceNative[] nativeAd() throws Exception {
        // A one-element array lets the anonymous listener hand its result back to this method.
        ZCAdvanceNative[] loaded = new ZCAdvanceNative[1];
        SuibSDK.getNativeAd("slot1", app, new AdEventListenerProxy(listener()) {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                loaded[0] = (ZCAdvanceNative) ad;
                // Calling super keeps "succeed" in events after the ad is captured.
                super.onReceiveAdSucceed(ad);
            }
        });
        assertTrue(await(() -> loaded[0] != null));
        return loaded;
    }

    @Test
    public void nativeAdIsFilledClicksAnywhereAndCountsOneImpression() throws Exception {
        ZCAdvanceNative ad = nativeAd()[0];
        // The events list must be exactly these three, in this order.
        assertEquals(List.of("start", "vo Title", "succeed"), events);
        assertEquals("Title", ad.getTitle());
        assertEquals("Desc", ad.getDesc());
        assertEquals("Get", ad.getButtonStr());
        assertEquals("4", ad.getRate());
        assertEquals(2, ad.getOfferType());
        // The image and icon URLs point to /img paths on the local server.
        assertEquals(server.url("/img/image.png"), ad.getImageUrl());
        assertEquals(server.url("/img/icon.png"), ad.getIconUrl());
        assertEquals("http://choices.example", ad.getAdChoiceLinkUrl());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        TextView title = new TextView(activity);
        layout.addView(title);
        // The layout with its title view goes inside the ad view. The ad is then attached,
        // detached and attached again, which must still produce only one impression request, as
        // counted below.
        ad.addADLayoutToADContainer(layout);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(ad);
        root.removeView(ad);
        root.addView(ad);
        // Clicking a child view counts as an ad click, which main-looper idling then delivers as
        // "clicked".
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("clicked"));
        assertTrue(await(() -> server.requests().contains("/track/imp")));
        // The 200 ms wait gives any second impression request time to reach the server before the
        // count.
        Thread.sleep(200);
        assertEquals(1, server.requests().stream().filter(r -> r.equals("/track/imp")).count());
    }

    @Test
    public void severalNativeAdsComeInOneAnswer() throws Exception {
        List<?>[] ads = new List<?>[1];
        // Uses a full MultiAdsEventListener instead of a proxy; only the list callback and the
        // click callback record anything.
        SuibSDK.getNativeAds(2, "slot1", app, new MultiAdsEventListener() {
            @Override
            public void onReceiveAdsSucceed(List<ZCAdvanceNative> list) {
                ads[0] = list;
            }

            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
            }

            @Override
            public void onReceiveAdFailed(ZCNative ad) {
            }

            @Override
            public void onLandpageShown(ZCNative ad) {
            }

            @Override
            public void onAdClicked(ZCNative ad) {
                events.add("clicked");
            }

            @Override
            public void onInterstitialLoadSucceed(ZCNative ad) {
            }

            @Override
            public void onAdClosed(ZCNative ad) {
            }
        });
        assertTrue(await(() -> ads[0] != null));
        assertEquals(2, ads[0].size());
        // The two ads come from a single request that carries ad_num=2.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/v3/native/get") && r.contains("ad_num=2")));
        ZCAdvanceNative second = (ZCAdvanceNative) ads[0].get(1);
        assertEquals("Title", second.getTitle());
        // Registering a click area and then notifying a click must give exactly one "clicked"
        // event once the main looper is idled.
        second.registeADClickArea(new TextView(app));
        second.notifySdkAdClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("clicked"), events);
    }

    @Test
    public void preloadedNativeAdComesWithItsFilesOnce() throws Exception {
        // Serving the image and icon lets the preload fetch both files, whose contents are checked
        // below.
        server.serve("/img/image.png", "image");
        server.serve("/img/icon.png", "icon");
        assertTrue(SuibSDK.preloadNativeAd("slot1", app));
        ZCAdvanceNative[] cached = new ZCAdvanceNative[1];
        assertTrue(await(() -> server.requests().contains("/img/icon.png") && server.requests().contains("/img/image.png")));
        // Gives the preload time to finish after both file requests reach the server, before the
        // cache is read.
        Thread.sleep(200);
        SuibSDK.getNativeAdForCache("slot1", new AdEventListenerProxy(listener()) {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                cached[0] = (ZCAdvanceNative) ad;
                super.onReceiveAdSucceed(ad);
            }
        });
        assertTrue(await(() -> cached[0] != null));
        assertEquals("Title", cached[0].getTitle());
        assertNotNull(cached[0].getImageFile());
        assertEquals("image", new String(Files.readAllBytes(cached[0].getImageFile().toPath())));
        assertEquals("icon", new String(Files.readAllBytes(cached[0].getIconFile().toPath())));

        events.clear();
        // A second cache fetch for the same slot fails, because the preloaded ad is handed out
        // only once.
        SuibSDK.getNativeAdForCache("slot1", listener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed No ads information returned"), events);
    }

    @Test
    public void expiredPreloadIsDroppedAndPreloadsAreCapped() throws Exception {
        // The served ad gets expire_time 0, spliced in just before its html field.
        server.serve("/api/v3/native/get", "{\"code\":0,\"ads\":[" + ad().replace("\"html\"", "\"expire_time\":0,\"html\"") + "]}");
        assertTrue(SuibSDK.preloadNativeAd("slot1", app));
        assertTrue(SuibSDK.preloadNativeAd("slot2", app));
        assertTrue(SuibSDK.preloadNativeAd("slot3", app));
        // A fourth preload is refused while three are held, and only three native requests reach
        // the server.
        assertFalse(SuibSDK.preloadNativeAd("slot4", app));
        assertTrue(await(() -> server.requests().stream().filter(r -> r.startsWith("/api/v3/native/get")).count() == 3));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // The expired preload for slot1 is not delivered. Since slot4 can be preloaded right
        // after, dropping it freed a place under the cap.
        SuibSDK.getNativeAdForCache("slot1", listener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed No ads information returned"), events);
        assertTrue(SuibSDK.preloadNativeAd("slot4", app));
    }
}
