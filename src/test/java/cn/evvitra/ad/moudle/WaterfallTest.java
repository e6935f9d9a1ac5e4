package cn.evvitra.ad.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.MainLooper.await;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.moudle.splash.SplashManager;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    final LocalServer server = new LocalServer();
    final List<String> events = new ArrayList<>();
    Activity activity;
    FrameLayout container;

    public WaterfallTest() throws Exception {
    }

    static class Target extends Activity {
    }

    static String source(String sdkid, String slotid) {
        return "{\"sdkid\":\"" + sdkid + "\",\"appid\":\"app-" + sdkid + "\",\"slotid\":\"" + slotid
                + "\",\"req_tracking\":[\"%s/track/req\"],\"resp_tracking\":[\"%s/track/resp\"],"
                + "\"imp_tracking\":[\"%s/track/imp\"],\"clk_tracking\":[\"%s/track/clk?x=__DOWN_X__\"]}";
    }

    void serveList(String... sources) {
        String base = server.url("");
        StringBuilder json = new StringBuilder("{\"status\":0,\"data\":[");
        for (int i = 0; i < sources.length; i++) {
            json.append(i == 0 ? "" : ",").append(sources[i].replace("%s", base));
        }
        server.serve("/ad/list", json.append("]}").toString());
    }

    @Before
    public void start() {
        AdRequester.domain = "evvitra-ad.example:" + Uri.parse(server.url("/")).getPort();
        for (String path : new String[] {"/track/req", "/track/resp", "/track/imp", "/track/clk"}) {
            server.serve(path, "");
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ADManager.getInstance().init(activity.getApplication(), "app");
    }

    @After
    public void stop() {
        server.stop();
    }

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
        serveList(source("87", ""), source("109", "tt-splash"));
        SplashManager manager = SplashManager.getInstance();
        manager.setSplashViewContainer(container);
        manager.setTargetClass(Target.class);
        manager.showSplash(activity, "splash-id", splashListener());
        assertTrue(await(() -> events.contains("show T_tt-splash")));
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(server.requests().contains("/track/clk?x=-999"));
        assertEquals(List.of("request T_tt-splash", "show T_tt-splash", "click T_tt-splash", "closed T_tt-splash"), events);
        assertEquals(Target.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
