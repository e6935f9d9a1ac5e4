/*
 * Exercises the ad managers' waterfalls. The /ad/list answer gives an ordered list of sources,
 * each an sdkid, app id and slot id, and a manager tries them in order until one serves, telling
 * the host only about the one that succeeds or, if all fail, a single failure. serveList builds
 * that list with tracking URLs pointing back at the local server, serveTracking answers them, and
 * record builds a listener for any callback interface that writes each call into events and keeps
 * the latest non-string second argument in last. A blank slot id is used throughout to make a
 * source fail so that the next one is tried.
 */
package cn.evvitra.ad.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.MainLooper.await;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.EvvitraTestBase;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.content.ContentOpenManager;
import cn.evvitra.ad.moudle.draw.DrawManager;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.moudle.video.VideoManager;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest extends EvvitraTestBase {
    /**
     * Every listener built here appends to this one list, so tests compare the exact order of
     * calls across them.
     */
    final List<String> events = new ArrayList<>();

    public WaterfallTest() throws Exception {
    }

    /**
     * The activity a splash jumps to; tests identify it by class name in the next started intent.
     */
    static class Target extends Activity {
    }

    /**
     * One waterfall source; each %s becomes the server base URL in serveList, and the click URL
     * keeps the __DOWN_X__ macro, which tests expect filled as -999 after performClick.
     */
    static String source(String sdkid, String slotid) {
        return "{\"sdkid\":\"" + sdkid + "\",\"appid\":\"app-" + sdkid + "\",\"slotid\":\"" + slotid
                + "\",\"req_tracking\":[\"%s/track/req\"],\"resp_tracking\":[\"%s/track/resp\"],"
                + "\"imp_tracking\":[\"%s/track/imp\"],\"clk_tracking\":[\"%s/track/clk?x=__DOWN_X__\"]}";
    }

    void serveList(String... sources) {
        // Base URL of the local server, put in place of each %s so that every tracking request
        // reaches it.
        String base = server.url("");
        StringBuilder json = new StringBuilder("{\"status\":0,\"data\":[");
        for (int i = 0; i < sources.length; i++) {
            // Joins the sources with commas into {"status":0,"data":[...]}; the order of the
            // arguments is the waterfall order.
            json.append(i == 0 ? "" : ",").append(sources[i].replace("%s", base));
        }
        // Tests that run several waterfalls call this again and expect the new list to be the one
        // served.
        server.serve("/ad/list", json.append("]}").toString());
    }

    @Before
    public void serveTracking() {
        // Every tracking path answers with an empty body, so tracking requests succeed and are
        // listed in server.requests().
        for (String path : new String[] {"/track/req", "/track/resp", "/track/imp", "/track/clk"}) {
            server.serve(path, "");
        }
    }

    /**
     * Splash listener writing "request id", "show id", "click id" and the like, the forms the
     * splash tests compare.
     */
    SplashViewListener splashListener() {
        return new SplashViewListener() {
            @Override
            public void onRequestSuccess(String adId, int width, int height) {
                events.add("request " + adId);
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                events.add("failed " + adId + " " + code);
            }

            @Override
            public void onShowSuccess(String adId) {
                events.add("show " + adId);
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                events.add("show failed " + adId + " " + code);
            }

            @Override
            public void onSplashClicked(String adId) {
                events.add("click " + adId);
            }

            @Override
            public void onSplashClosed(String adId) {
                events.add("closed " + adId);
            }
        };
    }

    @Test
    public void splashFallsToTheNextSourceShowsAndJumps() throws Exception {
        // The first source has a blank slot and fails; the second, sdkid 109, serves and is
        // reported to the host with the id T_tt-splash.
        serveList(source("87", ""), source("109", "tt-splash"));
        SplashManager manager = SplashManager.getInstance();
        manager.setSplashViewContainer(container);
        manager.setTargetClass(Target.class);
        // Target is expected to start after the splash closes, as checked at the end.
        manager.setAutoJumpToTargetWhenShowFailed(true);
        manager.showSplash(activity, "splash-id", splashListener());
        assertTrue(await(() -> events.contains("show T_tt-splash")));
        // The click sends click tracking with __DOWN_X__ filled in as -999.
        container.getChildAt(0).performClick();
        // Five seconds of main looper time let the splash close after the click, so closed follows
        // click in the events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(await(() -> server.requests().contains("/track/clk?x=-999")));
        // The failed first source never reaches the host: there is no failed event, only the four
        // calls for the source that served.
        assertEquals(List.of("request T_tt-splash", "show T_tt-splash", "click T_tt-splash", "closed T_tt-splash"), events);
        assertEquals(Target.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A listener for any ad type that writes each call as "method id [code]". */
    @SuppressWarnings("unchecked")
    <T> T record(Class<T> type) {
        // A dynamic proxy, so one helper serves every listener interface; each call returns null.
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // Only the first two arguments are written, and only strings and Integers, so
                    // onRequestFailed("id", 102, msg) gives "onRequestFailed id 102" and
                    // onRequestSuccess("id", data) gives "onRequestSuccess id".
                    for (int i = 0; args != null && i < args.length && i < 2; i++) {
                        if (args[i] instanceof String || args[i] instanceof Integer) {
                            call.append(' ').append(args[i]);
                        }
                    }
                    // A second argument that is neither a string nor an Integer, such as
                    // NativeFeedsData or the list of draw ads, is kept in last. A null second
                    // argument also passes this test and sets last to null.
                    if (args != null && args.length > 1 && !(args[1] instanceof String || args[1] instanceof Integer)) {
                        last = args[1];
                    }
                    events.add(call.toString());
                    return null;
                });
    }

    /**
     * Set by the listener proxies, so it holds the object from the latest call that passed one.
     */
    Object last;

    @Test
    public void nativeOwnFailureFallsToGdtWhoseViewShowsOnExposure() throws Exception {
        // Source 0 is fetched through /ad/get, where status 102 fails it, so sdkid 87 serves,
        // reported as G_gdt-native.
        serveList(source("0", "own-native"), source("87", "gdt-native"));
        server.serve("/ad/get", "{\"status\":102}");
        NativeManager.initNative().setImageAcceptedSize(640, 320)
                .requestFeeds(activity, "native-id", record(NativeListener.class));
        assertTrue(await(() -> events.contains("onRequestSuccess G_gdt-native")));
        NativeFeedsData data = (NativeFeedsData) last;
        // The host must add the view to the screen and call onExposured; only then do
        // onShowSuccess and onExposure arrive, before any click.
        container.addView(data.getNativeView());
        data.onExposured();
        ((ViewGroup) data.getNativeView()).getChildAt(0).performClick();
        assertEquals(List.of("onRequestSuccess G_gdt-native", "onShowSuccess G_gdt-native", "onExposure G_gdt-native",
                "onClick G_gdt-native"), events);
    }

    @Test
    public void nativeOwnFetchFailureAndBlankBaiduFallToBaiduWhoseViewShowsOnExposure() throws Exception {
        // No /ad/get answer is set up, so source 0 fails; the blank sdkid 40 source fails too, and
        // the third serves, with its id unprefixed.
        serveList(source("0", "own-native"), source("40", ""), source("40", "baidu-native"));
        NativeManager.initNative().requestFeeds(activity, "native-id", record(NativeListener.class));
        assertTrue(await(() -> events.contains("onRequestSuccess baidu-native")));
        NativeFeedsData data = (NativeFeedsData) last;
        container.addView(data.getNativeView());
        data.onExposured();
        // Here the click goes on the native view itself, not on a child.
        data.getNativeView().performClick();
        assertEquals(List.of("onRequestSuccess baidu-native", "onShowSuccess baidu-native", "onExposure baidu-native",
                "onClick baidu-native"), events);
        // The source's impression and click tracking must reach the server, the click with x=-999.
        assertTrue(await(() -> server.requests().containsAll(List.of("/track/imp", "/track/clk?x=-999"))));
    }

    @Test
    public void ownAdsWhoseLinkFailsToResolveGoOnDownTheList() throws Exception {
        serveList(source("0", "own-native"), source("87", "gdt-native"));
        // The ad from /ad/get carries a download link to a path the server doesn't answer;
        // resolving it fails and the waterfall moves on to sdkid 87.
        server.serve("/ad/get", "{\"status\":0,\"is_gdt\":true,\"nativead\":{\"appDownloadurl\":\"" + server.url("/no-link") + "\"}}");
        NativeManager.initNative().requestFeeds(activity, "native-id", record(NativeListener.class));
        assertTrue(events.toString(), await(() -> events.contains("onRequestSuccess G_gdt-native")));

        serveList(source("0", "own-banner"), source("153", "hy-banner"));
        // The same for a banner, with the link under ldp; sdkid 153 then shows as H_hy-banner.
        server.serve("/ad/get", "{\"status\":0,\"is_gdt\":true,\"ldp\":\"" + server.url("/no-link") + "\"}");
        BannerManager.initBanner().setBannerContainer(container)
                .getBannerView(activity, "banner-id", record(BannerViewListener.class));
        assertTrue(events.toString(), await(() -> events.contains("onShowSuccess H_hy-banner")));
    }

    @Test
    public void managersKeepTheirOwnWaterfallAndShowAgainAfterALoad() throws Exception {
        // The second source's app id is removed from the JSON, yet that source must still show.
        serveList(source("88", ""), source("88", "tt-banner").replace("app-88", ""));
        BannerManager.initBanner().setBannerContainer(container)
                .getBannerView(activity, "banner-id", record(BannerViewListener.class));
        // Calling initBanner again while the first waterfall runs must not disturb it.
        BannerManager.initBanner();
        assertTrue(events.toString(), await(() -> events.contains("onShowSuccess T_tt-banner")));

        serveList(source("87", "spot-87"));
        SpotManager spot = SpotManager.initSpot().loadSpotView(activity, "spot-id", record(SpotViewListener.class));
        // Spot onRequestSuccess carries further values after the id, hence the prefix match.
        assertTrue(await(() -> events.stream().anyMatch(e -> e.startsWith("onRequestSuccess spot-87"))));
        spot.showSpotView();
        assertTrue(await(() -> events.contains("onShowSuccess spot-87")));
        events.clear();
        // showSpot loads and shows in one call, with a new listener; events was cleared, so this
        // success comes from the second call.
        spot.showSpot(activity, "spot-id", record(SpotViewListener.class));
        assertTrue(events.toString(), await(() -> events.contains("onShowSuccess spot-87")));
    }

    /** Taps the innermost first view under group. */
    static void tap(ViewGroup group) {
        while (group.getChildAt(0) instanceof ViewGroup) {
            group = (ViewGroup) group.getChildAt(0);
        }
        group.getChildAt(0).performClick();
    }

    @Test
    public void loadedSplashBannerAndSpotOverBaiduPangleAndSigmobShowWhenTheHostAsks() throws Exception {
        SplashManager splash = SplashManager.getInstance();
        splash.setSplashViewContainer(container);
        // Each row is an sdkid and the prefix its ids get; a blank-slot source goes first, so
        // every network is also checked as the second source in the list.
        for (String[] network : new String[][] {{"40", ""}, {"109", "T_"}, {"96", ""}}) {
            String id = network[1] + "splash-" + network[0];
            serveList(source(network[0], ""), source(network[0], "splash-" + network[0]));
            splash.loadSplahView(activity, "splash-id", splashListener());
            assertTrue(id, await(() -> events.contains("request " + id)));
            // Loaded but not shown: nothing may reach the container before showSplahView.
            assertEquals(0, container.getChildCount());
            splash.showSplahView();
            assertTrue(id, await(() -> events.contains("show " + id)));
            tap(container);
            assertTrue(events.toString(), events.contains("click " + id));
            // Emptied so the next network's splash can be checked against a child count of zero.
            container.removeAllViews();
        }
        for (String[] network : new String[][] {{"87", ""}, {"88", "T_"}}) {
            String id = network[1] + "banner-" + network[0];
            serveList(source(network[0], ""), source(network[0], "banner-" + network[0]));
            BannerManager banner = BannerManager.initBanner().setBannerContainer(container)
                    .loadBannerView(activity, "banner-id", record(BannerViewListener.class));
            // The trailing space makes the id match exactly, while allowing the values recorded
            // after it.
            assertTrue(events.toString(), await(() -> events.stream().anyMatch(e -> e.startsWith("onRequestSuccess " + id + " "))));
            assertEquals(0, container.getChildCount());
            banner.showBannerView();
            tap(container);
            assertTrue(events.toString(), events.contains("onBannerClicked " + id));
            container.removeAllViews();

            String spotId = network[1] + "spot-" + network[0];
            serveList(source(network[0], ""), source(network[0], "spot-" + network[0]));
            SpotManager spot = SpotManager.initSpot().loadSpotView(activity, "spot-id", record(SpotViewListener.class));
            assertTrue(events.toString(), await(() -> events.stream().anyMatch(e -> e.startsWith("onRequestSuccess " + spotId + " "))));
            // A loaded spot must not yet have opened a showing dialog.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            spot.showSpotView();
            assertTrue(spotId, await(() -> events.contains("onShowSuccess " + spotId)));
            clickDialog();
            ShadowDialog.getLatestDialog().dismiss();
            // Running the looper lets the dismissal reach the listener as onSpotClosed.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.toString(), events.containsAll(List.of("onSpotClicked " + spotId, "onSpotClosed " + spotId)));
        }
    }

    @Test
    public void spotFromTheNextSourceShowsFullScreen() throws Exception {
        // sdkid 40 fails on its blank slot and sdkid 87 serves, with its id unprefixed, in a
        // dialog.
        serveList(source("40", ""), source("87", "baidu-spot"));
        SpotManager.initSpot().showSpot(activity, "spot-id", record(SpotViewListener.class));
        assertTrue(await(() -> events.contains("onShowSuccess baidu-spot")));
        clickDialog();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.containsAll(List.of("onSpotClicked baidu-spot", "onSpotClosed baidu-spot")));
    }

    void clickDialog() {
        // Spots and videos show in a dialog; the ad view is taken as the first child of its
        // content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
    }

    @Test
    public void bannerGoesDownTheListAndClicks() throws Exception {
        // The blank sdkid 88 source fails and sdkid 153 shows at once, since getBannerView both
        // loads and shows.
        serveList(source("88", ""), source("153", "hy-banner"));
        BannerManager.initBanner().setBannerContainer(container)
                .getBannerView(activity, "banner-id", record(BannerViewListener.class));
        assertTrue(await(() -> events.contains("onShowSuccess H_hy-banner")));
        container.getChildAt(0).performClick();
        assertTrue(events.toString(), events.contains("onBannerClicked H_hy-banner"));
    }

    @Test
    public void drawAdsRenderWhenTheHostAsks() throws Exception {
        serveList(source("145", "0"), source("88", ""), source("88", "tt-draw"));
        // setAdCount(2) asks for two ads, and the list handed to the host, kept in last, must hold
        // two of them.
        DrawManager.initDraw().setAdCount(2).loadDrawAd(activity, "draw-id", record(DrawViewListener.class));
        assertTrue(await(() -> last != null));
        List<NativeDrawAd> ads = (List<NativeDrawAd>) last;
        assertEquals(2, ads.size());
        NativeDrawAd.DrawExpressViewListener rendered = record(NativeDrawAd.DrawExpressViewListener.class);
        ads.get(0).setDrawExpressViewListener(rendered);
        // Rendering only happens when the host calls the draw load listener, and the result goes
        // to the express view listener, so that must be set first.
        ads.get(0).getEvvitraDrawLoadListener().onNativeLoadListener();
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("onRenderSuccess")));
    }

    @Test
    public void contentPageIsKuaishouFragment() throws Exception {
        serveList(source("145", "456"));
        ContentOpenManager.initContent().getContentView(activity, "content-id", record(ContentViewListener.class));
        // A single sdkid 145 source with slot 456 must answer onContentViewLoad.
        assertTrue(await(() -> events.contains("onContentViewLoad")));
    }

    @Test
    public void rewardVideoFallsToTheNextSourceAndPlays() throws Exception {
        // sdkid 96 fails on its blank slot and sdkid 88 loads; isReady must be true before
        // showVideo.
        serveList(source("96", ""), source("88", "pangle-video"));
        VideoManager manager = VideoManager.getInstance();
        manager.getEvviTraVideoView(activity, "video-id", record(VideoViewListener.class));
        assertTrue(await(() -> events.contains("onLoadVideo pangle-video")));
        assertTrue(manager.isReady());
        manager.showVideo();
        clickDialog();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Play start, finish and reward check all arrive before the click and close that the test
        // performs.
        assertEquals(List.of("onLoadVideo pangle-video", "onVideoPlayStart pangle-video", "onVideoFinish pangle-video",
                "onRewardVerify pangle-video", "onVideoClicked pangle-video", "onVideoClosed pangle-video"), events);
    }

    @Test
    public void onlyTheLastFailureReachesTheHost() throws Exception {
        // Both sources fail, and the host gets one failure, code 102, under the requested ad id.
        serveList(source("40", ""), source("999", "unknown"));
        SplashManager manager = SplashManager.getInstance();
        manager.setSplashViewContainer(container);
        manager.showSplash(activity, "splash-id", splashListener());
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals(List.of("failed splash-id 102"), events);

        events.clear();
        // An empty ad id fails with code 10 and a null container with 11; both arrive before the
        // next line, since the check below doesn't wait.
        manager.showSplash(activity, "", splashListener());
        manager.setSplashViewContainer(null);
        manager.showSplash(activity, "splash-id", splashListener());
        assertEquals(List.of("show failed  10", "show failed splash-id 11"), events);

        events.clear();
        // A list answer with status 1 fails with code 20, and because auto-jump on show failure is
        // set, Target is started.
        server.serve("/ad/list", "{\"status\":1}");
        manager.setSplashViewContainer(container);
        manager.setTargetClass(Target.class);
        manager.setAutoJumpToTargetWhenShowFailed(true);
        manager.showSplash(activity, "splash-id", splashListener());
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals(List.of("show failed splash-id 20"), events);
        assertEquals(Target.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadOnlySplashSkipsSource147AndFailuresAndShowsLater() throws Exception {
        // In load-only mode sdkid 147 is passed over, the blank sdkid 87 source fails and the
        // third loads; exactly two /track/req hits are expected.
        serveList(source("147", "x"), source("87", ""), source("87", "gdt-splash"));
        SplashManager manager = SplashManager.getInstance();
        manager.setSplashViewContainer(container);
        manager.loadSplahView(activity, "splash-id", splashListener());
        assertTrue(await(() -> server.requests().stream().filter(r -> r.equals("/track/req")).count() == 2));
        // Even with the looper run until idle, a loaded splash must add nothing to the container
        // before showSplahView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("request G_gdt-splash"), events);

        // showSplahView adds the loaded splash and reports the show before returning.
        manager.showSplahView();
        assertTrue(events.toString(), events.contains("show G_gdt-splash"));
        assertEquals(1, container.getChildCount());
    }
}
