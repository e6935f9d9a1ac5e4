/*
 * Central singleton for the ad SDK. init stores the Application, builds AppInfo and DeviceInfo,
 * registers an InstallReceiver for package-added broadcasts, and starts the OAID, X5 and MagicSDK
 * libraries. Each setter that returns ADManager hands back the shared instance, so calls can be
 * chained, and several of them read state that init sets, so init should come first. Game support
 * fetches a list over HTTP into evvitraGameBaseInfos, which startH5Game and hasGame later search
 * for the URL passed to EvvitraGameActivity. Static getters expose AppInfo, DeviceInfo and the
 * debug flags to the rest of the SDK.
 */
package cn.evvitra.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.evvitra.ad.game.EvvitraFragment;
import cn.evvitra.ad.game.EvvitraGameActivity;
import cn.evvitra.ad.game.EvvitraJsActivity;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGameInfosCallback;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;
import cn.evvitra.ad.game.javabean.GameListJavaBean;
import cn.evvitra.ad.game.javabean.EvvitraGameTempInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import cn.evvitra.ad.news.EvvitraWebFragment;
import cn.evvitra.ad.utils.AdLogger;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qs.magic.sdk.MagicSDK;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述: app信息等
 */
public class ADManager {
    /**
     * The single instance, created lazily by getInstance and returned by every setter that returns
     * ADManager.
     */
    private static ADManager manager;
    /**
     * Static so isSDKDebug can read it without an instance. init overwrites it from
     * AdLogger.isDebugEnabled, so setDubug only holds if it is called after init, and it only
     * reaches TTAdSdk if it is set before setTtId.
     */
    private static boolean sdkDebug = false;
    /**
     * Stays null until init; setTtId and setException read it.
     */
    private Application context;
    private View clickView;
    private String mediaID;
    //news
    private boolean isTestLoadFailed = false;
    //game
    private List<EvvitraGameTempInfo> evvitraGameBaseInfos = new ArrayList<>();
    /**
     * Click URL of the last game that hasGame matched; startH5Game uses it to choose its branch.
     */
    private String queryGameUrl;
    //jsad
    private boolean isXWebview = true;//是否使用X5,默认true

    private ADManager() {
    }

    /**
     * 使用给定的appId初始化TTAdSdk
     */
    public ADManager setTtId(String ttId) {
        // A null or empty id configures nothing. The app name comes from context, so init must
        // have run first, and the debug flag is read from sdkDebug at this moment.
        if (!TextUtils.isEmpty(ttId)) {
            TTAdConfig.Builder adConfig = new TTAdConfig.Builder()
                    .appId(ttId)
                    .useTextureView(true)
                    .appName(AdLogger.getAppName(context))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true);
            if (sdkDebug) {
                adConfig.debug(true);
            }
            adConfig.directDownloadNetworkType(4, 3).supportMultiProcess(true);
            TTAdSdk.init(context, adConfig.build());
        }
        return manager;
    }

    /**
     * 取得单例
     *
     * @return ADManager
     */
    public synchronized static ADManager getInstance() {
        // Synchronized so two threads calling this at once cannot create two instances.
        if (manager == null) {
            manager = new ADManager();
        }
        return manager;
    }

    /**
     * 初始化SDK
     *
     * @param app   上下文
     * @param appid 应用的appid
     * @return ADManager
     */
    public ADManager init(Application app, String appid) {
        // Must run before setTtId, setException, setOaid and the static info getters, which read
        // the context or the objects built here.
        context = app;
        sdkDebug = AdLogger.isDebugEnabled(context);
        //app信息
        getInstance().appInfo = AppInfo.newInstance(context, appid);
        //设备信息
        getInstance().deviceInfo = DeviceInfo.create(context);
        //注册安装完成后监听
        InstallReceiver installReceiver = new InstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Each call to init registers a further InstallReceiver, so calling init again would
        // deliver each package-added broadcast to more than one receiver.
        app.registerReceiver(installReceiver, filter);
        //初始化oaid
        try {
            // Each library start sits in its own try block that catches Throwable, so a missing or
            // failing library only logs, and the following steps still run.
            JLibrary.InitEntry(app);
            // When the listener reports support with a non-empty OAID, it replaces the empty value
            // that DeviceInfo.create stored; setOaid can also set it.
            MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    Log.e("ADManager", "OnSupport:b=" + b);
                    if (b && idSupplier != null && !TextUtils.isEmpty(idSupplier.getOAID())) {
                        Log.e("ADManager", "idSupplier.getOAID()=" + idSupplier.getOAID());
                        getInstance().deviceInfo.setOaid(idSupplier.getOAID());
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e("ADManager", "oaid init Exception：" + e.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }
        try {
            //预加载x5内核
            QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Log.e("ADManager", " onViewInitFinished is " + isX5Core);
                }

                @Override
                public void onCoreInitFinished() {
                    Log.e("ADManager", " onCoreInitFinished");
                }
            });
        } catch (RuntimeException e) {
            Log.e("ADManager", "tbs init Exception：" + e.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }
        try {
            //初始化MagicSDK
            MagicSDK.init(app);
        } catch (RuntimeException e) {
            Log.e("ADManager", "tui init Exception：" + e.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }
        return manager;
    }

    /**
     * 是否开启异常捕获，开启后未捕获的异常会记录到txt并上报到服务端
     *
     * @param isOpen 异常捕获是否开启
     * @return 该ADManager
     */
    public ADManager setException(boolean isOpen) {
        // Without init the context is null and nothing happens; passing false does not remove a
        // handler installed earlier.
        if (context != null) {
            if (isOpen) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(context);
            }
        }
        return manager;
    }

    /**
     * 设置是否为调试模式 默认为false
     *
     * @param isDubug 是否为调试模式
     * @return 该ADManager
     */
    public ADManager setDubug(boolean isDubug) {
        sdkDebug = isDubug;
        return manager;
    }

    /**
     * 设置oaid
     */
    public ADManager setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            // deviceInfo exists only after init, so calling this before init throws
            // NullPointerException.
            getInstance().deviceInfo.setOaid(oaid);
        }
        return manager;
    }

    public View getClickView() {
        return clickView;
    }

    /**
     * Stored by setClickView together with clickView and read back through the getter.
     */
    private EvvitraClickCallback evvitraClickCallback;

    public EvvitraClickCallback getEvvitraClickCallback() {
        return evvitraClickCallback;
    }

    /**
     * 处理游戏模块点击逻辑
     *
     * @param clickView          点击的view
     * @param evvitraClickCallback 广告点击回调
     * @return ADManager
     */
    public ADManager setClickView(View clickView, EvvitraClickCallback evvitraClickCallback) {
        this.clickView = clickView;
        this.evvitraClickCallback = evvitraClickCallback;
        return manager;
    }

    public String getMediaID() {
        return mediaID;
    }

    /**
     * 设置媒体id
     *
     * @param mediaID 媒体id
     * @return ADManager
     */
    public ADManager setMediaID(String mediaID) {
        this.mediaID = mediaID;
        // The field is updated first, then destroy is called on the fragment that
        // EvvitraFragment.getFragment returns for the new id.
        EvvitraFragment.getFragment(mediaID).destroy();
        return manager;
    }

    public EvvitraFragment getEvvitraFragment() {
        // Looks up the fragment by the current mediaID, so setMediaID should be called first.
        return EvvitraFragment.getFragment(mediaID);
    }

    public EvvitraWebFragment getEvvitraWebFragment(String newsUrl) {
        // Sets the URL on the instance that EvvitraWebFragment.getInstance returns, and returns
        // it.
        EvvitraWebFragment evvitraWebFragment = EvvitraWebFragment.getInstance();
        evvitraWebFragment.setNewsUrl(newsUrl);
        return evvitraWebFragment;
    }

    public boolean isTestLoadFailed() {
        return isTestLoadFailed;
    }

    public void setTestLoadFailed(boolean testLoadFailed) {
        isTestLoadFailed = testLoadFailed;
    }

    /**
     * 显示jsad，新的Activity
     *
     * @param activity 页面
     */
    public void getJsAD(Activity activity) {
        // Starts EvvitraJsActivity from the caller; a null activity is only logged.
        if (activity != null)
            activity.startActivity(new Intent(activity, EvvitraJsActivity.class));
        else
            Log.e("ADManager", "activity is null");
    }

    public boolean isXWebview() {
        return isXWebview;
    }

    /**
     * @param isXWebview 是否使用X5,默认true
     * @return ADManager
     */
    public ADManager setXWebview(boolean isXWebview) {
        this.isXWebview = isXWebview;
        return manager;
    }

    private AppInfo appInfo;
    private DeviceInfo deviceInfo;

    /**
     * 静态函数，取得app信息
     *
     * @return AppInfo
     */
    public static AppInfo getAppInfo() {
        return getInstance().appInfo;
    }

    /**
     * 静态函数，取得设备信息
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    /**
     * 是否为调试模式
     *
     * @return boolean
     */
    public static boolean isSDKDebug() {
        return sdkDebug;
    }

    /**
     * An instance field reached through static accessors, which create the singleton if needed.
     */
    private boolean urlDebug = false;

    public static boolean isUrlDebug() {
        return getInstance().urlDebug;
    }

    public static void setUrlDebug(boolean urlDebug) {
        getInstance().urlDebug = urlDebug;
    }

    /**
     * 游戏模块
     */
    public void startH5Game(Activity activity, String gameId) {
        // A null activity or an empty id does nothing.
        if (activity == null || TextUtils.isEmpty(gameId)) {
            return;
        }
        // Short-circuit: hasGame only runs when queryGameUrl is non-empty, and it overwrites
        // queryGameUrl with the URL of the match. Example: with queryGameUrl empty and the list
        // holding id "g1", startH5Game(a, "g1") takes the loop and launches with g1's own URL.
        // With queryGameUrl set, the same call goes through hasGame to the else branch. An unknown
        // id launches nothing either way.
        if (TextUtils.isEmpty(queryGameUrl) || !hasGame(gameId)) {
            for (int i = 0; i < evvitraGameBaseInfos.size(); i++) {
                EvvitraGameTempInfo temp = evvitraGameBaseInfos.get(i);
                if (temp != null && gameId.equals(temp.getId())) {
                    // The loop does not break, so an id listed more than once starts one activity
                    // per entry.
                    Intent game = new Intent(activity, EvvitraGameActivity.class);
                    game.putExtra("urlString", temp.getClk_url());
                    game.putExtra("gameId", gameId);
                    activity.startActivity(game);
                }
            }
        } else {
            Intent game = new Intent(activity, EvvitraGameActivity.class);
            game.putExtra("urlString", queryGameUrl);
            game.putExtra("gameId", gameId);
            activity.startActivity(game);
        }
    }

    public boolean hasGame(String gameId) {
        // Empty or null ids are never found.
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        for (int i = 0; i < evvitraGameBaseInfos.size(); i++) {
            EvvitraGameTempInfo temp = evvitraGameBaseInfos.get(i);
            if (temp != null && gameId.equals(temp.getId())) {
                // Besides answering, a match stores its click URL in queryGameUrl as a side
                // effect.
                queryGameUrl = temp.getClk_url();
                return true;
            }
        }
        return false;
    }

    /** The game server's list address, to which the media id is added. */
    public static String gameListUrl = "https://api.gamecenter.example/list?vmedia=";

    /**
     * 游戏接口
     **/
    public void getGameInfoList(EvvitraGameInfosCallback gameInfosCallback) {
        // A new client is built per call. The request URL is gameListUrl followed by mediaID:
        // mediaID "m1" gives ...?vmedia=m1, and a null mediaID is appended as the text null.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(gameListUrl + mediaID);
        request.get();
        Call call = okHttpClient.newCall(request.build());
        // enqueue runs both callbacks on an OkHttp worker thread, so gameInfosCallback is not
        // called on the main thread, and evvitraGameBaseInfos is changed off it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                gameInfosCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                GameListJavaBean gameListJavaBean = AdLogger.parseGameList(responseBody);
                List<GameListJavaBean.ListBean.OthersBean> others = null;
                List<GameListJavaBean.ListBean.OthersBean> othersBeanList = new ArrayList<>();
                // The previous game list is dropped before the new one is read, so a response
                // without a list leaves no games for startH5Game, and the callback gets an empty
                // list.
                evvitraGameBaseInfos.clear();
                if (gameListJavaBean.getList() != null) {
                    List<GameListJavaBean.ListBean.OthersBean> top = gameListJavaBean.getList().getTop();
                    others = gameListJavaBean.getList().getOthers();
                    if (top != null) {
                        for (int i = 0; i < top.size(); i++) {
                            GameListJavaBean.ListBean.OthersBean temp = top.get(i);
                            if (temp != null) {
                                EvvitraGameTempInfo evvitraGameBaseInfo = new EvvitraGameTempInfo();
                                evvitraGameBaseInfo.setClk_url(temp.getClk_url());
                                evvitraGameBaseInfo.setId(temp.getId());
                                evvitraGameBaseInfos.add(evvitraGameBaseInfo);
                                // The click URL is kept only in evvitraGameBaseInfos and blanked
                                // in the bean. Callers therefore receive entries with an empty
                                // clk_url and launch through startH5Game, which looks the URL up
                                // by id.
                                temp.setClk_url("");
                            }
                            // Null entries are still passed on to the callback list. Top entries
                            // come before others, each in its original order.
                            othersBeanList.add(temp);
                        }
                    }
                    if (others != null) {
                        for (int i = 0; i < others.size(); i++) {
                            GameListJavaBean.ListBean.OthersBean temp = others.get(i);
                            if (temp != null) {
                                EvvitraGameTempInfo evvitraGameBaseInfo = new EvvitraGameTempInfo();
                                evvitraGameBaseInfo.setClk_url(temp.getClk_url());
                                evvitraGameBaseInfo.setId(temp.getId());
                                evvitraGameBaseInfos.add(evvitraGameBaseInfo);
                                temp.setClk_url("");
                            }
                            othersBeanList.add(temp);
                        }
                    }
                }
                gameInfosCallback.gameInfoList(othersBeanList);
            }
        });
    }

    public static int getVersionCode() {
        return 84;
    }

    public static String getVersionName() {
        return "8.4";
    }

    public String getOtherSource() {
        return "";
    }

    private EvvitraGamePlayTimeCallback evvitraGamePlayTimeCallback;

    public EvvitraGamePlayTimeCallback getEvvitraGamePlayTimeCallback() {
        return evvitraGamePlayTimeCallback;
    }

    public void setEvvitraGamePlayTimeCallback(EvvitraGamePlayTimeCallback evvitraGamePlayTimeCallback) {
        this.evvitraGamePlayTimeCallback = evvitraGamePlayTimeCallback;
    }
}
