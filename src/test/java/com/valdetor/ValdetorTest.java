/*
 * Robolectric tests of the valdetor layer over the bradanor SDK, each run against a LocalServer
 * that start() prepares with two small bodies typed image/png. They cover the web cache answering
 * image URLs through redirects, the native ad cache filling from SuibSDK and serving its ad once
 * with downloaded files, the splash cache preferring an ad whose files are on disk, and the VAST
 * video path from parsing to media download and its failures. Callbacks append strings to the
 * shared events list, and asynchronous steps are awaited before their results are checked.
 */
package com.valdetor;

import static standin.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.bradanor.base.callback.VideoAdLoadListener;
import com.bradanor.base.config.Const;
import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.core.AdRequestParams;
import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.core.SuibSDK;
import com.bradanor.base.core.ZCAdvanceNative;
import com.bradanor.base.core.ZCError;
import com.bradanor.base.core.ZCNative;
import com.bradanor.base.core.ZCVideo;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.utils.Utils;
import com.bradanor.base.vo.AdsNativeVO;
import com.bradanor.base.vo.AdsVO;
import com.bradanor.base.vo.BaseVO;
import com.valdetor.base.callback.AdEventListener;
import com.valdetor.base.vo.AdsSplashVO;
import com.valdetor.base.webcache.AdCache;
import com.valdetor.base.webcache.ImageInterceptor;
import com.valdetor.base.webcache.InterceptorRegistry;
import com.valdetor.video.core.VideoAdHandler;
import com.valdetor.video.vo.VideoAdVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ValdetorTest {
    private final LocalServer server = new LocalServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /** The last ad that a listener() got. */
    private ZCAdvanceNative loaded;

    public ValdetorTest() throws Exception {
    }

    @Before
    public void start() {
        Utils.checkAndSaveContext(app);
        // The bodies are the ASCII bytes of "image" and "icon", which later tests compare against
        // cached files.
        server.serve("/img/image.png", 200, "image".getBytes(), "Content-Type", "image/png");
        server.serve("/img/icon.png", 200, "icon".getBytes(), "Content-Type", "image/png");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void webCacheAnswersImagesAndFollowsRedirects() throws Exception {
        // Both a 307 and a 303 lead to image.png, so each path in the loop must come back with the
        // image's bytes and the image/png type.
        server.serve("/img/moved.png", 307, new byte[0], "Location", server.url("/img/image.png"));
        server.serve("/img/other.png", 303, new byte[0], "Location", server.url("/img/image.png"));
        InterceptorRegistry registry = new InterceptorRegistry();
        registry.interceptors.add(new ImageInterceptor());
        for (String path : new String[] {"/img/moved.png", "/img/other.png"}) {
            WebResourceResponse response = registry.intercept(server.url(path), null);
            assertEquals("image/png", response.getMimeType());
            try (InputStream in = response.getData()) {
                assertArrayEquals("image".getBytes(), in.readAllBytes());
            }
        }
        // A .html URL gets no response from the registry, while a missing .png still gets one,
        // carrying the server's 404.
        assertNull(registry.intercept(server.url("/page.html"), null));
        assertEquals(404, registry.intercept(server.url("/img/missing.png"), null).getStatusCode());
    }

    /**
     * onReceiveAdVoSucceed casts to AdsNativeVO, so it expects a native value object;
     * onReceiveAdSucceed records "ad" plus the title only for a ZCAdvanceNative, which it also
     * keeps in loaded.
     */
    private AdEventListener listener() {
        return new AdEventListener() {
            @Override
            public void onReceiveAdVoSucceed(AdsVO adsVO) {
                events.add("vo " + ((AdsNativeVO) adsVO).nativeData.title);
            }

            @Override
            public void onShowSucceed(ZCNative ad) {
            }

            @Override
            public void onLandPageShown(ZCNative ad) {
            }

            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                if (ad instanceof ZCAdvanceNative) {
                    loaded = (ZCAdvanceNative) ad;
                }
                events.add(ad instanceof ZCAdvanceNative ? "ad " + loaded.getTitle() : "ad");
            }

            @Override
            public void onReceiveAdFailed(ZCNative ad) {
                events.add("failed " + ad.getErrorsMsg());
            }

            @Override
            public void onAdClicked(ZCNative ad) {
            }

            @Override
            public void onAdClosed(ZCNative ad) {
            }
        };
    }

    @Test
    public void nativeCacheTakesSuibSdksAdAndKeepsItWithItsFiles() throws Exception {
        UrlConfig.domain = "adserver.example:" + Uri.parse(server.url("/")).getPort();
        server.serve("/api/v3/template/get", "{\"is_preload\":false}");
        // One native ad titled Cached whose image and icon URLs point at the bodies served in
        // start().
        server.serve("/api/v3/native/get", "{\"code\":0,\"ads\":[{\"native\":{\"title\":\"Cached\",\"image_url\":\""
                + server.url("/img/image.png") + "\",\"icon_url\":\"" + server.url("/img/icon.png") + "\"}}]}");
        SuibSDK.initialize(app, "slot1");
        // incrementRequestCount must return true here, before the SDK is asked for an ad.
        assertTrue(AdCache.incrementRequestCount());
        // Through CacheAdListener the first answer records "ad" without a title, so that ad is not
        // a ZCAdvanceNative, and then "vo Cached".
        SuibSDK.getNativeAd("slot1", app, new AdCache.CacheAdListener("slot1", AdType.NATIVE, listener()));
        assertTrue(await(() -> events.size() == 2));
        assertEquals(List.of("ad", "vo Cached"), events);

        events.clear();
        // Checked with no await, so the cache answers within this call: first the value object,
        // then a ZCAdvanceNative whose image and icon files hold the served bytes.
        AdCache.loadAdWithCache("slot1", listener());
        assertEquals(List.of("vo Cached", "ad Cached"), events);
        assertEquals("image", new String(Files.readAllBytes(loaded.getImageFile().toPath())));
        assertEquals("icon", new String(Files.readAllBytes(loaded.getIconFile().toPath())));

        events.clear();
        // The second cached load finds nothing, because the one ad was used up by the load above.
        AdCache.loadAdWithCache("slot1", listener());
        assertEquals(List.of("failed No ads information returned"), events);
    }

    /**
     * Lowercase hex of the MD5 of the text's bytes in the platform charset; %02x pads and treats a
     * byte as unsigned, so -1 becomes "ff" and 10 becomes "0a", giving 32 characters.
     */
    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void splashCachePrefersTheAdWithFiles() throws Exception {
        // Files named by the MD5 of an ad's URL under these folders are what the splash cache
        // treats as that ad's material; only the second ad gets them.
        File images = new File(app.getCodeCacheDir(), "suib/image");
        File icons = new File(app.getCodeCacheDir(), "suib/icon");
        images.mkdirs();
        icons.mkdirs();
        Files.write(new File(images, md5(server.url("/img/second.png"))).toPath(), "image".getBytes());
        Files.write(new File(icons, md5(server.url("/img/second-icon.png"))).toPath(), "icon".getBytes());
        AdCache.saveSplashJson("[{\"title\":\"first\",\"image_url\":\"" + server.url("/img/first.png")
                + "\",\"icon_url\":\"" + server.url("/img/first-icon.png") + "\"},{\"title\":\"second\",\"image_url\":\""
                + server.url("/img/second.png") + "\",\"icon_url\":\"" + server.url("/img/second-icon.png") + "\"}]");

        // The second ad wins even though it is listed second, because its files exist.
        AdsSplashVO splash = AdCache.getSplashAd();
        assertEquals("second", splash.nativeData.title);
        assertTrue(splash.isMaterialExists);
        // Removing it leaves the first ad, which is still returned though isMaterialExists is
        // false; getSplashAd is asked twice and gives it both times.
        AdCache.removeSplashAd(splash);
        assertEquals("first", AdCache.getSplashAd().nativeData.title);
        assertFalse(AdCache.getSplashAd().isMaterialExists);
    }

    /**
     * Starts one reward-video load: the listener records "success" or "error" plus the ZCError's
     * text, the holder and ZCVideo share id 7, and the VAST text rides in a VideoAdVO set on the
     * holder before the start message is sent.
     */
    private RequestHolder videoHolder(String vast) {
        AdRequestParams params = new AdRequestParams();
        params.adType = AdType.REWARD_VIDEO;
        params.videoListener = new VideoAdLoadListener() {
            @Override
            public void onSuccess(ZCVideo video) {
                events.add("success");
            }

            @Override
            public void onError(ZCError error) {
                events.add("error " + error);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(BaseVO ad) {
            }
        };
        RequestHolder holder = new RequestHolder(7, params, new ZCVideo(app, 7, params));
        VideoAdVO ad = new VideoAdVO();
        ad.vastXmlData = vast;
        holder.setAdsVO(ad);
        // The message is only queued, so results reach events later and callers must await them.
        new VideoAdHandler(holder).sendEmptyMessage(MsgEnum.MSG_ID_VIDEO_VAST_START.ordinal());
        return holder;
    }

    /**
     * A minimal VAST 3.0 inline ad with one impression, one click-through, one click-tracking URL
     * and one video/mp4 media file at the given URL.
     */
    static String vast(String media) {
        return "<VAST version=\"3.0\"><Ad><InLine><Impression>http://track.example/imp</Impression><Creatives>"
                + "<Creative><Linear><VideoClicks><ClickThrough>http://landing.example</ClickThrough>"
                + "<ClickTracking>http://track.example/click</ClickTracking></VideoClicks><MediaFiles>"
                + "<MediaFile type=\"video/mp4\">" + media + "</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void vastVideoIsParsedAndItsMediaDownloaded() throws Exception {
        server.serve("/media/clip.mp4", 200, "video".getBytes());
        RequestHolder holder = videoHolder(vast(server.url("/media/clip.mp4")));
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals(List.of("success"), events);
        VideoAdVO ad = (VideoAdVO) holder.getAdsVO();
        // The parsed tracking URLs land in the bak_ lists, and the click-through lands in
        // clickUrl.
        assertEquals(List.of("http://track.example/click"), ad.bak_clk_tk_url);
        assertEquals(List.of("http://track.example/imp"), ad.bak_imp_tk_url);
        assertEquals("http://landing.example", ad.clickUrl);
        String local = ad.getVastDocument().getMediaFile().getLocalPath();
        // The local path is Const.CreativePath joined directly with the last segment of the media
        // URL, clip.mp4.
        assertEquals(Const.CreativePath + "clip.mp4", local);
        assertEquals("video", new String(Files.readAllBytes(new File(local).toPath())));
        // The download's .tmp file must be gone once the media is in place.
        assertFalse(new File(Const.CreativePath, "clip.mp4.tmp").exists());
    }

    @Test
    public void badVastMissingMediaAndEscapingNamesFail() throws Exception {
        // Each load is awaited before the next, so events holds the three errors in call order.
        videoHolder("<VAST><Ad>");
        assertTrue(await(() -> events.size() == 1));
        videoHolder(vast(server.url("/media/missing.mp4")));
        assertTrue(await(() -> events.size() == 2));
        // The encoded ../ segments must be refused with "Invalid media file name".
        videoHolder(vast(server.url("/media/..%2F..%2Fescape.mp4")));
        assertTrue(await(() -> events.size() == 3));
        assertEquals("error 22: vastError:: 100", events.get(0));
        assertTrue(events.get(1).startsWith("error 22"));
        assertEquals("error 22: Invalid media file name", events.get(2));
        assertNotNull(new File(Const.CreativePath).list());
        assertEquals(0, new File(Const.CreativePath).list((dir, name) -> name.endsWith(".tmp")).length);
    }
}
