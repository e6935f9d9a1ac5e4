/*
 * Hosts an H5 game page in one of two WebViews and connects it to several ad types. onCreate reads
 * ADManager's flag once to choose between the android.webkit view and the com.tencent.smtt view,
 * loads the URL from the intent, and registers a bridge object under the name EvvitraAndroid. The
 * page calls the bridge to request banner, spot, reward video, native (shown inside a mission
 * dialog) and splash ads. Each request either goes to a singleton loader with an inline listener
 * (auto-load mode) or to a manager that calls back into this activity's callback methods. Both
 * paths report results to the page by calling EVVITRA_JSSDK_EVENT.<name>() through sendJsEvent.
 * Bridge calls post their work to parentLayout so views are touched on the UI thread, and
 * onDestroy reports the play time and tears down whichever WebView was used.
 */
package cn.evvitra.ad.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.loader.banner.BannerAdLoader;
import cn.evvitra.ad.game.loader.nativead.NativeAdLoader;
import cn.evvitra.ad.game.loader.splash.SplashAdLoader;
import cn.evvitra.ad.game.loader.spot.SpotAdLoader;
import cn.evvitra.ad.game.loader.video.RewardVideoAdLoader;
import cn.evvitra.ad.game.inter.EvvitraBannerAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraRewardVideoAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraSplashAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraSpotAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import com.google.gson.Gson;
import cn.evvitra.ad.utils.AdLogger;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 广告及游戏加载界面
 */
public class EvvitraGameActivity extends Activity implements EvvitraBannerAdCallBack, EvvitraNativeAdCallBack,
        EvvitraRewardVideoAdCallBack, EvvitraSplashAdCallBack, EvvitraSpotAdCallBack {

    /**
     * 游戏容器
     */
    private RelativeLayout parentLayout;


    /**
     * 初始化当前webView
     */
    private EvvitraGameWebView webView;
    /**
     * The com.tencent.smtt counterpart of webView. Only one of the two is made visible, configured
     * and loaded, and useXWebView decides which one every later method touches.
     */
    private WebView xWebView;
    /**
     * banner 顶部
     */
    private LinearLayout bannerTopLayout;

    /**
     * banner 底部
     */
    private LinearLayout bannerBottomLayout;

    /**
     * banner 覆盖
     */
    private LinearLayout bannerCoverLayout;
    /**
     * 加载失败，重试页面
     */
    private LinearLayout retryLayout;
    /**
     * 开屏
     */
    private LinearLayout splashLayout;

    /**
     * 成就弹窗
     */
    private MissionDialog missionDialog;
    /**
     * 点击获取的view
     */
    private View clickView;

    /**
     * 点击回调
     */
    private EvvitraClickCallback evvitraClickCallback;
    /**
     * Holds clickView as a child. On the android.webkit path it also receives the click callback
     * that webView is bound to.
     */
    private EvvitraSlideView slideView;

    /**
     * 广告按钮显示区域
     */
    private LinearLayout functionLayout;
    /**
     * 刷新按钮
     */
    private ImageView refreshButton;
    /**
     * 关闭页面按钮
     */
    private ImageView closeButton;
    /**
     * 游戏时长回调
     */
    private EvvitraGamePlayTimeCallback gamePlayTimeCallback;
    /**
     * Wall-clock time in milliseconds, set in onCreate. onDestroy subtracts it from the current
     * time and divides by 1000. For example, 95,400 ms gives 95 seconds, because the integer
     * division drops the remainder.
     */
    private long startTime;
    /**
     * 游戏id，用于游戏时长回调
     */
    private String gameId;
    /**
     * banner，spot
     */
    private BannerAdLoader bannerAd;
    /**
     * Holds the loader returned by the latest showSpotAd call. The spot ad is shown in
     * parentLayout, not in one of the banner containers.
     */
    private SpotAdLoader spotAd;
    /**
     * 第一个游戏html，用于返回首页
     */
    private String initialUrl = "";

    /***
     * 当前游戏页
     */
    private String currentUrl = "http://192.168.evvitra_loading_one.evvitra_loading_seven:8848/demo/gameSdk/demo.html";

    /***
     * 成就失败，成就完成需要的数据
     */
    private String missionData;
    /***
     * 判断是否加载错误
     */
    private boolean pageErrored = false;
    /***
     * 判断初始化完成
     */
    private boolean initialized = false;


    /**
     * 用于区分游戏加载方式
     */
    private boolean useXWebView = true;

    /**
     * 渠道类型区分
     */
    private int channel = 1;

    /**
     * 成就状态，错误，失败，成功
     */
    private MissionState missionState = MissionState.Error;

    /***
     * 成就状态类型
     */
    public enum MissionState {
        /**
         * Set by evvitraMissionAccomplishedShow. A native ad result then opens the accomplished
         * dialog (double reward / next level).
         */
        Accomplished,
        /**
         * Set by evvitraMissionFailedShow. A native ad result then opens the failed dialog
         * (resurrection / replay).
         */
        AccomplishedFailed,
        /**
         * Initial state. While it holds, the native callbacks only forward events to the page and
         * open no dialog.
         */
        Error,
    }


    /**
     * Builds the screen. It looks up every view, picks the WebView engine, configures it, adds the
     * JS bridge and loads the game URL. It then reads the click view, the click callback and the
     * play-time callback from the ADManager singleton, starts the play timer and wires the refresh
     * and close buttons.
     */
    @SuppressLint("AddJavascriptInterface, JavascriptInterface")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_game);
        //初始化控件
        parentLayout = findViewById(R.id.evvitra_parent);
        webView = findViewById(R.id.evvitra_wb);
        xWebView = findViewById(R.id.evvitra_xwb);
        bannerTopLayout = findViewById(R.id.evvitra_banner_top);
        bannerBottomLayout = findViewById(R.id.evvitra_banner_bottom);
        bannerCoverLayout = findViewById(R.id.evvitra_banner_cover);
        retryLayout = findViewById(R.id.evvitra_retry);
        splashLayout = findViewById(R.id.evvitra_splash_view);

        functionLayout = findViewById(R.id.evvitra_ll_function);
        slideView = findViewById(R.id.vsv_show);
        refreshButton = findViewById(R.id.evvitra_iv_refresh);
        closeButton = findViewById(R.id.evvitra_iv_closed);
        // The game URL comes from the "urlString" extra. The default value of the field is
        // replaced here.
        currentUrl = getIntent().getStringExtra("urlString");
        AdLogger.log("EvvitraGameActivity", "gameUrl:" + currentUrl);
        // initialUrl keeps this first URL for the rest of the activity's life. Back navigation
        // reloads it, and onPageFinished compares currentUrl with it to decide when to clear the
        // banners.
        initialUrl = currentUrl;
        // The engine is chosen once. sendJsEvent, onKeyDown, onDestroy and the refresh button all
        // branch on this same flag, so it must stay fixed after this point.
        useXWebView = ADManager.getInstance().isXWebview();
        if (useXWebView) {
            xWebView.setVisibility(View.VISIBLE);
            // configSystemWebView applies its settings to the com.tencent.smtt view, and
            // configWebView applies the same settings to the android.webkit view.
            configSystemWebView(xWebView);
            xWebView.setWebViewClient(new XWebClient());
            xWebView.setWebChromeClient(new XChromeClient());
            // The page reaches the bridge as window.EvvitraAndroid. For example,
            // EvvitraAndroid.evvitraSpotShow(json) calls the method of the same name on
            // EvvitraJavaScriptinterface.
            xWebView.addJavascriptInterface(new EvvitraJavaScriptinterface(this),
                    "EvvitraAndroid");
            // Loading starts before the click view and the callbacks are read below. Page
            // callbacks that arrive early can therefore still see them as null.
            xWebView.loadUrl(currentUrl);
        } else {
            webView.setVisibility(View.VISIBLE);
            configWebView(webView);
            webView.setWebViewClient(new WebClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.addJavascriptInterface(new EvvitraJavaScriptinterface(this),
                    "EvvitraAndroid");
            webView.loadUrl(currentUrl);
        }
        // Marks that both the view setup and the first load call have run.
        initialized = true;


        // The click view is provided by the host app through ADManager and may be null. In that
        // case nothing is added to slideView.
        clickView = ADManager.getInstance().getClickView();
        evvitraClickCallback = ADManager.getInstance().getEvvitraClickCallback();

        // The timer starts at creation, so the reported duration also covers page loading and any
        // splash ad.
        startTime = System.currentTimeMillis();
        gamePlayTimeCallback = ADManager.getInstance().getEvvitraGamePlayTimeCallback();
        gameId = getIntent().getStringExtra("gameId");

        AdLogger.log("EvvitraGameActivity", "null == evvitraClickCallback=clickView=" + (null == clickView));
        //添加游戏显示view，隐藏状态
        if (null != clickView) {
            // Added hidden. evvitraGamePlaySplashShow sets it to INVISIBLE again before a splash
            // ad.
            clickView.setVisibility(View.INVISIBLE);
            slideView.addView(clickView);
        }
        AdLogger.log("EvvitraGameActivity", "null == evvitraClickCallback=" + (null == evvitraClickCallback));
        // On the smtt path only the refresh button is wired, and the click callback is not bound
        // to any view.
        if (useXWebView) {
            //设置刷新按钮
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新页面
                    if (null != xWebView) xWebView.loadUrl(currentUrl);
                }
            });
        } else {
            //添加游戏点击直接回调
            if (null != evvitraClickCallback) {
                // Both slideView and the android.webkit view receive the callback; the view
                // binding also takes slideView. The binding happens only when the host app
                // supplied a callback.
                slideView.setEvvitraClickCallback(evvitraClickCallback);
                webView.bindClickCallback(evvitraClickCallback, slideView);
            }
            //设置刷新按钮
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新页面
                    if (null != webView) webView.loadUrl(currentUrl);
                }
            });
        }

        //关闭游戏窗口，返回上级界面
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity leads to onDestroy, which reports the play time and
                // releases the WebView.
                finish();
            }
        });
    }

    /**
     * 添加移动H5配置信息
     */
    private void configWebView(android.webkit.WebView webView) {
        // Configures the android.webkit view. It enables JavaScript, lets scripts open windows,
        // allows file access and zoom with built-in controls, turns on DOM storage and the
        // database, and does not block network images.
        android.webkit.WebSettings webSettings = webView.getSettings();
        AdLogger.log("getUserAgentString", "webSettings.getUserAgentString():" + webSettings.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so the AdLogger debug flag controls remote
            // debugging for every android.webkit WebView in the process. The call is skipped below
            // KitKat, where the method does not exist.
            android.webkit.WebView.setWebContentsDebuggingEnabled(AdLogger.isDebugEnabled(this));
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * Xwebview view 配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configSystemWebView(WebView xWebView) {
        // Mirrors configWebView setting by setting, but on com.tencent.smtt.sdk.WebSettings.
        com.tencent.smtt.sdk.WebSettings xwebSettings = xWebView.getSettings();
        AdLogger.log("getUserAgentString", "XwebSettings.getUserAgentString():" + xwebSettings.getUserAgentString());
        xwebSettings.setJavaScriptEnabled(true);
        xwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The smtt path also calls the static android.webkit method. That call affects system
            // WebViews, not the com.tencent.smtt view itself.
            android.webkit.WebView.setWebContentsDebuggingEnabled(AdLogger.isDebugEnabled(this));
        }
        xwebSettings.setAllowFileAccess(true);
        xwebSettings.setSupportZoom(true);
        xwebSettings.setBuiltInZoomControls(true);
        xwebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        xwebSettings.setDomStorageEnabled(true);
        xwebSettings.setDatabaseEnabled(true);
        xwebSettings.setBlockNetworkImage(false);
    }

    /**
     * 解析json字符，获取广告信息
     */
    public GameAdJavaBean parseGameAd(String data) {
        // Starts with a blank bean so that malformed JSON, for which Gson throws, still returns a
        // usable object. For example, "{tagid:" throws, is logged, and the blank bean comes back.
        // Callers set fields on the result without a null check, and the return below keeps that
        // working.
        GameAdJavaBean gameAdJavaBean = new GameAdJavaBean();
        try {
            gameAdJavaBean = new Gson().fromJson(data, GameAdJavaBean.class);
        } catch (Exception e) {
            AdLogger.log("EvvitraGameActivity", "fomatGameAd Exception:" + e.toString());
        }
        // An empty or null string parses to null; the callers then get the blank bean.
        return gameAdJavaBean != null ? gameAdJavaBean : new GameAdJavaBean();
    }

    /***
     * Banner、自动加载
     */
    private void showBannerAd(GameAdJavaBean gameAdJavaBean, ViewGroup bannerViewGroup) {
        AdLogger.log("EvvitraGameActivity", "getBanner:");
        // When ADManager's test-failure flag is set, the tag id is cleared so the load runs with
        // an empty tag id. Every auto-load method here does the same.
        if (ADManager.getInstance().isTestLoadFailed())
            gameAdJavaBean.setTagid("");
        // The previous banner loader is released before a new one replaces the field. Repeated
        // evvitraBannerShow calls therefore keep only the latest banner.
        if (bannerAd != null) {
            bannerAd.release();
        }
        // BannerAdLoader is reached through getInstance and configured in a chain with a 600x150
        // size and the container chosen by evvitraBannerShow. The listener methods forward each
        // event to the page.
        bannerAd = BannerAdLoader.getInstance()
                .setSize(600, 150)
                .setContainer(bannerViewGroup)
                .load(EvvitraGameActivity.this, gameAdJavaBean, new BannerViewListener() {
                    @Override
                    public void onRequestSuccess(String adId, int width, int height) {
                        AdLogger.log("EvvitraGameActivity", "BanneronRequestSuccess: adId:" + adId + "," + width + "," + height);
                        sendJsEvent("onBannerRequestSuccess()");
                    }

                    @Override
                    public void onRequestFailed(String adId, int code, String message) {
                        AdLogger.log("EvvitraGameActivity", "BanneronRequestFailed: adId:" + adId + "," + code + " : " + message);
                        // A request failure is reported as onBannerShowFailed, so the page
                        // receives the same event for request and show failures.
                        sendJsEvent("onBannerShowFailed()");
                    }

                    @Override
                    public void onShowSuccess(String adId) {
                        AdLogger.log("EvvitraGameActivity", "BanneronShowSuccess: adId:" + adId);
                        sendJsEvent("onBannerShowSuccess()");
                    }

                    @Override
                    public void onShowFailed(String adId, int code, String message) {
                        AdLogger.log("EvvitraGameActivity", "BanneronShowFailed: adId:" + adId + "," + code + "," + message);
                        sendJsEvent("onBannerShowFailed()");
                    }

                    @Override
                    public void onBannerClicked(String adId) {
                        AdLogger.log("EvvitraGameActivity", "BanneronBannerClicked: adId:" + adId);
                        sendJsEvent("onBannerClicked()");
                    }

                    @Override
                    public void onExposure(String adId) {
                        AdLogger.log("EvvitraGameActivity", "BanneronExposure: adId:" + adId);
                        sendJsEvent("onBannerExposure()");
                    }

                    @Override
                    public void onBannerClose(String adId) {
                        AdLogger.log("EvvitraGameActivity", "BanneronBannerClose: adId:" + adId);
                        sendJsEvent("onBannerClose()");
                    }

                });
    }

    /***
     * Spot、自动加载
     */
    private void showSpotAd(GameAdJavaBean gameAdJavaBean) {
        AdLogger.log("EvvitraGameActivity", "getSpot:");
        if (ADManager.getInstance().isTestLoadFailed())
            gameAdJavaBean.setTagid("");
        // The spot ad uses the whole game container, parentLayout, with a 600x600 size. Unlike the
        // banner, no release call comes first here.
        spotAd = SpotAdLoader.getInstance()
                .setContainer(parentLayout)
                .setSize(600, 600)
                .load(EvvitraGameActivity.this, gameAdJavaBean, new SpotViewListener() {
                    @Override
                    public void onRequestSuccess(String adId, int width, int height, int adType) {
                        AdLogger.log("EvvitraGameActivity", "SpotonRequestSuccess: adId:" + adId + "," + width + "," + height);
                        sendJsEvent("onSpotRequestSuccess()");
                    }

                    @Override
                    public void onShowSuccess(String adId) {
                        AdLogger.log("EvvitraGameActivity", "SpotonShowSuccess: adId:" + adId);
                        sendJsEvent("onSpotShowSuccess()");
                    }

                    @Override
                    public void onShowFailed(String adId, int code, String message) {
                        AdLogger.log("EvvitraGameActivity", "SpotonShowFailed: adId:" + adId + "," + code + "," + message);
                        sendJsEvent("onSpotShowFailed()");
                    }

                    @Override
                    public void onSpotClicked(String adId) {
                        AdLogger.log("EvvitraGameActivity", "SpotonSpotClicked: adId:" + adId);
                        sendJsEvent("onSpotClicked()");
                    }

                    @Override
                    public void onSpotClosed(String adId) {
                        AdLogger.log("EvvitraGameActivity", "SpotonSpotClosed: adId:" + adId);
                        sendJsEvent("onSpotClosed()");
                    }

                    @Override
                    public void onRequestFailed(String adId, int code, String message) {
                        AdLogger.log("EvvitraGameActivity", "SpotonRequestFailed: adId:" + adId + "," + code + "," + message);
                        // A request failure is reported as onSpotShowFailed, the same event as a
                        // show failure, so the page cannot tell the two apart.
                        sendJsEvent("onSpotShowFailed()");
                    }
                });
    }

    /***
     * Video、自动加载
     */
    private void showRewardVideo(GameAdJavaBean gameAdJavaBean) {
        AdLogger.log("EvvitraGameActivity", "getVideo:");
        if (ADManager.getInstance().isTestLoadFailed())
            gameAdJavaBean.setTagid("");
        // Releases whatever the singleton loader still holds before setting the size and loading
        // again. Each evvitraRewardVideoLoading call therefore starts a fresh load; the size set
        // next is 1080x1920.
        RewardVideoAdLoader.getInstance().release();
        RewardVideoAdLoader.getInstance()
                .setSize(1080, 1920);
        // Only loads. playRewardVideo shows the ad later, once isLoaded is true.
        RewardVideoAdLoader.getInstance().load(EvvitraGameActivity.this, gameAdJavaBean, new VideoViewListener() {
            @Override
            public void onLoadVideo(String adId) {
                AdLogger.log("EvvitraGameActivity", "onLoadVideo：adId=" + adId + "+++" + RewardVideoAdLoader.getInstance().isLoaded());
                sendJsEvent("onLoadVideo()");
            }

            @Override
            public void onVideoPlayStart(String adId) {
                sendJsEvent("onVideoPlayStart()");
                AdLogger.log("EvvitraGameActivity", "onVideoPlayStart：adId=" + adId);
            }

            @Override
            public void onVideoPlayFailed(String adId, int code, String message) {
                // A playback failure closes the mission dialog and then sends onRewardVerify
                // followed by onVideoClosed. The page receives the same reward event as a verified
                // view.
                dismissMissionDialog();
                sendJsEvent("onRewardVerify()");
                sendJsEvent("onVideoClosed()");
                AdLogger.log("EvvitraGameActivity", "onVideoPlayFailed:" + "adId=" + adId + "code=" + code + "msg=" + message);
            }

            @Override
            public void onVideoClosed(String adId) {
                // Several video outcomes call dismissMissionDialog, which closes a mission dialog
                // left open by the double-reward or resurrection buttons.
                dismissMissionDialog();
                sendJsEvent("onVideoClosed()");
                AdLogger.log("EvvitraGameActivity", "onVideoClosed:" + "adId=" + adId);
            }

            @Override
            public void onVideoClicked(String adId) {
                sendJsEvent("onVideoClicked()");
                AdLogger.log("EvvitraGameActivity", "onVideoClicked:" + "adId=" + adId);
            }

            @Override
            public void onVideoFinish(String adId) {
                dismissMissionDialog();
                sendJsEvent("onVideoFinish()");
                AdLogger.log("EvvitraGameActivity", "onVideoFinish：adId=" + adId);
            }

            @Override
            public void onRewardVerify(String adId) {
                dismissMissionDialog();
                sendJsEvent("onRewardVerify()");
                AdLogger.log("EvvitraGameActivity", "onRewardVerify：adId=" + adId);
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                // A failed request also closes the mission dialog, so the player is not left on a
                // dialog whose reward video will never play.
                dismissMissionDialog();
                sendJsEvent("onRequestFailed()");
                AdLogger.log("EvvitraGameActivity", "onVideoRequestFailed：adId=" + adId + "code=" + code + "errorMsg=" + message);
            }
        });

    }

    /***
     * Video、播放
     */
    private void playRewardVideo(GameAdJavaBean gameAdJavaBean) {
        // Shows the ad only if the loader reports it is loaded. If it is not, nothing is shown and
        // no event reaches the page, so the page must wait for onLoadVideo before asking to play.
        AdLogger.log("EvvitraGameActivity", "getVideoShow:" + RewardVideoAdLoader.getInstance().isLoaded());
        if (RewardVideoAdLoader.getInstance().isLoaded())
            RewardVideoAdLoader.getInstance().show();
    }

    /***
     * Native、自动加载
     */
    private void showNativeAd(GameAdJavaBean gameAdJavaBean) {
        AdLogger.log("EvvitraGameActivity", "getNativeShow:");
        if (ADManager.getInstance().isTestLoadFailed())
            gameAdJavaBean.setTagid("");
        // Releases the previous native ad before loading a new 640x320 one. The result decides
        // which mission dialog opens.
        NativeAdLoader.getInstance().release();
        NativeAdLoader.getInstance().setSize(640, 320)
                .load(EvvitraGameActivity.this, gameAdJavaBean, new EvvitraNativeAdCallBack() {
                    @Override
                    public void onNativeRequestSuccess(View view) {
                        AdLogger.log("EvvitraGameActivity", "onNativeRequestSuccess: ");
                        sendJsEvent("onNativeRequestSuccess()");
                        // missionState was set by the bridge before this load started. With
                        // Accomplished the ad view goes into the accomplished dialog, with
                        // AccomplishedFailed into the failed dialog, and with Error no dialog
                        // opens.
                        if (missionState == MissionState.Accomplished) {
                            showMissionAccomplished(view);
                        } else if (missionState == MissionState.AccomplishedFailed) {
                            showMissionFailed(view);
                        }
                    }

                    @Override
                    public void onNativeRequestFailed() {
                        AdLogger.log("EvvitraGameActivity", "onNativeRequestFailed: ");
                        sendJsEvent("onNativeRequestFailed()");
                        if (missionState == MissionState.Accomplished) {
                            // When the request fails, the dialog still opens with a null view, so
                            // the player always reaches the mission dialog.
                            showMissionAccomplished(null);
                        } else if (missionState == MissionState.AccomplishedFailed) {
                            showMissionFailed(null);
                        }
                    }

                    @Override
                    public void onNativeShowSuccess() {
                        AdLogger.log("EvvitraGameActivity", "onNativeShowSuccess:");
                        sendJsEvent("onNativeShowSuccess()");
                    }

                    @Override
                    public void onNativeShowFailed() {
                        AdLogger.log("EvvitraGameActivity", "onNativeShowFailed:");
                        sendJsEvent("onNativeShowFailed()");
                        // A show failure falls back to the dialog without an ad, just as a request
                        // failure does.
                        if (missionState == MissionState.Accomplished) {
                            showMissionAccomplished(null);
                        } else if (missionState == MissionState.AccomplishedFailed) {
                            showMissionFailed(null);
                        }
                    }

                    @Override
                    public void onNativeClicked() {
                        AdLogger.log("EvvitraGameActivity", "onNativeClicked:");
                        sendJsEvent("onNativeClicked()");
                    }

                    @Override
                    public void onNativeClosed() {
                        AdLogger.log("EvvitraGameActivity", "onNativeClosed:");
                        sendJsEvent("onNativeClosed()");
                    }

                    @Override
                    public void onNativeInstalled() {
                        AdLogger.log("EvvitraGameActivity", "onNativeInstalled:");
                        sendJsEvent("onNativeInstalled()");
                    }
                });
    }

    /***
     * Splash、自动加载
     */
    private void showSplashAd(GameAdJavaBean gameAdJavaBean) {
        AdLogger.log("EvvitraGameActivity", "getSplashShow:");
        if (ADManager.getInstance().isTestLoadFailed())
            gameAdJavaBean.setTagid("");
        // Releases the previous splash, then clears and reveals splashLayout before loading. The
        // container is empty and visible when the loader places the ad into it.
        SplashAdLoader.getInstance().release();
        if (splashLayout != null) {
            splashLayout.removeAllViews();
            splashLayout.setVisibility(View.VISIBLE);
        }
        // Skipping is turned off for in-game splash ads.
        SplashAdLoader.getInstance().setAllowSkip(false);
        SplashAdLoader.getInstance().setContainer(splashLayout);
        SplashAdLoader.getInstance().load(EvvitraGameActivity.this, gameAdJavaBean, new SplashViewListener() {
            @Override
            public void onRequestSuccess(String adId, int width, int height) {
                AdLogger.log("EvvitraGameActivity", "onSplashRequestSuccess:");
                sendJsEvent("onSplashRequestSuccess()");
            }

            @Override
            public void onRequestFailed(String adId, int code, String message) {
                AdLogger.log("EvvitraGameActivity", "onSplashRequestFailed:" + "adId=" + adId + "+++code=" + code + "+++message=" + message);
                sendJsEvent("onSplashRequestFailed()");
                // On failure hideSplash hides the container, which sends onSplashToActivity, so
                // the game becomes visible again.
                hideSplash();
            }

            @Override
            public void onShowSuccess(String adId) {
                AdLogger.log("EvvitraGameActivity", "onSplashShowSuccess:");
                sendJsEvent("onSplashShowSuccess()");
            }

            @Override
            public void onShowFailed(String adId, int code, String message) {
                AdLogger.log("EvvitraGameActivity", "onShowFailed:" + "adId=" + adId + "+++code=" + code + "+++message=" + message);
                sendJsEvent("onSplashRequestFailed()");
                hideSplash();
            }

            @Override
            public void onSplashClicked(String adId) {
                AdLogger.log("EvvitraGameActivity", "onSplashClicked:");
                sendJsEvent("onSplashClicked()");
            }

            @Override
            public void onSplashClosed(String adId) {
                AdLogger.log("EvvitraGameActivity", "onSplashClosed:");
                // The visibility check stops a second close from sending another onSplashClosed.
                // On the first close the page receives onSplashClosed and then onSplashToActivity
                // from hideSplash.
                if (splashLayout != null && splashLayout.getVisibility() == View.VISIBLE) {
                    sendJsEvent("onSplashClosed()");
                    hideSplash();
                }
            }
        });
    }

    /**
     * 隐藏开屏，并显示游戏
     */
    private void hideSplash() {
        // This guard makes the method idempotent. The first call sends onSplashToActivity and sets
        // the container to GONE, and any later call finds it GONE and does nothing.
        if (splashLayout != null && splashLayout.getVisibility() == View.VISIBLE) {
            AdLogger.log("EvvitraGameActivity", "onSplashToActivity:");
            sendJsEvent("onSplashToActivity()");
            splashLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 发送js方法
     */
    public void sendJsEvent(final String jsMethod) {
        // Runs the call through parentLayout.post so the WebView is touched on the UI thread,
        // whichever thread the ad callback arrives on. After onDestroy sets parentLayout to null,
        // events are dropped.
        if (null != parentLayout) {
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    // For example, sendJsEvent("onBannerClicked()") runs
                    // "javascript:EVVITRA_JSSDK_EVENT.onBannerClicked()" in whichever WebView is
                    // active, so every name passed in must include its parentheses.
                    if (useXWebView) {
                        if (null != xWebView) {
                            // evaluateJavascript exists only from KitKat on. Older devices run the
                            // same script as a javascript: URL through loadUrl, which returns no
                            // value.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The value the script returns is handed to an empty handler, so
                                // nothing here depends on what the page answers.
                                xWebView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + jsMethod,
                                        new ValueCallback() {
                                            @Override
                                            public void onReceiveValue(Object value) {
                                                //此处为 js 返回的结果
                                                handleResult((String) value);
                                            }

                                            public void handleResult(String js) {
                                            }
                                        });

                            } else {
                                xWebView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + jsMethod);
                            }
                        }
                    } else {
                        if (null != webView) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + jsMethod,
                                        new android.webkit.ValueCallback() {
                                            @Override
                                            public void onReceiveValue(Object value) {
                                                //此处为 js 返回的结果
                                                handleResult((String) value);
                                            }

                                            public void handleResult(String js) {
                                            }
                                        });

                            } else {
                                webView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + jsMethod);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示游戏成就完成弹窗
     */
    public void showMissionAccomplished(View nativeView) {
        // Any dialog still showing is closed first, so at most one mission dialog is visible at a
        // time.
        if (null != missionDialog && missionDialog.isShowing()) missionDialog.dismiss();
        missionDialog = new MissionDialog(EvvitraGameActivity.this, R.style.EvvitraCustomDialog);
        missionDialog.initView();
        missionDialog.setPrimaryActionListener(new MissionDialog.ActionListener() {
            @Override
            public void onAction() {
                // The double-reward button leaves the dialog open. The reward video callbacks
                // close it through dismissMissionDialog when the video finishes, fails or is
                // closed.
                sendJsEvent("evvitraDoubleReward()");
            }
        });
        missionDialog.setSecondaryActionListener(new MissionDialog.ActionListener() {
            @Override
            public void onAction() {
                // Next level and home both send their event and then close the dialog.
                sendJsEvent("evvitraNextPass()");
                missionDialog.dismiss();
            }
        });
        missionDialog.setHomeListener(new MissionDialog.HomeListener() {
            @Override
            public void onHome() {
                sendJsEvent("evvitraBackHome()");
                missionDialog.dismiss();
            }
        });
        Window window = missionDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window is as tall as the display in pixels and as wide as its parent. With the
        // transparent background and 50 px side padding, the dialog appears inset from both edges.
        wl.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(wl);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(50, 0, 50, 0);
        showMissionDialog(nativeView);
    }

    /**
     * 显示游戏成就失败弹窗
     */
    public void showMissionFailed(View nativeView) {
        // Built the same way as the accomplished dialog; only the primary and secondary actions
        // send different events.
        if (null != missionDialog && missionDialog.isShowing()) missionDialog.dismiss();
        missionDialog = new MissionDialog(EvvitraGameActivity.this, R.style.EvvitraCustomDialog);
        missionDialog.initView();
        missionDialog.setPrimaryActionListener(new MissionDialog.ActionListener() {
            @Override
            public void onAction() {
                // Like double reward, the resurrection action keeps the dialog open until a reward
                // video callback dismisses it.
                sendJsEvent("evvitraResurrection()");
            }
        });
        missionDialog.setSecondaryActionListener(new MissionDialog.ActionListener() {
            @Override
            public void onAction() {
                sendJsEvent("evvitraReplay()");
                missionDialog.dismiss();
            }
        });
        missionDialog.setHomeListener(new MissionDialog.HomeListener() {
            @Override
            public void onHome() {
                sendJsEvent("evvitraBackHome()");
                missionDialog.dismiss();
            }
        });
        Window window = missionDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(wl);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(50, 0, 50, 0);
        showMissionDialog(nativeView);
    }

    /***
     * 当游戏完成或失败时，显示成就弹窗
     */
    private void showMissionDialog(View nativeView) {
        // Hides the retry layout that the bridge made visible when the mission request arrived.
        // That layout is on screen only while the native ad loads.
        if (retryLayout != null)
            retryLayout.setVisibility(View.GONE);
        if (null != missionDialog) {
            // Passes the missionData string stored by the bridge along with the optional native ad
            // view (null when the ad failed or none was requested).
            missionDialog.show(nativeView, missionData);
        }
    }

    /**
     * 销毁时，回调游戏时长并释放webview
     */
    @Override
    protected void onDestroy() {
        //判断回调是否为空
        if (null != gamePlayTimeCallback)
            gamePlayTimeCallback.gamePlayTimeCallback(gameId, (int) ((System.currentTimeMillis() - startTime) / 1000));
        // The play time was reported just above, before any teardown. Clearing parentLayout also
        // turns later sendJsEvent and bridge calls into no-ops.
        if (null != parentLayout) {
            parentLayout.removeAllViews();
            parentLayout = null;
        }
        //释放滑动处理view
        if (null != slideView) {
            slideView.removeAllViews();
            slideView = null;
        }
        // Closes a mission dialog that is still showing so its window is not left attached to a
        // finishing activity.
        dismissMissionDialog();
        if (null != clickView) clickView = null;
        // Tears down only the WebView that was in use. It detaches the view, stops loading,
        // disables JavaScript, clears history and cache, replaces the content with an empty page,
        // frees memory and finally destroys it.
        if (useXWebView) {
            if (xWebView != null) {
                xWebView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) xWebView.getParent();
                if (null != parent) parent.removeView(xWebView);
                xWebView.stopLoading();
                xWebView.getSettings().setJavaScriptEnabled(false);
                xWebView.clearHistory();
                xWebView.clearCache(true);
                // The empty HTML string replaces the game page so its scripts and media stop
                // before destroy.
                xWebView.loadDataWithBaseURL(null, "", "text/html", "utf-evvitra_loading_eight", null);
                // From JELLY_BEAN_MR2 on the view is blanked with about:blank; older versions use
                // clearView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    xWebView.loadUrl("about:blank");
                } else {
                    xWebView.clearView();
                }
                xWebView.freeMemory();
                xWebView.removeAllViews();
                // Exceptions from destroy are swallowed, so the field is set to null only when
                // destroy returns normally.
                try {
                    xWebView.destroy();
                    xWebView = null;
                } catch (Throwable ex) {
                }
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (null != parent) parent.removeView(webView);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-evvitra_loading_eight", null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("about:blank");
                } else {
                    webView.clearView();
                }
                webView.freeMemory();
                webView.removeAllViews();
                try {
                    webView.destroy();
                    webView = null;
                } catch (Throwable ex) {
                }
            }
        }
        // The base class is called after all cleanup.
        super.onDestroy();
    }

    @Override
    public void onBannerInstalled() {

    }

    /**
     * These callback methods serve the manager path, where the bridge registers this activity
     * through setExposureCallBack. They send the same event names as the loader listeners, so the
     * page sees one set of events in either mode.
     */
    @Override
    public void onBannerShowSuccess() {
        AdLogger.log("EvvitraGameActivity", "onBannerShowSuccess: adId:");
        sendJsEvent("onBannerShowSuccess()");
    }

    @Override
    public void onBannerShowFailed() {
        AdLogger.log("EvvitraGameActivity", "onBannerShowFailed: adId:");
        sendJsEvent("onBannerShowFailed()");
    }

    @Override
    public void onBannerClicked() {
        AdLogger.log("EvvitraGameActivity", "onBannerClicked: ");
        sendJsEvent("onBannerClicked()");
    }

    /**
     * This is reported as onRequestFailed, the same name the loader path uses for a reward video
     * request failure. The mission dialog is not closed here.
     */
    @Override
    public void onRewardVideoRequestFailed() {
        AdLogger.log("EvvitraGameActivity", "RequestFailed：adId=");
        sendJsEvent("onRequestFailed()");
    }

    @Override
    public void onRewardVideoLoadVideo() {
        AdLogger.log("EvvitraGameActivity", "onLoadVideo：adId=");
        sendJsEvent("onLoadVideo()");
    }

    @Override
    public void onRewardVideoInstalled() {
    }

    /**
     * Unlike the loader path, starting playback here closes the mission dialog and also clears the
     * reference, so a later showMission call builds a new one.
     */
    @Override
    public void onRewardVideoPlayStart() {
        if (null != missionDialog && missionDialog.isShowing()) {
            missionDialog.dismiss();
            missionDialog = null;
        }
        sendJsEvent("onVideoPlayStart()");
        AdLogger.log("EvvitraGameActivity", "onVideoPlayStart：adId=");
    }

    /**
     * As on the loader path, a playback failure sends onRewardVerify before onVideoClosed.
     */
    @Override
    public void onRewardVideoPlayFailed() {
        dismissMissionDialog();
        sendJsEvent("onRewardVerify()");
        sendJsEvent("onVideoClosed()");
        AdLogger.log("EvvitraGameActivity", "onVideoPlayFailed:" + "adId=");
    }

    @Override
    public void onRewardVideoClosed() {
        dismissMissionDialog();
        sendJsEvent("onVideoClosed()");
        AdLogger.log("EvvitraGameActivity", "onVideoClosed:" + "adId=");
    }

    @Override
    public void onRewardVideoClicked() {
        sendJsEvent("onVideoClicked()");
        AdLogger.log("EvvitraGameActivity", "onVideoClicked:" + "adId=");
    }

    @Override
    public void onRewardVideoFinish() {
        dismissMissionDialog();
        sendJsEvent("onVideoFinish()");
        AdLogger.log("EvvitraGameActivity", "onVideoFinish：adId=");
    }

    /**
     * Closes the mission dialog and tells the page that the reward was earned.
     */
    @Override
    public void onRewardVideoVerify() {
        dismissMissionDialog();
        sendJsEvent("onRewardVerify()");
        AdLogger.log("EvvitraGameActivity", "onRewardVerify：adId=");
    }

    @Override
    public void onSpotInstalled() {
    }

    @Override
    public void onSpotShowSuccess() {
        AdLogger.log("EvvitraGameActivity", "onShowSuccess: adId:");
        sendJsEvent("onSpotShowSuccess()");
    }

    @Override
    public void onSpotShowFailed() {
        AdLogger.log("EvvitraGameActivity", "onShowFailed: adId:");
        sendJsEvent("onSpotShowFailed()");
    }

    @Override
    public void onSpotClicked() {
        AdLogger.log("EvvitraGameActivity", "onSpotClicked: adId:");
        sendJsEvent("onSpotClicked()");
    }

    @Override
    public void onSpotClosed() {
        AdLogger.log("EvvitraGameActivity", "onSpotClosed: adId:");
        sendJsEvent("onSpotClosed()");
    }

    @Override
    public void onNativeInstalled() {
        AdLogger.log("EvvitraGameActivity", "onNativeInstalled:");
        sendJsEvent("onNativeInstalled()");
    }

    /**
     * The native callbacks mirror the inline listener in showNativeAd: missionState decides
     * whether the accomplished dialog, the failed dialog or no dialog opens.
     */
    @Override
    public void onNativeRequestFailed() {
        AdLogger.log("EvvitraGameActivity", "onNativeRequestFailed: ");
        sendJsEvent("onNativeRequestFailed()");
        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(null);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(null);
        }
    }

    @Override
    public void onNativeRequestSuccess(View view) {
        AdLogger.log("EvvitraGameActivity", "onNativeRequestSuccess: ");
        sendJsEvent("onNativeRequestSuccess()");
        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(view);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(view);
        }
    }

    @Override
    public void onNativeShowSuccess() {
        AdLogger.log("EvvitraGameActivity", "onNativeShowSuccess:");
        sendJsEvent("onNativeShowSuccess()");
    }

    @Override
    public void onNativeShowFailed() {
        AdLogger.log("EvvitraGameActivity", "onNativeShowFailed:");
        sendJsEvent("onNativeShowFailed()");
        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(null);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(null);
        }
    }

    @Override
    public void onNativeClicked() {
        AdLogger.log("EvvitraGameActivity", "onNativeClicked:");
        sendJsEvent("onNativeClicked()");
    }

    @Override
    public void onNativeClosed() {
        AdLogger.log("EvvitraGameActivity", "onNativeClosed:");
        sendJsEvent("onNativeClosed()");
    }

    /**
     * The manager path hands over the splash view. It is placed into a cleared, visible
     * splashLayout, and a null view leaves the layout unchanged.
     */
    @Override
    public void onSplashRequestSuccess(View splashView) {
        AdLogger.log("EvvitraGameActivity", "onSplashRequestSuccess:");
        sendJsEvent("onSplashRequestSuccess()");
        if (splashLayout != null && splashView != null) {
            splashLayout.setVisibility(View.VISIBLE);
            splashLayout.removeAllViews();
            splashLayout.addView(splashView);
        }
    }

    /**
     * Only reports the failure. The splash layout is left as it is, and the manager's later
     * onSplashToActivity is what hides it.
     */
    @Override
    public void onSplashRequestFailed() {
        AdLogger.log("EvvitraGameActivity", "onSplashRequestFailed:");
        sendJsEvent("onSplashRequestFailed()");
    }

    @Override
    public void onSplashInstalled() {
        AdLogger.log("EvvitraGameActivity", "onSplashInstalled:");
        sendJsEvent("onSplashInstalled()");
    }

    @Override
    public void onSplashShowSuccess() {
        AdLogger.log("EvvitraGameActivity", "onSplashShowSuccess:");
        sendJsEvent("onSplashShowSuccess()");
    }

    /**
     * Hides the layout without the visibility check that hideSplash performs, so the event is sent
     * on every call.
     */
    @Override
    public void onSplashToActivity() {
        AdLogger.log("EvvitraGameActivity", "onSplashToActivity:");
        sendJsEvent("onSplashToActivity()");
        if (splashLayout != null) splashLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSplashClicked() {
        AdLogger.log("EvvitraGameActivity", "onSplashClicked:");
        sendJsEvent("onSplashClicked()");
    }

    @Override
    public void onSplashClosed() {
        AdLogger.log("EvvitraGameActivity", "onSplashClosed:");
        sendJsEvent("onSplashClosed()");
    }

    /***
     * 添加webview返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键 时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not step one page back. goBack*WebView jumps to the first history entry or
            // reloads initialUrl, and returning without calling super keeps the activity open.
            if (useXWebView) {
                if (xWebView.canGoBack()) {
                    goBackXWebView();
                    return false;
                }
            } else {
                if (webView.canGoBack()) {
                    goBackWebView();
                    return false;
                }
            }
        }
        // Reached for other keys, or when there is no history to go back to. For the back key, the
        // base class then finishes the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /***
     * 重新恢复界面，判断开屏广告是手动还是自动，手动播放广告显示，自动不需要管
     */
    @Override
    protected void onResume() {
        // In auto mode every resume, including the first after onCreate, asks the singleton splash
        // loader to show. In manual mode the resume is passed to the splash manager instead.
        super.onResume();
        if (EvvitraSplashManager.init().isAutoLoad()) {
            //自动显示
            SplashAdLoader.getInstance().show();
        } else {
            EvvitraSplashManager.init().onResume();
        }
    }

    /***
     * 判断webview返回上一页还是首页
     */
    private void goBackWebView() {
        // Returns to the start of history instead of one step back. For example, with history
        // [start, level1, level2] and current index 2, goBackOrForward(-2) lands on start. Index
        // 0, or a move the view refuses, reloads initialUrl instead.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        AdLogger.log("EvvitraGameActivity",
                "backForwardList: " + (webBackForwardList != null) + "+++" + (webBackForwardList.getSize() != 0));
        if (webBackForwardList.getSize() != 0) {
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0 && null != webView && webView.canGoBackOrForward(-currentIndex)) {
                webView.goBackOrForward(-currentIndex);
            } else {
                if (null != webView) webView.loadUrl(initialUrl);
            }
            // currentUrl is reset so the next onPageFinished matches initialUrl, and the banners
            // are cleared right away as well.
            currentUrl = initialUrl;
            AdLogger.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
            if (null != bannerCoverLayout) bannerCoverLayout.removeAllViews();
            if (null != bannerBottomLayout) bannerBottomLayout.removeAllViews();
            if (null != bannerTopLayout) bannerTopLayout.removeAllViews();
        } else {
            // With an empty history list the start URL is loaded directly. Banners and currentUrl
            // are left for onPageFinished to handle.
            if (null != webView) webView.loadUrl(initialUrl);
        }
    }


    /***
     * 判断Xwebview返回上一页还是首页
     */
    private void goBackXWebView() {
        // Same logic as goBackWebView, using the com.tencent.smtt history list and view.
        com.tencent.smtt.sdk.WebBackForwardList webBackForwardList = xWebView.copyBackForwardList();
        AdLogger.log("EvvitraGameActivity",
                "backForwardList: " + (webBackForwardList != null) + "+++" + (webBackForwardList.getSize() != 0));
        if (webBackForwardList.getSize() != 0) {
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0 && null != xWebView && xWebView.canGoBackOrForward(-currentIndex)) {
                xWebView.goBackOrForward(-currentIndex);
            } else {
                if (null != xWebView) xWebView.loadUrl(initialUrl);
            }
            currentUrl = initialUrl;
            AdLogger.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
            if (null != bannerCoverLayout) bannerCoverLayout.removeAllViews();
            if (null != bannerBottomLayout) bannerBottomLayout.removeAllViews();
            if (null != bannerTopLayout) bannerTopLayout.removeAllViews();
        } else {
            if (null != xWebView) xWebView.loadUrl(initialUrl);
        }
    }

    /***
     * 显示功能按钮区域
     */
    public void showFunctionLayout() {
        // Only a GONE layout is switched to VISIBLE; an INVISIBLE one is left as it is. Each
        // bridge action calls this first.
        if (null != functionLayout && functionLayout.getVisibility() == View.GONE)
            functionLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 隐藏成就
     */
    public void dismissMissionDialog() {
        // Keeps the reference after dismissing, so the showMission methods and
        // onRewardVideoPlayStart can still check isShowing on it.
        if (null != missionDialog && missionDialog.isShowing()) missionDialog.dismiss();
    }


    /**
     * 对h5存在二次跳转的处理
     */
    private class WebClient extends android.webkit.WebViewClient {

        /**
         * Records the target as currentUrl and returns the default result, so the android.webkit
         * view loads the link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            AdLogger.log("EvvitraGameActivity", "shouldOverrideUrlLoading" + url);
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            // Cleared at each page start and set again by onReceivedError.
            pageErrored = false;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            //切换为主页！
            if (initialUrl.equals(currentUrl)) {
                // When the page that finished is the start URL, all three banner containers are
                // emptied, so banners requested on a game page do not remain on the start page.
                if (null != bannerCoverLayout) bannerCoverLayout.removeAllViews();
                if (null != bannerBottomLayout) bannerBottomLayout.removeAllViews();
                if (null != bannerTopLayout) bannerTopLayout.removeAllViews();
            }
            // Any non-empty URL outside the listed game-list and game-center prefixes counts as a
            // game page. Each time such a page finishes, onGameStart is called and the view is
            // marked as played, so reloads or navigation between game pages call it again.
            if (!TextUtils.isEmpty(url) && !useXWebView && !url.startsWith("http://cdn.gamelist-host.example/gamelist.html?") && !url.startsWith("http://api.gamecenter-host.example/game") && !url.startsWith("http://cdn.gamelist-host.example/gamelist")) {
                //游戏开始回调
                if (null != evvitraClickCallback) {
                    evvitraClickCallback.onGameStart();
                    webView.setPlayed(true);
                }
            }
        }

        /**
         * Only calls the platform default, which forwards main-frame errors to the older overload
         * below. That overload is where pageErrored and currentUrl are updated.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageErrored = true;
            AdLogger.log("EvvitraGameActivity", "onReceivedError failingUrl：" + failingUrl);
            // Storing the failing URL makes the refresh button retry that page.
            currentUrl = failingUrl;
        }

        /***
         * https请求验证证书
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            AdLogger.log("EvvitraGameActivity", "onReceivedSslError" + error);
            // Any certificate error cancels the request, so the page stops loading instead of
            // continuing over the connection.
            handler.cancel();
        }
    }

    /***
     * 网页加载进度回调
     */
    public class ChromeClient extends android.webkit.WebChromeClient {

        /**
         * Progress updates are received and ignored.
         */
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        }
    }

    /**
     * 对h5存在二次跳转的处理
     */
    private class XWebClient extends com.tencent.smtt.sdk.WebViewClient {

        /**
         * Loads the URL in the same view itself and returns true. Unlike WebClient, navigation
         * never falls back to the default handling, and currentUrl is updated after the load call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            currentUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Cleared at each page start, as in WebClient.
            pageErrored = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Clears the banners when the start URL finishes. This client does not call
            // onGameStart.
            super.onPageFinished(webView, url);
            //切换为主页！
            if (initialUrl.equals(currentUrl)) {
                if (null != bannerCoverLayout) bannerCoverLayout.removeAllViews();
                if (null != bannerBottomLayout) bannerBottomLayout.removeAllViews();
                if (null != bannerTopLayout) bannerTopLayout.removeAllViews();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            pageErrored = true;
            AdLogger.log("EvvitraGameActivity", "onReceivedError failingUrl：" + failingUrl);
            currentUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancels the request after the default handling, so pages with certificate errors do
            // not load.
            sslErrorHandler.cancel();
        }


    }

    /***
     * 网页加载进度回调
     */
    public class XChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            // Only forwards progress to the default implementation.
            super.onProgressChanged(view, newProgress);
        }
    }

    /***
     * JS调用本地方法
     */
    public class EvvitraJavaScriptinterface {

        /**
         * The activity passed in at registration. The bridge methods work on the outer activity's
         * fields directly.
         */
        Context context;

        public EvvitraJavaScriptinterface(Context c) {
            context = c;
        }

        /**
         * banner广告,auto加载时尺寸为600*150
         */
        @JavascriptInterface
        public void evvitraBannerShow(final String js, final boolean isCover, final boolean isTop) {
            // Runs on the WebView's JavaScript thread. The work is posted to parentLayout so that
            // layout changes and ad loading happen on the UI thread.
            AdLogger.log("EvvitraGameActivity", "evvitraBannerShow:" + js + "isCover=" + isCover + "isTop=" + isTop);
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        ViewGroup bannerViewGroup = null;
                        // isCover puts the banner in the cover layout, aligned to the top or
                        // bottom of the RelativeLayout over the game. Otherwise it goes into the
                        // separate top or bottom LinearLayout, and either way the old banner in
                        // that container is cleared first.
                        if (isCover) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (isTop) {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                if (null != bannerCoverLayout) {
                                    bannerCoverLayout.removeAllViews();
                                    bannerCoverLayout.setLayoutParams(layoutParams);
                                }
                            } else {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                if (null != bannerCoverLayout) {
                                    bannerCoverLayout.removeAllViews();
                                    bannerCoverLayout.setLayoutParams(layoutParams);
                                }
                            }
                            bannerViewGroup = bannerCoverLayout;
                        } else {
                            if (isTop) {
                                if (null != bannerTopLayout) {
                                    bannerTopLayout.removeAllViews();
                                    bannerViewGroup = bannerTopLayout;
                                }
                            } else {
                                if (null != bannerBottomLayout) {
                                    bannerBottomLayout.removeAllViews();
                                    bannerViewGroup = bannerBottomLayout;
                                }
                            }
                            if (null != bannerViewGroup)
                                bannerViewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        // If the chosen container is missing, no ad is requested and the page
                        // receives no event.
                        if (null == bannerViewGroup) return;
                        bannerViewGroup.removeAllViews();

                        AdLogger.log("EvvitraGameActivity", "bannerViewGroup高度：" + bannerViewGroup.getHeight() + "宽度：" + bannerViewGroup.getWidth());
                        GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                        // With the default channel 1 the page's tag id, app id and vsdk pass
                        // through unchanged. Channel 2 replaces all three with fixed values, and
                        // channel 3 clears tag id and app id and sets vsdk to "18".
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_BANNER_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");

                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // In auto-load mode the singleton loader places the banner into
                        // bannerViewGroup. Otherwise the banner manager loads into the same
                        // container and this activity is registered for its callbacks.
                        if (EvvitraBannerManager.init().isAutoLoad()) {
                            showBannerAd(gameAdJavaBean, bannerViewGroup);
                        } else {
                            EvvitraBannerManager.init().loadAd(EvvitraGameActivity.this, bannerViewGroup, gameAdJavaBean.getTagid());
                            EvvitraBannerManager.init().setExposureCallBack(EvvitraGameActivity.this);

                        }
                    }
                });
            }
        }

        /***
         * 半屏插屏广告，600*600
         */
        @JavascriptInterface
        public void evvitraSpotShow(final String js) {
            // Same flow as the banner, but there is no container choice; the spot always goes into
            // parentLayout.
            AdLogger.log("EvvitraGameActivity", "evvitraSpotShow:" + js);
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPOT_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraSpotManager.init().isAutoLoad()) {
                            showSpotAd(gameAdJavaBean);
                        } else {
                            EvvitraSpotManager.init().loadAd(EvvitraGameActivity.this, parentLayout, gameAdJavaBean.getTagid());
                            EvvitraSpotManager.init().setExposureCallBack(EvvitraGameActivity.this);
                        }
                    }
                });
            }
        }

        /***
         * 激励视频、加载广告
         */
        @JavascriptInterface
        public void evvitraRewardVideoLoading(final String js) {
            // The first of two steps: this call loads the video, and evvitraRewardVideoShow later
            // plays it. The page should wait for onLoadVideo between the two.
            AdLogger.log("EvvitraGameActivity", "evvitraRewardVideoLoading:" + js);
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraRewardVideoManager.init().isAutoLoad()) {
                            showRewardVideo(gameAdJavaBean);
                        } else {
                            // On the manager path this activity is registered as the callback
                            // before loadAd is called.
                            EvvitraRewardVideoManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraRewardVideoManager.init().loadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }


        /***
         * 激励视频、广告
         */
        @JavascriptInterface
        public void evvitraRewardVideoShow(final String js) {
            // In auto mode playRewardVideo plays only a loaded ad and silently does nothing
            // otherwise. On the manager path showAd is called with the tag id.
            AdLogger.log("EvvitraGameActivity", "evvitraRewardVideoShow:" + js);
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraRewardVideoManager.init().isAutoLoad()) {
                            playRewardVideo(gameAdJavaBean);
                        } else {
                            EvvitraRewardVideoManager.init().showAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }


        /**
         * 成就完成弹窗, 数据为统一回传
         */
        @JavascriptInterface
        public void evvitraMissionAccomplishedShow(final String js, final String data) {
            // missionData and missionState are set on the JavaScript thread right away, before the
            // posted work runs. They are already in place when the native ad callbacks and
            // showMissionDialog read them.
            AdLogger.log("EvvitraGameActivity", "evvitraMissionAccomplishedShow:" + js + "+++" + data);
            missionData = "";
            missionData = data;
            missionState = MissionState.Accomplished;
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        // The retry layout stays visible while the native ad loads, until
                        // showMissionDialog hides it.
                        retryLayout.setVisibility(View.VISIBLE);

                        //如果广告为空字符，代表没有广告，展示默认样式
                        if (TextUtils.isEmpty(js)) {
                            // An empty ad string means no ad. The page is told the native request
                            // failed and the dialog opens at once without an ad view.
                            sendJsEvent("onNativeRequestFailed()");
                            showMissionAccomplished(null);
                        } else {
                            GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                            if (channel == 2) {
                                gameAdJavaBean.setTagid("YOUR_NATIVE_TAG_ID");
                                gameAdJavaBean.setAppid("YOUR_APP_ID");
                                gameAdJavaBean.setVsdk("17");
                            } else if (channel == 3) {
                                gameAdJavaBean.setTagid("YOUR_TEST_NATIVE_TAG_ID");
                                gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                                gameAdJavaBean.setVsdk("18");
                            }
                            //如果默认会自动加载
                            if (EvvitraNativeManager.init().isAutoLoad()) {
                                showNativeAd(gameAdJavaBean);
                            } else {
                                EvvitraNativeManager.init().setExposureCallBack(EvvitraGameActivity.this);
                                EvvitraNativeManager.init().loadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                            }
                        }
                    }
                });
            }
        }

        /**
         * 成就失败弹窗, 数据为统一回传
         */
        @JavascriptInterface
        public void evvitraMissionFailedShow(final String js, final String data) {
            // Same flow as the accomplished call, but the state is AccomplishedFailed, so the
            // failed dialog opens with its resurrection and replay actions.
            AdLogger.log("EvvitraGameActivity", "evvitraMissionFailedShow:" + js + "+++" + data);
            missionData = "";
            missionData = data;
            missionState = MissionState.AccomplishedFailed;
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        retryLayout.setVisibility(View.VISIBLE);
                        //如果广告为空字符，代表没有广告，展示默认样式
                        if (TextUtils.isEmpty(js)) {
                            sendJsEvent("onNativeRequestFailed()");
                            showMissionFailed(null);
                        } else {
                            GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                            if (channel == 2) {
                                gameAdJavaBean.setTagid("YOUR_NATIVE_TAG_ID");
                                gameAdJavaBean.setAppid("YOUR_APP_ID");
                                gameAdJavaBean.setVsdk("17");
                            } else if (channel == 3) {
                                gameAdJavaBean.setTagid("YOUR_TEST_NATIVE_TAG_ID");
                                gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                                gameAdJavaBean.setVsdk("18");
                            }
                            //如果默认会自动加载
                            if (EvvitraNativeManager.init().isAutoLoad()) {
                                showNativeAd(gameAdJavaBean);
                            } else {
                                EvvitraNativeManager.init().setExposureCallBack(EvvitraGameActivity.this);
                                EvvitraNativeManager.init().loadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                            }
                        }
                    }
                });
            }
        }

        /**
         * Requests a splash ad over the game. An empty string skips the splash entirely and sends
         * no event. Otherwise the click view is hidden, the channel overrides are applied, and the
         * splash goes either to the singleton loader, which shows in splashLayout, or to the
         * splash manager with this activity as callback.
         */
        @JavascriptInterface
        public void evvitraGamePlaySplashShow(final String js) {
            AdLogger.log("EvvitraGameActivity", "evvitraGamePlaySplashShow:" + js);
            if (null != parentLayout) {
                parentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunctionLayout();
                        //如果广告为空字符，代表没有广告，不展示开屏
                        if (TextUtils.isEmpty(js)) {
                            // Returning here leaves splashLayout and clickView untouched.
                            return;
                        }
                        //展示游戏开屏前，隐藏点击view
                        if (null != clickView) clickView.setVisibility(View.INVISIBLE);
                        // clickView was hidden just above, before the splash request starts.
                        GameAdJavaBean gameAdJavaBean = parseGameAd(js);
                        if (channel == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPLASH_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (channel == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        if (EvvitraSplashManager.init().isAutoLoad()) {
                            AdLogger.log("EvvitraGameActivity", "isAutoLoad:" + EvvitraSplashManager.init().isAutoLoad());
                            showSplashAd(gameAdJavaBean);
                        } else {
                            AdLogger.log("EvvitraGameActivity", "LoadAd:" + gameAdJavaBean.getTagid());
                            EvvitraSplashManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraSplashManager.init().loadAd(EvvitraGameActivity.this, gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }

        /***
         * js调用sdk版本
         */
        @JavascriptInterface
        public String evvitraSdkVersion() {
            // Returns a fixed version string to the page. The same number appears in the log line.
            AdLogger.log("EvvitraGameActivity", "getVersionName:8.4");
            return "1_8.4";
        }
    }


}
