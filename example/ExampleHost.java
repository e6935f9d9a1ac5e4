/*
 * Runs a chain of ad SDK start-ups and ad requests inside one Robolectric test against a
 * LocalServer that answers with canned JSON and images, and prints every callback. Each step first
 * maps the paths it needs with serve, then triggers the SDK and polls: it sleeps the test thread
 * and advances the main looper with idleFor so that posted callbacks run, until a flag, latch,
 * stored game or request count shows the answer arrived, or about 100 rounds pass. The printer
 * helper builds logging listeners from interfaces, and wait counts the /ad/list requests the
 * server has logged.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.game.inter.EvvitraGameInfosCallback;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.ads.api.AdParams;
import com.ads.api.NativeAd;
import com.ads.api.NativeAdCallback;
import com.ads.mediation.ConfigManager;
import com.ads.mediation.NativeLoader;
import com.ads.mediation.R;
import com.ads.mediation.SplashAdController;
import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigLoader;
import com.belromex.jdn.plugin.config.ConfigUpdateMgr;
import com.belromex.jdn.plugin.config.provider.ConfigProvider;
import com.belromex.jdn.plugin.remoteconfig.HttpDownloader;
import com.bradanor.base.callback.AdEventListener;
import com.bradanor.base.config.UrlConfig;
import com.bradanor.base.core.SuibSDK;
import com.bradanor.base.core.ZCAdvanceNative;
import com.bradanor.base.core.ZCNative;
import com.bradanor.base.enums.AdSize;
import com.bradanor.base.enums.AdType;
import com.bradanor.base.vo.AdsVO;
import com.valdetor.base.webcache.AdCache;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.android.ZYTMediationSDK;
import mobi.android.base.ComponentHolder;
import mobi.android.base.SplashListener;
import mobi.android.base.StormAdOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import standin.LocalServer;

/**
 * A short host app, run under Robolectric: it starts each part of the SDK against the local
 * stand-in server and prints what it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One server is shared by every step, so later steps that serve /api/v3/native/get or
        // /ad/list again rely on running after the earlier ones.
        LocalServer server = new LocalServer();
        try {
            // The order matters: mediationAds asks for the "splash" and "native" slots that
            // mediationConfig loads, and evvitraStart initialises ADManager before the two evvitra
            // steps use it.
            remoteConfig(app, server);
            mediationConfig(app, server);
            mediationAds(server);
            suibBanner(app, server);
            valdetorNativeCache(app, server);
            evvitraStart(app);
            evvitraSplashAndBanner(server);
            evvitraGames(server);
        } finally {
            // In finally, so the server is stopped even when a step throws.
            server.stop();
        }
    }

    /** Remote config: registers a config source and prints the update listener's codes. */
    private void remoteConfig(Application app, LocalServer server) throws Exception {
        server.serve("/example/config", "{\"greeting\":\"hello\"}");
        // The update listener counts this down. The await result is ignored, so after 10 s without
        // an update the step still reads the config.
        CountDownLatch updated = new CountDownLatch(1);
        ConfigProvider<ConfigBean> provider = new ConfigProvider<ConfigBean>()
                .setContext(app).setExpiryInterval(60000).setSyncInterval(60000)
                .setConfigUrl(server.url("/example/config")).setDownloader(new HttpDownloader())
                .setConfigLoader(new ConfigLoader<ConfigBean>() {
                    @Override
                    public ConfigBean parseConfigBean(byte[] bytes) {
                        return () -> bytes;
                    }

                    @Override
                    public ConfigBean getDefaultConfig() {
                        return null;
                    }
                })
                .setUpdateListener((code, message) -> {
                    System.out.println("config update: code " + code + " (" + message + ")");
                    updated.countDown();
                });
        ConfigUpdateMgr.getInstance().register("example_config", provider).start();
        updated.await(10, TimeUnit.SECONDS);
        ConfigBean config = (ConfigBean) ConfigUpdateMgr.getInstance().getConfigSource("example_config").getConfig();
        System.out.println("config: " + new String(config.toBytes(), "utf-8"));
    }

    /** ZYT mediation: starts the remote config and prints initSuccess and onConfigUpdate. */
    private void mediationConfig(Application app, LocalServer server) throws Exception {
        // Two slots: "splash" (slot id 100) and "native" (slot id 200), each with one
        // sequence_flow entry. mediationAds asks for exactly these slot keys.
        server.serve("/config", "{\"code\":0,\"version\":\"1\",\"update_interval\":3600,"
                + "\"init_info\":[{\"name\":\"zyt\",\"appid\":\"example-key\"}],"
                + "\"slot_list\":[{\"slot_id\":\"100\",\"slot_key\":\"splash\",\"slot_name\":\"Splash\","
                + "\"open_status\":true,\"sequence_flow\":[{\"dsp_name\":\"ZYT_NATIVE\",\"ad_unit_id\":\"unit-1\"}]},"
                + "{\"slot_id\":\"200\",\"slot_key\":\"native\",\"slot_name\":\"Native\",\"open_status\":true,"
                + "\"sequence_flow\":[{\"dsp_name\":\"ZYT_NATIVEEXPRESS\",\"ad_unit_id\":\"unit-2\"}]}]}");
        StormAdOption option = new StormAdOption();
        // Points the mediation's host at the server's base address.
        option.adHost = server.url("");
        // A one-element array, because the lambda cannot assign to a local variable.
        boolean[] updated = {false};
        ConfigManager.init(app, option, () -> {
            System.out.println("mediation: onConfigUpdate");
            updated[0] = true;
        }, () -> System.out.println("mediation: initSuccess"));
        // At most 100 rounds of 50 ms sleep plus 100 ms of looper time, which is about 5 s of real
        // waiting. The loop ends as soon as onConfigUpdate sets the flag.
        for (int i = 0; i < 100 && !updated[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // With the config served above, this prints slot 100.
        System.out.println("mediation: slot " + ConfigManager.getConfig().getSlot("splash").getSlotId());
    }

    /** ZYT mediation: one splash and one native ad, printing their callbacks. */
    private void mediationAds(LocalServer server) {
        ZYTMediationSDK.mHost = server.url("");
        // setup() takes the activity through its start-up lifecycle, so it can create and host
        // views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHolder.setContext(activity);
        ComponentHolder.setNoDisplayActivity(activity);
        FrameLayout container = new FrameLayout(activity);
        SplashAdController.loadSplash(activity, "splash", container, new SplashListener() {
            @Override
            public void onError(String slotId, String error) {
                System.out.println("splash: onError " + error);
            }

            @Override
            public void onAdDismiss() {
                System.out.println("splash: onAdDismiss");
            }

            @Override
            public void onAdLoadedAndShow() {
                System.out.println("splash: onAdLoadedAndShow");
            }

            @Override
            public void onAdClicked() {
                System.out.println("splash: onAdClicked");
            }
        });
        // Runs the main-looper tasks posted so far, so the splash view is already in the
        // container. If nothing was added, getChildAt(0) returns null and the click throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        container.getChildAt(0).performClick();
        // Moves the looper clock forward 5 s, so delayed tasks posted by the splash run before the
        // native request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // AdParams gives a 320 by 250 size. The loaded ad is shown in the same container that
        // holds the splash.
        NativeLoader.create("native", new AdParams(320, 250, null), new NativeAdCallback() {
            @Override
            public void onAdLoaded(String placementId, NativeAd ad) {
                System.out.println("native: onAdLoaded " + placementId);
                ad.show(container);
            }

            @Override
            public void onAdClosed(String placementId) {
                System.out.println("native: onAdClosed " + placementId);
            }

            @Override
            public void onAdClicked(String placementId) {
                System.out.println("native: onAdClicked " + placementId);
            }
        }).load();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the call-to-action view with this id, which the native ad's layout from
        // com.ads.mediation's R supplies once shown.
        container.findViewById(R.id.ctaTxt).performClick();
    }

    /**
     * SuibSDK: initialises against the local server (the ad server's host names map to 127.0.0.1)
     * and asks for one banner.
     */
    private void suibBanner(Application app, LocalServer server) throws Exception {
        // The port comes from the server's URL. For example, with port 8080 the domain becomes
        // "adserver.example:8080".
        UrlConfig.domain = "adserver.example:" + Uri.parse(server.url("/")).getPort();
        // All three SuibSDK routes are mapped before initialize, so any request made during
        // start-up already finds them.
        server.serve("/api/v3/template/get", "{\"is_preload\":false}");
        server.serve("/api/v3/native/get", "{\"code\":0,\"ads\":[{\"final_url\":\"http://landing.example\","
                + "\"native\":{\"title\":\"Example app\",\"desc\":\"Try it\",\"button\":\"Install\"}}]}");
        server.serve("/api/v3/pagead/get", "{\"code\":0,\"ads\":[{\"html\":\"<b>Banner</b>\","
                + "\"final_url\":\"http://landing.example\"}]}");
        SuibSDK.initialize(app, "example-slot");
        // Set by either the success or the failure callback, so the poll below ends on either
        // outcome.
        boolean[] done = {false};
        SuibSDK.getBannerAd(app, "example-slot", AdSize.AD_SIZE_320X50, new AdEventListener() {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                System.out.println("suib banner: onReceiveAdSucceed " + ad.getAdType());
                done[0] = true;
            }

            @Override
            public void onReceiveAdFailed(ZCNative ad) {
                System.out.println("suib banner: onReceiveAdFailed " + ad.getErrorsMsg());
                done[0] = true;
            }

            @Override
            public void onLandpageShown(ZCNative ad) {
            }

            @Override
            public void onAdClicked(ZCNative ad) {
                System.out.println("suib banner: onAdClicked");
            }

            @Override
            public void onInterstitialLoadSucceed(ZCNative ad) {
            }

            @Override
            public void onAdClosed(ZCNative ad) {
            }
        });
        // At most 100 rounds of 30 ms sleep plus 10 ms of looper time.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        // Reuses done with the opposite meaning: these callbacks set it back to false, and the
        // loop at 269 runs while it is still true. If the banner poll ended by timeout with done
        // false, this poll does not wait at all.
        SuibSDK.getNativeAd("example-slot", app, new AdEventListener() {
            @Override
            public void onReceiveAdSucceed(ZCNative ad) {
                // The cast assumes the native result is a ZCAdvanceNative; any other type throws
                // ClassCastException.
                ZCAdvanceNative nativeAd = (ZCAdvanceNative) ad;
                System.out.println("suib native: " + nativeAd.getTitle() + " / " + nativeAd.getDesc() + " / "
                        + nativeAd.getButtonStr() + " / rate " + nativeAd.getRate());
                done[0] = false;
            }

            @Override
            public void onReceiveAdFailed(ZCNative ad) {
                System.out.println("suib native: onReceiveAdFailed " + ad.getErrorsMsg());
                done[0] = false;
            }

            @Override
            public void onLandpageShown(ZCNative ad) {
            }

            @Override
            public void onAdClicked(ZCNative ad) {
            }

            @Override
            public void onInterstitialLoadSucceed(ZCNative ad) {
            }

            @Override
            public void onAdClosed(ZCNative ad) {
            }
        });
        for (int i = 0; i < 100 && done[0]; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * com.valdetor: a SuibSDK native ad handed to the cache, which downloads its image and icon,
     * then the ad served back from the cache with its files.
     */
    private void valdetorNativeCache(Application app, LocalServer server) throws Exception {
        // The path is relative to the working directory. The same bytes are served as both the
        // image and the icon.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/evvitra_default_image.png"));
        server.serve("/img/cached.png", 200, png, "Content-Type", "image/png");
        server.serve("/img/cached-icon.png", 200, png, "Content-Type", "image/png");
        // The new native body points image_url and icon_url at the two routes above, so the
        // cache's downloads reach this server.
        server.serve("/api/v3/native/get", "{\"code\":0,\"ads\":[{\"native\":{\"title\":\"Cached app\",\"image_url\":\""
                + server.url("/img/cached.png") + "\",\"icon_url\":\"" + server.url("/img/cached-icon.png") + "\"}}]}");
        CountDownLatch cached = new CountDownLatch(1);
        CachePrinter printer = new CachePrinter(cached);
        AdCache.incrementRequestCount();
        // CacheAdListener receives the SuibSDK result for this slot and type, and passes on to
        // printer.
        SuibSDK.getNativeAd("example-slot", app, new AdCache.CacheAdListener("example-slot", AdType.NATIVE, printer));
        // Waits until printer counts the latch down, on either onReceiveAdVoSucceed or
        // onReceiveAdFailed.
        for (int i = 0; i < 100 && cached.getCount() > 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Asks the cache for the slot again. printer's onReceiveAdSucceed then prints the title
        // and the two file values.
        AdCache.loadAdWithCache("example-slot", printer);
    }

    /** Prints what the valdetor cache hands on. */
    private static class CachePrinter extends com.valdetor.base.callback.AdEventListener {
        /**
         * Shared with valdetorNativeCache. Both the success and the failure callback count it
         * down, so the poll there ends either way.
         */
        private final CountDownLatch cached;

        CachePrinter(CountDownLatch cached) {
            this.cached = cached;
        }

        @Override
        public void onReceiveAdVoSucceed(AdsVO adsVO) {
            System.out.println("valdetor cache: onReceiveAdVoSucceed");
            cached.countDown();
        }

        @Override
        public void onReceiveAdSucceed(ZCNative ad) {
            // Only ZCAdvanceNative carries a title and files; any other ad type prints nothing
            // here.
            if (ad instanceof ZCAdvanceNative) {
                ZCAdvanceNative nativeAd = (ZCAdvanceNative) ad;
                System.out.println("valdetor cache: " + nativeAd.getTitle() + ", image " + nativeAd.getImageFile()
                        + ", icon " + nativeAd.getIconFile());
            }
        }

        @Override
        public void onReceiveAdFailed(ZCNative ad) {
            System.out.println("valdetor cache: onReceiveAdFailed " + ad.getErrorsMsg());
            cached.countDown();
        }

        @Override
        public void onShowSucceed(ZCNative ad) {
        }

        @Override
        public void onLandPageShown(ZCNative ad) {
        }

        @Override
        public void onAdClicked(ZCNative ad) {
        }

        @Override
        public void onAdClosed(ZCNative ad) {
        }
    }

    /** cn.evvitra.ad: starts the SDK and prints what it keeps. */
    private void evvitraStart(Application app) {
        // init returns the manager instance, and setTtId is applied to that same instance.
        ADManager manager = ADManager.getInstance().init(app, "example-app");
        manager.setTtId("example-pangle-app");
        System.out.println("evvitra: app " + ADManager.getAppInfo().getAppid() + ", device "
                + ADManager.getDeviceInfo().getModel() + ", debug " + ADManager.isSDKDebug()
                + ", version " + ADManager.getVersionName());
    }

    /** cn.evvitra.ad: one splash and one banner from the ad server's lists, printing their callbacks. */
    private void evvitraSplashAndBanner(LocalServer server) throws Exception {
        // Same port trick as suibBanner: only the port is taken from the server's URL.
        AdRequester.domain =
                "evvitra-ad.example:" + Uri.parse(server.url("/")).getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Setting the container as content view attaches it, and the banner container added later,
        // to the activity's window.
        activity.setContentView(container);
        // One source for the splash. The banner step serves a different list later.
        server.serve("/ad/list", "{\"status\":0,\"data\":[{\"sdkid\":\"109\",\"appid\":\"a\",\"slotid\":\"tt-1\"}]}");
        SplashManager splash = SplashManager.getInstance();
        splash.setSplashViewContainer(container);
        // With false, a splash that fails to show does not jump to a target screen.
        splash.setAutoJumpToTargetWhenShowFailed(false);
        splash.showSplash(activity, "example-splash", printer(SplashViewListener.class, "splash"));
        // Waits for the first /ad/list request.
        wait(server, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // A separate list with one source for the banner.
        server.serve("/ad/list", "{\"status\":0,\"data\":[{\"sdkid\":\"153\",\"appid\":\"h\",\"slotid\":\"hy-1\"}]}");
        FrameLayout bannerContainer = new FrameLayout(activity);
        container.addView(bannerContainer);
        BannerManager.initBanner().setBannerContainer(bannerContainer).getBannerView(
                activity, "example-banner", printer(BannerViewListener.class, "banner"));
        // The request log is cumulative: one /ad/list request came from the splash, so a count of
        // 2 means the banner's list was requested.
        wait(server, 2);
    }

    /** cn.evvitra.ad: the game centre's list from the game server, and the first game opened. */
    private void evvitraGames(LocalServer server) throws Exception {
        server.serve("/list", "{\"list\":{\"top\":[{\"id\":\"g1\",\"name\":\"Puzzle\",\"clk_url\":\"http://play.example/g1\"}],"
                + "\"others\":[{\"id\":\"g2\",\"name\":\"Racing\",\"clk_url\":\"http://play.example/g2\"}]}}");
        // Only the port is taken from the server's URL. The host name and path are fixed, and the
        // path matches the /list route served above.
        ADManager.gameListUrl = "http://api.gamecenter.example:" + Uri.parse(server.url("/")).getPort() + "/list?vmedia=";
        ADManager.getInstance().setMediaID("example-media");
        ADManager.getInstance().getGameInfoList(printer(EvvitraGameInfosCallback.class, "games"));
        // At most 100 rounds of 30 ms. Unlike the other polls, this one does not advance the main
        // looper.
        for (int i = 0; i < 100 && !ADManager.getInstance().hasGame("g1"); i++) {
            Thread.sleep(30);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADManager.getInstance().startH5Game(activity, "g1");
        // Returns the intent that startH5Game launched, or null if none was started, in which case
        // getStringExtra throws.
        Intent game = shadowOf(activity).getNextStartedActivity();
        System.out.println("games: opened " + game.getStringExtra("urlString") + " for " + game.getStringExtra("gameId"));
    }

    /**
     * First polls, up to 100 rounds of 30 ms, until the number of logged requests starting with
     * "/ad/list" reaches lists. Then it always runs 20 more rounds (600 ms of sleep and 200 ms of
     * looper time), so callbacks for the answers get to run.
     */
    private static void wait(LocalServer server, int lists) throws Exception {
        for (int i = 0; i < 100 && server.requests().stream().filter(r -> r.startsWith("/ad/list")).count() < lists; i++) {
            Thread.sleep(30);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A listener that prints each callback it gets. */
    @SuppressWarnings("unchecked")
    private static <T> T printer(Class<T> type, String name) {
        // The proxy implements the interface, and every call prints name, the method and its
        // arguments. It returns null, which suits void callbacks only: a method returning a
        // primitive would throw when the null is unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    System.out.println(name + ": " + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }
}
