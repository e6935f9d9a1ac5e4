/*
 * Drives the SDK's own ads end to end under Robolectric against the base class's local server: the
 * banner, the ad WebView, app downloads, the reward video and the crash handler. The @Before
 * method serves the ad image, empty tracking responses and an ad list naming the own slot.
 * Listener interfaces are replaced with record proxies that append each callback's name to events.
 * Each test then checks the callback order, the next activity started from the application, and
 * the request paths the server saw. Network work is asynchronous, so assertions about requests or
 * callbacks poll through await.
 */
package cn.evvitra.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.MainLooper.await;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvitra.ad.EvvitraTestBase;
import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.CrashHandler;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.video.VideoManager;
import cn.evvitra.ad.utils.DownloadStore;
import cn.evvitra.ad.utils.FileStorage;
import cn.evvitra.ad.utils.download.DownloadAd;
import cn.evvitra.ad.utils.download.DownloadUtils;
import cn.evvitra.ad.view.video.AdVideoView;
import cn.evvitra.ad.view.video.VideoViewActivity;
import cn.evvitra.ad.view.webview.ADWebListener;
import cn.evvitra.ad.view.webview.ADWebView;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import cn.evvitra.ad.view.webview.WebViewConfig;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest extends EvvitraTestBase {
    /**
     * Callback names in call order, appended by every record proxy. JUnit creates a new instance
     * per test, so each test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();

    public OwnAdsTest() throws Exception {
    }

    @Before
    public void serveOwnAds() throws Exception {
        // The bundled default drawable is served as the ad image so that decoding it succeeds and
        // the ad can report that it was shown.
        server.serve("/img/ad.png", 200, Files.readAllBytes(Paths.get("src/main/res/drawable/evvitra_default_image.png")),
                "Content-Type", "image/png");
        for (String path : new String[] {"/track/clk", "/track/dp", "/track/start", "/track/done", "/track/installed",
                "/track/vstart", "/track/vsucc", "/track/wclk", "/track/wpage", "/log/upload"}) {
            server.serve(path, "");
        }
        server.serve("/ad/list", "{\"status\":0,\"data\":[{\"sdkid\":\"0\",\"appid\":\"app\",\"slotid\":\"own\"}]}");
    }

    @SuppressWarnings("unchecked")
    <T> T record(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        });
    }

    Intent nextStarted() {
        // Each call takes one intent off the application's started-activity queue, so calls must
        // match the starts in order.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ownBannerResolvesItsGdtLandingAndOpensItOnClick() throws Exception {
        // The banner is flagged is_gdt, so it fetches this ldp response. The returned dstlink, not
        // the ldp URL, becomes the landing page passed to the web activity.
        server.serve("/ldp", "{\"ret\":0,\"data\":{\"clickid\":\"c-1\",\"dstlink\":\"http://landing.example/app\"}}");
        server.serve("/ad/get", "{\"status\":0,\"w\":320,\"h\":50,\"is_gdt\":true,\"ldp\":\"" + server.url("/ldp")
                + "\",\"imgurl\":\"" + server.url("/img/ad.png") + "\",\"clk_tracking\":[\"" + server.url("/track/clk")
                + "\"],\"conv_tracking\":[{\"track_type\":5,\"url\":\"" + server.url("/track/done?id=__CLICK_ID__")
                + "\"}]}");
        BannerManager.initBanner().setBannerContainer(container)
                .getBannerView(activity, "banner-id", record(BannerViewListener.class));
        // onShowSuccess arrives only after the image has been downloaded and bound.
        assertTrue(await(() -> events.contains("onShowSuccess")));
        BannerView banner = (BannerView) container.getChildAt(0);
        banner.getChildAt(0).performClick();
        // The click callback fires synchronously within performClick, while the click tracking is
        // polled.
        assertTrue(events.contains("onBannerClicked"));
        Intent landing = nextStarted();
        assertEquals(EvviTraWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://landing.example/app", landing.getStringExtra("ldp"));
        assertTrue(await(() -> server.requests().contains("/track/clk")));
    }

    @Test
    public void adWebViewClickTracksAndOpensByItsJumpTypeOrDeepLink() throws Exception {
        // The lists here are the click, deep-link and page tracking URLs. The second argument is
        // the deep link, as the second view below shows.
        WebViewConfig config = new WebViewConfig(0, null, null, Arrays.asList(server.url("/track/wclk")),
                Arrays.asList(server.url("/track/dp")), Arrays.asList(server.url("/track/wpage")));
        ADWebView webView = new ADWebView(activity, config);
        webView.initWebViewClient();
        webView.setWebListener(record(ADWebListener.class));
        webView.loadData("<a href='http://landing.example'>ad</a>", "text/html", "utf-8");
        // Every method of this request answers false, so it is not a main-frame request. The
        // recorded events show it triggers no listener callback before onPageLoaded.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            @Override
            public CharSequence getDescription() {
                return "image missing";
            }
        });
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // Returning true means the view handles the navigation itself. It reports onAdClick and
        // opens the in-app web activity with the URL as its ldp extra.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://landing.example"));
        assertEquals(List.of("onPageLoaded", "onAdClick"), events);
        assertEquals("http://landing.example", nextStarted().getStringExtra("ldp"));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("evvitra-test://open"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "Main";
        // Registering an activity for the deep link makes it resolvable. The second view then
        // starts the deep link instead of the landing page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, app);
        ADWebView deepLinked = new ADWebView(activity, new WebViewConfig(0, "evvitra-test://open", null, null,
                Arrays.asList(server.url("/track/dp")), null));
        deepLinked.initWebViewClient();
        shadowOf(deepLinked).getWebViewClient().shouldOverrideUrlLoading(deepLinked, "http://landing.example");
        assertEquals("evvitra-test://open", nextStarted().getDataString());
        assertTrue(await(() -> server.requests().containsAll(List.of("/track/wclk", "/track/wpage", "/track/dp"))));
    }

    @Test
    public void downloadIsQueuedRecordedInstalledAndTracked() throws Exception {
        Context context = activity.getApplication();
        DownloadAd ad = new DownloadAd();
        ad.setUrl(server.url("/app.apk"));
        ad.setApkName("game");
        ad.setTrackingUrlType5(server.url("/track/done"));
        ad.setTrackingUrlType6(server.url("/track/installed"));
        ad.setTrackingUrlType7(server.url("/track/start"));
        // The returned id is the DownloadManager request id. The ad is stored in DownloadStore
        // under that id as a string, which the completion receiver relies on.
        long id = DownloadUtils.startDownload(context, ad);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.url("/app.apk"), shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        assertEquals("game", ((DownloadAd) DownloadStore.get(context, String.valueOf(id))).getApkName());

        // The completion handler looks for apkName plus .apk in the storage directory, so the file
        // is written there before the broadcast.
        Files.write(new File(FileStorage.getStorageDir(context), "game.apk").toPath(), "apk".getBytes());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast receivers run on the main looper and only act once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = nextStarted();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent carries the APK MIME type and a FileProvider content URI rather
        // than a file URI.
        assertTrue(installer.getData().toString().startsWith("content://cn.evvitra.ad.fileprovider/"));

        ad.setPackageName("com.example.game");
        // The stored ad is matched against installs by package name. An unrelated package must
        // leave it in place, while the matching one sends the tracking and removes it.
        DownloadStore.put(context, "data", ad);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(DownloadStore.get(context, "data"));
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(await(() -> server.requests().containsAll(List.of("/track/start", "/track/done", "/track/installed"))));
        // The pause lets a repeated install report arrive, if there were one, before the check
        // that it was sent exactly once.
        Thread.sleep(200);
        assertEquals(1, server.requests().stream().filter(r -> r.equals("/track/installed")).count());
        assertEquals(null, DownloadStore.get(context, "data"));
    }

    @Test
    public void ownRewardVideoDownloadsPlaysScaledOpensOnTapShowsItsEndImageRewardsAndCloses() throws Exception {
        server.serve("/media/v.mp4", 200, "video".getBytes());
        server.serve("/ad/get", "{\"status\":0,\"tagid\":\"own-video\",\"vtype\":2,\"ldp\":\"http://landing.example\","
                + "\"imp_tracking\":[\"" + server.url("/track/imp?ms=__PLAY_MSEC__") + "\"],\"imgurl\":\"" + server.url("/img/ad.png") + "\",\"clk_tracking\":[\"" + server.url("/track/clk") + "\"],"
                + "\"video\":{\"url\":\"" + server.url("/media/v.mp4") + "\",\"vm_p_start\":[\"" + server.url("/track/vstart")
                + "\"],\"vm_p_succ\":[\"" + server.url("/track/vsucc") + "\"]}}");
        VideoManager manager = VideoManager.getInstance();
        // The scaling model set here is the one that the size assertions below check.
        manager.setAdScalingModel(4097);
        manager.getEvviTraVideoView(activity, "video-id", record(VideoViewListener.class));
        assertTrue(await(() -> events.contains("onLoadVideo")));
        assertTrue(manager.isReady());
        manager.showVideo();
        Intent intent = nextStarted();
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().visible().get();
        AdVideoView videoView = player.findViewById(R.id.adVideoView);
        VideoView video = (VideoView) videoView.getChildAt(0);
        // A 400 by 100 video has a 4:1 ratio, so the video keeps the view's width and gets a
        // quarter of it as height. For example, a 720-pixel view gives a height of 180.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 400;
            }

            @Override
            public int getVideoHeight() {
                return 100;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The play-time macro in the impression URL is substituted before sending, as the exact
        // path shows.
        assertTrue(await(() -> server.requests().contains("/track/imp?ms=")));
        assertTrue(videoView.getWidth() > 0);
        assertEquals(videoView.getWidth(), video.getWidth());
        assertEquals(Math.round(videoView.getWidth() / 4f), video.getHeight());

        // A tap on the player opens the landing page in the in-app web activity.
        videoView.performClick();
        assertEquals("http://landing.example", nextStarted().getStringExtra("ldp"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        View endImage = player.findViewById(R.id.iv_evvitra_reward_end_image);
        // The end image appears asynchronously after completion.
        assertTrue(await(() -> endImage.getVisibility() == View.VISIBLE));
        ViewGroup close = player.findViewById(R.id.rl_evvitra_reward_closed);
        close.getChildAt(0).performClick();
        assertTrue(player.isFinishing());
        // The reward is verified after the finish and before the close, and the close both
        // finishes the activity and reports onVideoClosed.
        assertEquals(List.of("onLoadVideo", "onVideoPlayStart", "onVideoClicked", "onVideoFinish", "onRewardVerify",
                "onVideoClosed"), events);
        assertTrue(await(() -> server.requests().containsAll(List.of("/track/vstart", "/track/clk", "/track/vsucc"))));
    }

    @Test
    public void crashIsWrittenToTheErrorLogAndUploaded() throws Exception {
        // Enabling exceptions installs CrashHandler as the default uncaught-exception handler, as
        // asserted below.
        ADManager.getInstance().setException(true);
        SecurityManager before = System.getSecurityManager();
        // This manager allows everything except exit, which it turns into an exception carrying
        // the status. That lets the handler's exit be observed without ending the test JVM. The
        // previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            exit = expected.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The handler writes one file into the ErrorLog directory containing the exception, and
        // then uploads it.
        File[] logs = new File(FileStorage.getStorageDir(activity), "ErrorLog").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
        assertTrue(await(() -> server.requests().stream().anyMatch(r -> r.startsWith("/log/upload"))));
    }
}
