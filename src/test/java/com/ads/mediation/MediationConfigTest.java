/*
 * Tests that ConfigManager loads a mediation config from a local HTTP server, accepts a later
 * AES-encrypted body, and keeps its last config when the server answers with code 102. It also
 * tests that ZytRewardAdManager initializes only once a config supplies an app id, and that
 * AdInfoCenter logs a newly created ad activity as an impression or a function_close event. The
 * first two tests start the manager through start(), which counts update callbacks and init
 * successes in two atomic counters. They then call afterSync to push the clock past the sync
 * interval so that further downloads happen.
 */
package com.ads.mediation;

import static standin.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.belromex.jdn.plugin.config.ConfigUpdateMgr;
import com.belromex.jdn.plugin.securestore.KeyedCipher;
import com.belromex.jdn.plugin.securestore.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mobi.android.ZYTMediationSDK;
import mobi.android.ZYTSDK;
import mobi.android.base.ComponentHolder;
import mobi.android.base.StormAdOption;
import mobid.anasutil.anay.lited.AnalyticsSdk;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MediationConfigTest {
    /**
     * KEY and IV are 16 bytes each, the AES-128 key length and the CBC block size. They encrypt
     * the served body and, Base64-encoded, also go to the manager as pubKey and pubIv.
     */
    static final byte[] KEY = "0123456789abcdef".getBytes();
    static final byte[] IV = "fedcba9876543210".getBytes();

    private final LocalServer server = new LocalServer();
    /**
     * Incremented by the init-success callback; the tests assert it stays at one across later
     * config updates.
     */
    private final AtomicInteger initSuccess = new AtomicInteger();
    /**
     * Incremented by the update callback, which also asserts that it runs on the main looper.
     */
    private final AtomicInteger updates = new AtomicInteger();

    public MediationConfigTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
        // Turns the analytics upload switch back on after the activity test turns it off, because
        // this static SDK state outlives a single test.
        AnalyticsSdk.setUploadInstallAndAds(true);
    }

    /**
     * Builds a config with one slot keyed splash_key and an update_interval of 60 seconds.
     * initInfo is spliced in raw before slot_list, so a non-empty value must end with a comma, as
     * in the second test.
     */
    static String config(String version, String initInfo) {
        return "{\"code\":0,\"version\":\"" + version + "\",\"update_interval\":60," + initInfo
                + "\"slot_list\":[{\"slot_id\":\"s1\",\"slot_key\":\"splash_key\",\"slot_name\":\"Splash\","
                + "\"open_status\":true,\"sequence_flow\":[{\"dsp_name\":\"ZYT_NATIVE\",\"ad_unit_id\":\"u1\"}]}]}";
    }

    private void start(String pubKey) {
        StormAdOption option = new StormAdOption();
        option.adHost = server.url("");
        option.pubKey = pubKey;
        // The first test passes a key even though its first served body is plain JSON, so the
        // manager has to accept both plain and encrypted bodies.
        option.pubIv = Base64.encodeToString(IV, Base64.NO_WRAP);
        ConfigManager.init(RuntimeEnvironment.getApplication(), option, () -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            updates.incrementAndGet();
        }, initSuccess::incrementAndGet);
    }

    /**
     * Moves the clock on by sync intervals until the condition holds. The stored time of the last
     * download is real time, so it is set back as if the config's minute had passed.
     */
    static boolean afterSync(Callable<Boolean> condition) throws Exception {
        // Runs at most ten rounds. Each round resets interval_key, skips 61 s on SystemClock, then
        // polls up to ten times, mixing 50 ms real sleeps with 100 ms of main-looper time so the
        // download thread and the main-thread callbacks both get to run.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            // Writing 0 under interval_key in the storm_config_service store, opened with this
            // cipher key, makes the last download look long past.
            new PrefsStore(RuntimeEnvironment.getApplication(), "storm_config_service",
                    new KeyedCipher("EXPIRY_CIPHER_KEY_PLACEHOLDER")).edit().putLong("interval_key", 0).apply();
            // 61000 ms is one second more than the 60-second update_interval that config() sets.
            SystemClock.sleep(61000);
            for (int j = 0; j < 10 && !condition.call(); j++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        return condition.call();
    }

    @Test
    public void configComesPlainOrEncryptedAndStaysOnNotChanged() throws Exception {
        server.serve("/config", config("1", ""));
        start(Base64.encodeToString(KEY, Base64.NO_WRAP));
        assertTrue(await(() -> updates.get() > 0));
        assertEquals(1, initSuccess.get());
        assertEquals("s1", ConfigManager.getConfig().getSlot("splash_key").getSlotId());
        // The update_interval of 60 seconds from the config becomes the provider's sync interval
        // of 60000 ms.
        assertEquals(60000L, ConfigUpdateMgr.getInstance().getConfigSource("storm_config_service").getProvider().getSyncInterval());

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // Encrypts the second config with the same key and IV given in start(), so the update only
        // lands if the manager decrypts AES/CBC/PKCS5 bodies; the slot id changes from s1 to s2 to
        // show the change.
        server.serve("/config", 200, cipher.doFinal(config("2", "").replace("s1", "s2").getBytes("utf-8")));
        int before = updates.get();
        assertTrue(afterSync(() -> updates.get() > before));
        assertEquals("s2", ConfigManager.getConfig().getSlot("splash_key").getSlotId());
        // A second successful config must not fire the init callback again.
        assertEquals(1, initSuccess.get());

        // A body with code 102 is still fetched. The test waits for the third request (initial,
        // encrypted, this one), then sleeps so any late handling would have landed, and the slot
        // must still be s2.
        server.serve("/config", "{\"code\":102}");
        assertTrue(afterSync(() -> server.requests().size() >= 3));
        Thread.sleep(300);
        assertEquals("s2", ConfigManager.getConfig().getSlot("splash_key").getSlotId());
    }

    @Test
    public void zytNetworkStartsOnlyWithAnAppKey() throws Exception {
        // The static host is set before start, and the assertions below expect it to reach
        // ZYTSDK's option as adHost.
        ZYTMediationSDK.mHost = "http://zyt.example";
        ComponentHolder.setContext(RuntimeEnvironment.getApplication());
        server.serve("/config", config("1", ""));
        start(null);
        assertTrue(await(() -> ConfigManager.getConfig() != null));
        // The first config has no init_info, so init must log init_failed with no_app_key under
        // the AnalyticsSdk tag and leave ZYTSDK's option null.
        ZytRewardAdManager.getInstance().init();
        assertNull(ZYTSDK.getOption());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSdk").stream()
                .anyMatch(log -> log.msg.contains("init_failed") && log.msg.contains("no_app_key")));

        // The second config adds an init_info entry named zyt and changes the slot to s3, which
        // lets afterSync tell when this version has been applied.
        server.serve("/config", config("2", "\"init_info\":[{\"name\":\"zyt\",\"appid\":\"zyt-key\"}],").replace("s1", "s3"));
        assertTrue(afterSync(() -> ConfigManager.getConfig().getSlot("splash_key").getSlotId().equals("s3")));
        ZytRewardAdManager.getInstance().init();
        assertTrue(ZytRewardAdManager.getInstance().isInitialized());
        assertEquals("zyt-key", ZYTSDK.getOption().appId);
        assertEquals("http://zyt.example", ZYTSDK.getOption().adHost);
    }

    /**
     * A separate Activity subclass, so that creating it is seen as an ad screen distinct from the
     * host activity.
     */
    static class AdActivity extends Activity {
    }

    @Test
    public void adActivityIsReportedAsImpressionOrFunctionClose() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // The host is registered as the no-display activity and handed to center.init before any
        // AdActivity is created.
        ComponentHolder.setNoDisplayActivity(host);
        AdInfoCenter center = AdInfoCenter.getInstance();
        center.init(host);

        // With uploads switched off, creating an ad activity must log a function_close event.
        AnalyticsSdk.setUploadInstallAndAds(false);
        Robolectric.buildActivity(AdActivity.class).create();
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSdk").stream().anyMatch(log -> log.msg.startsWith("function_close")));

        AnalyticsSdk.setUploadInstallAndAds(true);
        // Filled pendingInfo turns the next ad activity into an impression event: title is logged
        // as crttitle and platform as network.
        center.pendingInfo.put("action", "ares_med_impression");
        center.pendingInfo.put("title", "Best game");
        center.pendingInfo.put("platform", "zyt");
        Robolectric.buildActivity(AdActivity.class).create();
        assertTrue(await(() -> ShadowLog.getLogsForTag("AnalyticsSdk").stream().anyMatch(log ->
                log.msg.startsWith("ares_med_impression") && log.msg.contains("crttitle=Best game")
                        && log.msg.contains("network=zyt"))));
    }
}
