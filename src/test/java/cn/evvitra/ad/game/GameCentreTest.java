/*
 * Drives the game screen, the game list and the game centre fragment under Robolectric, against
 * the local server that EvvitraTestBase starts. The PageWebView shadow records each script the SDK
 * runs in a page, cut down to the event name, and sent() waits until given names have been
 * recorded. Tests call the page's JavaScript bridge directly, as the page's script would, then
 * check the views the screen adds and the events it sends back. JUnit runs the base class's
 * startSdk before resetGameSettings, so the settings here are applied to an SDK that is already
 * initialised.
 */
package cn.evvitra.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.MainLooper.await;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.evvitra.ad.EvvitraTestBase;
import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGameInfosCallback;
import cn.evvitra.ad.game.javabean.GameListJavaBean;

/**
 * Installing PageWebView as a shadow makes every WebView in these tests record its
 * evaluateJavascript calls, including the one inside the smtt WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameCentreTest.PageWebView.class)
public class GameCentreTest extends EvvitraTestBase {
    /** The page side of a WebView: keeps every script that the SDK runs in it. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static because each WebView gets its own shadow instance, while tests need one list
         * across them all; resetGameSettings clears it before each test.
         */
        static final List<String> events = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Turns javascript:EVVITRA_JSSDK_EVENT.onBannerShowSuccess() into onBannerShowSuccess,
            // the form sent() looks for. A script with arguments or another prefix is kept with
            // those parts still in it.
            events.add(script.replace("javascript:EVVITRA_JSSDK_EVENT.", "").replace("()", ""));
            // The default shadow behaviour still runs, so Robolectric keeps its own record of the
            // script.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * openGame passes this URL as urlString, and bridge() checks it was the last URL loaded.
     */
    static final String GAME = "http://play.example/g1/index.html";
    final List<String> events = PageWebView.events;

    public GameCentreTest() throws Exception {
    }

    @Before
    public void resetGameSettings() {
        // The list is static and outlives a test, so it must be cleared here or a previous test's
        // events could satisfy sent().
        events.clear();
        // x5Bridge looks up evvitra_xwb, so tests that use it rely on XWebview being on; the
        // system WebView test switches it off itself.
        ADManager.getInstance().setMediaID("media").setXWebview(true);
        // Both are put back on before each test; withoutAutoLoadTheGameAdsComeFromTheAdServer
        // turns them off and then expects an /ad/list request.
        EvvitraBannerManager.init().setAutoLoad(true);
        EvvitraSplashManager.init().setAutoLoad(true);
    }

    /**
     * Runs the game screen through create, start and resume with the same urlString and gameId
     * extras that startH5Game is checked to send.
     */
    ActivityController<EvvitraGameActivity> openGame() {
        return Robolectric.buildActivity(EvvitraGameActivity.class,
                new Intent().putExtra("urlString", GAME).putExtra("gameId", "g1")).setup();
    }

    /** The bridge that the page calls, from the WebView that the game screen loaded the page in. */
    EvvitraGameActivity.EvvitraJavaScriptinterface bridge(WebView web) {
        // Fails fast if the screen loaded anything other than GAME into this WebView.
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
        // The page reaches the SDK through the object added under the name EvvitraAndroid; tests
        // call its methods as the page would.
        return (EvvitraGameActivity.EvvitraJavaScriptinterface) shadowOf(web).getJavascriptInterface("EvvitraAndroid");
    }

    EvvitraGameActivity.EvvitraJavaScriptinterface x5Bridge(EvvitraGameActivity game) {
        // The smtt WebView wraps a platform WebView, and the bridge and loaded URL are read from
        // that inner view, the one getView returns.
        return bridge(((com.tencent.smtt.sdk.WebView) game.findViewById(R.id.evvitra_xwb)).getView());
    }

    /**
     * Waits through MainLooper.await until every named event has been recorded, in any order;
     * other events in between, or repeats, don't matter.
     */
    boolean sent(final String... names) throws Exception {
        return await(() -> {
            for (String name : names) {
                if (!events.contains(name)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The JSON the page passes to name an ad; for example ad("87", "gdt-banner") gives
     * {"appid":"app","tagid":"gdt-banner","vsdk":"87"}.
     */
    static String ad(String vsdk, String tagId) {
        return "{\"appid\":\"app\",\"tagid\":\"" + tagId + "\",\"vsdk\":\"" + vsdk + "\"}";
    }

    @Test
    public void gameListComesFromTheGameServerAndOpensTheChosenGame() throws Exception {
        // One top game g1 with GAME as its click URL and one other game g2, so the test can check
        // that both parts of the list are merged.
        server.serve("/list", "{\"list\":{\"top\":[{\"id\":\"g1\",\"name\":\"One\",\"clk_url\":\"" + GAME
                + "\"}],\"others\":[{\"id\":\"g2\",\"clk_url\":\"http://play.example/g2\"}]}}");
        // The manager appends the media id set in resetGameSettings, which gives the request path
        // /list?vmedia=media checked below.
        ADManager.gameListUrl = "http://api.gamecenter.example:" + Uri.parse(server.url("/")).getPort() + "/list?vmedia=";
        final List<Object> answers = new CopyOnWriteArrayList<>();
        EvvitraGameInfosCallback callback = new EvvitraGameInfosCallback() {
            @Override
            public void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> games) {
                answers.add(games);
            }

            @Override
            public void onFailure(IOException e) {
                answers.add(e);
            }
        };
        ADManager manager = ADManager.getInstance();
        manager.getGameInfoList(callback);
        // A second call must also answer; answers.get(1), the list it delivers, is the one checked
        // below.
        manager.getGameInfoList(callback);
        assertTrue(await(() -> answers.size() == 2));
        assertEquals("/list?vmedia=media", server.requests().get(0));
        @SuppressWarnings("unchecked")
        List<GameListJavaBean.ListBean.OthersBean> games = (List<GameListJavaBean.ListBean.OthersBean>) answers.get(1);
        assertEquals(2, games.size());
        assertEquals("g1", games.get(0).getId());
        // The bean handed to the host has an empty clk_url for g1 even though the server sent
        // GAME, and startH5Game below still opens GAME.
        assertEquals("", games.get(0).getClk_url());

        // g2 appears only under others, so hasGame must search that part too; an id that isn't in
        // the list gives false.
        assertTrue(manager.hasGame("g2"));
        assertFalse(manager.hasGame("g9"));
        manager.startH5Game(activity, "g1");
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EvvitraGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GAME, started.getStringExtra("urlString"));
        assertEquals("g1", started.getStringExtra("gameId"));
        // Exactly one activity is started.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        // With the server stopped the request fails, and the failure must reach onFailure as an
        // IOException.
        server.stop();
        manager.getGameInfoList(callback);
        assertTrue(await(() -> answers.size() == 3));
        assertTrue(answers.get(2) instanceof IOException);
    }

    @Test
    public void pageShowsBannerSpotAndSplashOnTheNetworksItNames() throws Exception {
        EvvitraGameActivity game = openGame().get();
        EvvitraGameActivity.EvvitraJavaScriptinterface page = x5Bridge(game);
        assertEquals("1_8.4", page.evvitraSdkVersion());

        // With both flags false the banner goes into evvitra_banner_bottom and the
        // evvitra_ll_function bar is shown.
        page.evvitraBannerShow(ad("87", "gdt-banner"), false, false);
        assertTrue(sent("onBannerRequestSuccess", "onBannerShowSuccess"));
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.evvitra_banner_bottom)).getChildCount());
        assertEquals(View.VISIBLE, game.findViewById(R.id.evvitra_ll_function).getVisibility());
        // With both flags true the banner goes into evvitra_banner_cover instead, and an exposure
        // event is also sent.
        page.evvitraBannerShow(ad("88", "tt-banner"), true, true);
        assertTrue(sent("onBannerExposure"));
        assertEquals(1, ((ViewGroup) game.findViewById(R.id.evvitra_banner_cover)).getChildCount());
        events.clear();
        // A vsdk with no matching network ends in onBannerShowFailed.
        page.evvitraBannerShow(ad("99", "unknown"), false, true);
        assertTrue(sent("onBannerShowFailed"));
        // Cleared because the failure from the previous call would otherwise satisfy the next
        // check.
        events.clear();
        // An empty ad string fails through the same event.
        page.evvitraBannerShow("", false, true);
        assertTrue(sent("onBannerShowFailed"));

        page.evvitraSpotShow(ad("88", "tt-spot"));
        assertTrue(sent("onSpotRequestSuccess", "onSpotShowSuccess"));
        ViewGroup screen = game.findViewById(R.id.evvitra_parent);
        // The child count after the first spot is kept so that the second spot can be shown not to
        // change it.
        int children = screen.getChildCount();
        // Cleared so the first spot's onSpotShowSuccess can't satisfy the next check.
        events.clear();
        page.evvitraSpotShow(ad("87", "gdt-spot"));
        assertTrue(sent("onSpotShowSuccess"));
        // The second spot, from another vsdk, shows without changing the number of children in
        // evvitra_parent.
        assertEquals(children, screen.getChildCount());

        page.evvitraGamePlaySplashShow(ad("87", "gdt-splash"));
        assertTrue(sent("onSplashRequestSuccess", "onSplashShowSuccess"));
        ViewGroup splash = game.findViewById(R.id.evvitra_splash_view);
        // The splash is drawn into evvitra_splash_view, which has one child after success.
        assertEquals(1, splash.getChildCount());
    }

    @Test
    public void pageLoadsThenPlaysARewardVideo() throws Exception {
        EvvitraGameActivity.EvvitraJavaScriptinterface page = x5Bridge(openGame().get());
        // Loading and showing are separate bridge calls for the same ad; the test waits for
        // onLoadVideo before asking for playback.
        page.evvitraRewardVideoLoading(ad("145", "2001"));
        assertTrue(sent("onLoadVideo"));
        page.evvitraRewardVideoShow(ad("145", "2001"));
        assertTrue(sent("onVideoPlayStart"));
    }

    @Test
    public void missionDialogsShowTheNativeAdAndSendTheirButtons() throws Exception {
        EvvitraGameActivity.EvvitraJavaScriptinterface page = x5Bridge(openGame().get());
        // The ad JSON names the native ad shown inside the dialog, and the second argument is the
        // text that evvitra_mission_text must show.
        page.evvitraMissionAccomplishedShow(ad("109", "tt-native"), "Level 2 done");
        assertTrue(sent("onNativeRequestSuccess"));
        // The latest dialog is cast to MissionDialog, so the bridge must open that class.
        MissionDialog dialog = (MissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Level 2 done", ((android.widget.TextView) dialog.findViewById(R.id.evvitra_mission_text)).getText().toString());
        ViewGroup adView = dialog.findViewById(R.id.evvitra_mission_ad);
        assertEquals(1, adView.getChildCount());
        adView.getChildAt(0).performLongClick();
        // The primary button sends onNativeClosed and evvitraDoubleReward but leaves the dialog
        // open; only the home button below closes it, after sending evvitraBackHome.
        dialog.findViewById(R.id.evvitra_mission_primary).performClick();
        assertTrue(sent("onNativeClosed", "evvitraDoubleReward"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.evvitra_mission_home).performClick();
        assertTrue(sent("evvitraBackHome"));
        assertFalse(dialog.isShowing());

        // An empty ad makes the native request fail, yet the failed dialog still opens, with no
        // view in its ad slot.
        page.evvitraMissionFailedShow("", "Try again");
        assertTrue(sent("onNativeRequestFailed"));
        dialog = (MissionDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.evvitra_mission_ad)).getChildCount());
        // On this dialog the secondary button sends evvitraReplay and closes it.
        dialog.findViewById(R.id.evvitra_mission_secondary).performClick();
        assertTrue(sent("evvitraReplay"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void systemWebViewGameStartsShowsTheClickViewAndReportsPlayTime() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<>();
        View clickView = new View(activity);
        // With XWebview off the game loads in the platform WebView evvitra_wb, and the click view
        // must stay hidden until the page has finished loading.
        ADManager.getInstance().setXWebview(false).setClickView(clickView, new EvvitraClickCallback() {
            @Override
            public void onGameStart() {
                calls.add("start");
            }
        });
        // The play time callback receives the game id and seconds; it is expected only once the
        // screen is destroyed, as "g1 0", because the test never moves the clock on.
        ADManager.getInstance().setEvvitraGamePlayTimeCallback((gameId, seconds) -> calls.add(gameId + " " + seconds));
        ActivityController<EvvitraGameActivity> controller = openGame();
        EvvitraGameActivity game = controller.get();
        EvvitraGameWebView web = game.findViewById(R.id.evvitra_wb);
        bridge(web);
        assertEquals(View.INVISIBLE, clickView.getVisibility());

        // Robolectric never finishes loading a page itself, so the client's onPageFinished is
        // called by hand; it must call onGameStart once and show the click view.
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME);
        assertEquals("[start]", calls.toString());
        assertEquals(View.VISIBLE, clickView.getVisibility());

        shadowOf(web).pushEntryToHistory(GAME);
        shadowOf(web).pushEntryToHistory("http://play.example/g1/level2.html");
        shadowOf(web).setCanGoBack(true);
        // With two history entries and canGoBack set, back must go back within the WebView to GAME
        // rather than leave the screen.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GAME, web.getUrl());
        // Refresh must load GAME again.
        game.findViewById(R.id.evvitra_iv_refresh).performClick();
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
        game.findViewById(R.id.evvitra_iv_closed).performClick();
        assertTrue(game.isFinishing());
        // The screen is finishing but its lifecycle has to be run through destroy before the play
        // time is reported.
        controller.pause().stop().destroy();
        assertEquals("[start, g1 0]", calls.toString());
    }

    @Test
    public void withoutAutoLoadTheGameAdsComeFromTheAdServer() throws Exception {
        // The list holds one source for vsdk 87 whatever tag the page names; with auto-load off,
        // both the banner and the splash must come from it.
        server.serve("/ad/list", "{\"status\":0,\"data\":[{\"sdkid\":\"87\",\"appid\":\"app\",\"slotid\":\"gdt-banner\"}]}");
        EvvitraBannerManager.init().setAutoLoad(false);
        EvvitraSplashManager.init().setAutoLoad(false);
        EvvitraGameActivity game = openGame().get();
        EvvitraGameActivity.EvvitraJavaScriptinterface page = x5Bridge(game);
        page.evvitraBannerShow(ad("87", "banner-tag"), false, false);
        assertTrue(sent("onBannerShowSuccess"));
        assertTrue(server.requests().get(0).startsWith("/ad/list"));

        page.evvitraGamePlaySplashShow(ad("87", "splash-tag"));
        assertTrue(sent("onSplashShowSuccess"));
        View splash = game.findViewById(R.id.evvitra_splash_view);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Without any click, the splash is expected to close, send onSplashClosed and
        // onSplashToActivity, and have its view set to GONE.
        assertTrue(sent("onSplashClosed", "onSplashToActivity"));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void gameCentreFragmentLoadsTheMediaGameListAndOpensAGame() {
        // getJsAD only starts EvvitraJsActivity, and Robolectric doesn't run started activities,
        // so the test builds it from the recorded intent.
        ADManager.getInstance().getJsAD(activity);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EvvitraJsActivity.class.getName(), started.getComponent().getClassName());
        EvvitraJsActivity centre = Robolectric.buildActivity(EvvitraJsActivity.class, started).setup().get();
        // The fragment is read back through ADManager, so setting up the activity must leave it
        // there, with a WebView as its view.
        EvvitraFragment fragment = ADManager.getInstance().getEvvitraFragment();
        WebView list = (WebView) fragment.getView();
        // The list page is GAME_LIST_URL followed by the media id set in resetGameSettings.
        assertEquals(EvvitraFragment.GAME_LIST_URL + "media", shadowOf(list).getLastLoadedUrl());
        // A game URL is taken over (true), and the centre starts a game screen with that URL
        // instead.
        assertTrue(shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, GAME));
        assertEquals(GAME, shadowOf(centre).getNextStartedActivity().getStringExtra("urlString"));
    }
}
