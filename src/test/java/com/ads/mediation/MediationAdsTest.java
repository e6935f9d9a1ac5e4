/*
 * Tests the mediation layer under Robolectric: a JSON config of slots, each with an ordered list
 * of DSP flows, decides which engine fills splash, interstitial, native, reward and banner ads.
 * The @Before method serves that config from a private local server, points the SDK at the server
 * and waits until the config is parsed. Flows with unsupported DSP names or blank unit ids fail,
 * and loading moves on to the next flow. Loads advance through main-looper tasks, so the tests
 * idle the looper, and full-screen ads are checked by building the activity the show call started.
 */
package com.ads.mediation;

import static standin.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.api.AdParams;
import com.ads.api.InterstitialAd;
import com.ads.api.InterstitialAdCallback;
import com.ads.api.MediationBannerAd;
import com.ads.api.MediationRewardAd;
import com.ads.api.MediationRewardListener;
import com.ads.api.NativeAd;
import com.ads.api.NativeAdCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.android.ZYTMediationSDK;
import mobi.android.base.ComponentHolder;
import mobi.android.base.NativeAdViewBinder;
import mobi.android.base.SplashListener;
import mobi.android.base.StormAdOption;
import mobi.android.dsp.DspInterstitialByNativeActivity;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {
    private final LocalServer server = new LocalServer();
    private final List<String> events = new ArrayList<>();
    private Activity host;

    public MediationAdsTest() throws Exception {
    }

    /**
     * Builds one slot entry whose slot_id is the key prefixed with id_, the form callbacks report,
     * as in id_reward.
     */
    static String slot(String key, String flows) {
        return "{\"slot_id\":\"id_" + key + "\",\"slot_key\":\"" + key + "\",\"slot_name\":\"" + key
                + "\",\"open_status\":true,\"sequence_flow\":[" + flows + "]}";
    }

    static String flow(String dsp, String unit) {
        // Every flow gets a 3000 ms timeout.
        return "{\"dsp_name\":\"" + dsp + "\",\"ad_unit_id\":\"" + unit + "\",\"timeout\":3000}";
    }

    @Before
    public void start() throws Exception {
        // Several slots put a failing flow first, either an unsupported DSP name or a blank unit
        // id, so the tests can see the fallback to a later flow or the final no-fill.
        server.serve("/config", "{\"code\":0,\"version\":\"1\",\"update_interval\":3600,"
                + "\"init_info\":[{\"name\":\"zyt\",\"appid\":\"zyt-key\"}],\"slot_list\":["
                + slot("splash", flow("FYBER_REWARD", "f1") + "," + flow("ZYT_NATIVE", " ") + "," + flow("ZYT_NATIVE", "s1")) + ","
                + slot("splash_empty", flow("ZYT_NATIVE", " ")) + ","
                + slot("inter", flow("ZYT_INTERSTITIAL", " ") + "," + flow("ZYT_INTERSTITIAL", "i1")) + ","
                + slot("inter_empty", flow("ZYT_REWARD", "r0") + "," + flow("ZYT_INTERSTITIAL", " ")) + ","
                + slot("native", flow("ZYT_NATIVE", "n1")) + ","
                + slot("template", flow("ZYT_NATIVEEXPRESS", "t1")) + ","
                + slot("reward", flow("FYBER_REWARD", "f1") + "," + flow("ZYT_REWARD", "r1")) + ","
                + slot("banner", flow("ZYT_NATIVE", "b1")) + "]}");
        // mHost is static, so it stays set for later tests in the same JVM.
        ZYTMediationSDK.mHost = server.url("");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHolder.setContext(host);
        ComponentHolder.setNoDisplayActivity(host);
        StormAdOption option = new StormAdOption();
        option.adHost = server.url("");
        ConfigManager.init(host, option, () -> { }, () -> { });
        // The config loads asynchronously. Waiting for the last slot, banner, ensures the whole
        // list has been parsed.
        assertTrue(await(() -> ConfigManager.getConfig() != null
                && ConfigManager.getConfig().getSlot("banner") != null));
    }

    @After
    public void stop() {
        server.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean analytics(String event) {
        // Analytics events are read from the Robolectric log under the AnalyticsSdk tag, matched
        // by the event name at the start of the message.
        return ShadowLog.getLogsForTag("AnalyticsSdk").stream().anyMatch(log -> log.msg.startsWith(event));
    }

    /** Starts the full-screen ad that the last show asked for, as Android would. */
    private ActivityController<DspInterstitialByNativeActivity> startedScreen() {
        // The assertion fails the test if the show started some other activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DspInterstitialByNativeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DspInterstitialByNativeActivity.class, intent).setup();
    }

    private SplashListener splashListener() {
        return new SplashListener() {
            @Override
            public void onError(String slotId, String error) {
                events.add("error " + error);
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onAdLoadedAndShow() {
                events.add("shown");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        };
    }

    @Test
    public void splashGoesDownTheFlowsUntilOneShows() {
        FrameLayout container = new FrameLayout(host);
        SplashAdController.loadSplash(host, "splash", container, splashListener());
        // Each flow attempt is posted to the main looper, so a second pass drains the work queued
        // by the first.
        idle();
        idle();
        // The FYBER_REWARD flow reports an error, and the blank-unit flow is skipped without a
        // callback. The s1 flow then shows.
        assertEquals(List.of("error netWork name wrongFYBER_REWARD", "shown"), events);
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        // Advancing the clock by the splash display time dismisses the ad and removes its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZytSplashAdEngine.SHOW_MILLIS));
        assertEquals(List.of("error netWork name wrongFYBER_REWARD", "shown", "clicked", "dismiss"), events);
        assertEquals(0, container.getChildCount());
        assertTrue(analytics("ad_click"));
    }

    @Test
    public void splashWithoutFillEndsInNoFill() {
        SplashAdController.loadSplash(host, "splash_empty", new FrameLayout(host), splashListener());
        idle();
        assertEquals(List.of("error flow no ad filled"), events);
    }

    private InterstitialAdCallback interstitialCallback(InterstitialAd[] loaded) {
        return new InterstitialAdCallback() {
            @Override
            public void onAdLoaded(String placementId, InterstitialAd ad) {
                events.add("loaded " + placementId);
                loaded[0] = ad;
            }

            @Override
            public void onAdClosed(String placementId) {
                events.add("closed " + placementId);
            }

            @Override
            public void onAdClicked(String placementId) {
                events.add("clicked " + placementId);
            }
        };
    }

    @Test
    public void interstitialLoadsFromTheNextFlowAndShowsFullScreen() {
        InterstitialAd[] loaded = new InterstitialAd[1];
        InterstitialLoader.create("inter", interstitialCallback(loaded)).load();
        idle();
        idle();
        // The blank-unit flow fails silently to the caller, logging only ad_error, and i1 loads.
        assertEquals(List.of("loaded inter"), events);
        assertTrue(analytics("ad_error"));

        loaded[0].show();
        ActivityController<DspInterstitialByNativeActivity> screen = startedScreen();
        ((android.view.ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Destroying the full-screen activity reports the close, after the click.
        screen.pause().stop().destroy();
        assertEquals(List.of("loaded inter", "clicked inter", "closed inter"), events);
    }

    @Test
    public void loaderWithoutFillReportsNoFill() {
        // Neither flow can fill this slot, so no callback fires. The failure shows up only as a
        // flow_fail analytics event.
        InterstitialLoader.create("inter_empty", interstitialCallback(new InterstitialAd[1])).load();
        idle();
        assertTrue(events.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSdk").stream().anyMatch(log ->
                log.msg.startsWith("flow_fail") && log.msg.contains("reason=no fill")));
    }

    private NativeAd loadNative(String placement, AdParams params) {
        NativeAd[] loaded = new NativeAd[1];
        NativeLoader.create(placement, params, new NativeAdCallback() {
            @Override
            public void onAdLoaded(String placementId, NativeAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdClosed(String placementId) {
                events.add("closed");
            }

            @Override
            public void onAdClicked(String placementId) {
                events.add("clicked");
            }
        }).load();
        idle();
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    @Test
    public void nativeAdFillsTheHostLayoutWithItsCallToAction() {
        // As the assertions show, text1 receives the title and text2 the call to action.
        NativeAdViewBinder binder = new NativeAdViewBinder(android.R.layout.simple_list_item_2, 0,
                android.R.id.text1, 0, 0, android.R.id.text2);
        FrameLayout container = new FrameLayout(host);
        loadNative("native", new AdParams(-1, -2, binder)).show(container);
        assertEquals("ZYT ad n1", ((TextView) container.findViewById(android.R.id.text1)).getText().toString());
        TextView cta = container.findViewById(android.R.id.text2);
        assertEquals("Install", cta.getText().toString());
        cta.performClick();
        assertEquals(List.of("clicked"), events);
    }

    @Test
    public void nativeTemplateInflatesAtTheGivenSize() {
        FrameLayout container = new FrameLayout(host);
        loadNative("template", new AdParams(320, 250, null)).show(container);
        View template = container.getChildAt(0);
        float density = host.getResources().getDisplayMetrics().density;
        // The template width is given in dp and converted with rounding, so 320 dp becomes 320 px
        // at density 1.0 and 640 px at density 2.0.
        assertEquals((int) (320 * density + 0.5f), template.getLayoutParams().width);
        assertEquals("ZYT ad t1", ((TextView) template.findViewById(R.id.titleTxt)).getText().toString());
        template.findViewById(R.id.ctaTxt).performClick();
        assertEquals(List.of("clicked"), events);
    }

    @Test
    public void rewardLoadsShowsAndRewards() {
        MediationRewardAd[] loaded = new MediationRewardAd[1];
        // The FYBER_REWARD flow fails first and the r1 flow fills.
        RewardLoader.create("reward", (placementId, ad) -> loaded[0] = ad).load();
        idle();
        assertTrue(loaded[0].isReady());
        loaded[0].show(new MediationRewardListener() {
            @Override
            public void onADShow(String slotId) {
                events.add("show " + slotId);
            }

            @Override
            public void onADClick(String slotId) {
                events.add("click " + slotId);
            }

            @Override
            public void onADFinish(String slotId, boolean rewarded) {
                events.add("finish " + slotId + " " + rewarded);
            }
        });
        // Showing consumes the ad, so it is no longer ready.
        assertFalse(loaded[0].isReady());
        ActivityController<DspInterstitialByNativeActivity> screen = startedScreen();
        ((android.view.ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        // The reward listener receives the slot id, not the placement key, and the finish reports
        // the reward as granted.
        assertEquals(List.of("show id_reward", "click id_reward", "finish id_reward true"), events);
    }

    @Test
    public void rewardEngineLoadsThroughTheRegistry() {
        // Index 1 is the ZYT_REWARD flow with unit r1.
        AdConfigBean.SequenceFlow flow = ConfigManager.getConfig().getSlot("reward").getSequenceFlow().get(1);
        ZytRewardAdEngine engine = new ZytRewardAdEngine(host, flow, slotId -> events.add("load " + slotId), null);
        ZytRewardAdManager.getInstance().init();
        // Nothing is cached yet, so the first load returns false and starts a request through the
        // initialised registry. The load callback arrives after idling, and a second loadAd then
        // returns true.
        assertFalse(engine.loadAd("id_reward", 1));
        idle();
        assertEquals(List.of("load id_reward"), events);
        assertTrue(engine.loadAd("id_reward", 1));
        assertTrue(engine.isReady("id_reward"));
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSdk").stream().anyMatch(log ->
                log.msg.startsWith("engine_loaded") && log.msg.contains("dsp=ZYT_REWARD") && log.msg.contains("ad_unit=r1")));
        engine.showAd("id_reward");
        // Showing removes the cached ad for that slot.
        assertFalse(engine.isReady("id_reward"));
    }

    @Test
    public void bannerLoadsAndShowsInTheContainer() {
        AdConfigBean.SequenceFlow flow = ConfigManager.getConfig().getSlot("banner").getSequenceFlow().get(0);
        ZytBannerAd banner = new ZytBannerAd(host, flow, mobi.android.base.DspType.ZYT_NATIVE);
        MediationBannerAd[] loaded = new MediationBannerAd[1];
        banner.bindListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(MediationBannerAd bannerAd) {
                loaded[0] = bannerAd;
            }

            @Override
            public void onAdRequest() {
            }

            @Override
            public void onAdError(String errorCode) {
                events.add("error");
            }

            @Override
            public void onAdFinish(boolean hasReward) {
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        // The load completes on the main looper, so idle before using the loaded banner.
        banner.load();
        idle();
        FrameLayout container = new FrameLayout(host);
        loaded[0].show(container);
        container.getChildAt(0).performClick();
        assertEquals(List.of("show", "click"), events);
    }
}
