/*
 * Keeps the process-wide ad config. init registers a provider with the shared update manager under
 * "storm_config_service", wiring in a downloader that builds its own URL and a loader that turns
 * each download into an AdConfigBean. Each download is decrypted when a public key is set and the
 * bytes are not plain text, then dispatched on its JSON code: 102 keeps the current config, 0
 * parses and validates a new one, and anything else yields null. After a successful update, the
 * provider's sync interval is aligned with the config's own interval. All state is static, and
 * downloading and parsing read context, stormOption and configListener, so init must run first.
 */
package com.ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.belromex.jdn.plugin.config.ConfigLoader;
import com.belromex.jdn.plugin.config.ConfigSource;
import com.belromex.jdn.plugin.config.ConfigUpdateMgr;
import com.belromex.jdn.plugin.config.provider.ConfigProvider;
import com.belromex.jdn.plugin.remoteconfig.HttpDownloader;
import com.belromex.jdn.plugin.crypto.CipherUtil;
import com.belromex.jdn.plugin.crypto.HashUtil;

import java.lang.reflect.Type;
import java.util.List;

import mobi.android.ZYTMediationSDK;
import mobi.android.base.DspType;
import mobi.android.base.StormAdOption;

import org.json.JSONObject;

public class ConfigManager {


    private static final MediationLog.Logger logger = ZYTMediationSDK.LG;
    private static Context context = null;
    private static StormAdOption stormOption;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ConfigUpdateListener configListener;

    private static boolean initSuccess = false;
    public static boolean adUpdateEnabled = false;
    public static ZYTMediationSDK.InitListener initListener;


    /**
     * On success, replaces the provider with one whose sync interval equals the config's
     * update_interval in ms; e.g. the initial 60000 becomes 10,800,000 for the default 3 hours.
     * Nothing changes when the two already match or no config is loaded.
     */
    private static ConfigUpdateMgr.UpdateListener configUpdateListener = new ConfigUpdateMgr.UpdateListener() {
        @Override
        public void onUpdate(int code, String message) {
            logger.debug("ConfigUpdateMgr onUpdate code: " + code + " reason: " + message);
            if (code != 0) {
                AdReporter.reportConfigUpdate("failed", String.valueOf(code));
            } else {
                AdReporter.reportConfigUpdate("success", null);

                ConfigSource configSource = ConfigUpdateMgr.getInstance().getConfigSource("storm_config_service");
                if (configSource == null || configSource.getConfig() == null) return;
                if (configSource.getProvider().getSyncInterval() == ((AdConfigBean) configSource.getConfig()).getUpdateIntervalMs()) return;
                configSource.setProvider(configSource.getProvider().setSyncInterval(((AdConfigBean) configSource.getConfig()).getUpdateIntervalMs()));
            }
        }
    };

    /**
     * Loader handed to the provider. Its config field persists across calls.
     */
    private static ConfigLoader<AdConfigBean> configParser = new ConfigLoader<AdConfigBean>() {

        AdConfigBean config = null;

        @Override
        public AdConfigBean getDefaultConfig() {

            AdConfigBean config2;
            logger.debug("ConfigUpdateMgr getDefaultConfig");
            config2 = null;
            return config2;
        }


        @Override
        public AdConfigBean parseConfigBean(byte[] bytes) {
            logger.debug("AdConfigBean parseConfigBean start");
            try {
                config = parseConfig(bytes);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (config != null) {
                if (ConfigManager.initListener != null && !initSuccess) {
                    ConfigManager.initListener.initSuccess();
                    initSuccess = true;
                }
            }
            return config;
        }


    };

    /**
     * Set when a Fyber reward network appears in or disappears from the network list; getConfig
     * then returns this older config. Only this class writes it, and no code here sets it back to
     * null.
     */
    private static AdConfigBean switchedConfig = null;


    private static String notifyPrefsName = "WDNQ";
    private static String notifyCountKey = "wdnq_count";

    /**
     * switchedConfig takes precedence over the manager's current config. The result is null when
     * the source is not registered and nothing was switched.
     */
    public static AdConfigBean getConfig() {
        ConfigSource configSource = ConfigUpdateMgr.getInstance().
                getConfigSource("storm_config_service");

        if (switchedConfig != null) {
            logger.debug("med switched, use old config");
            return switchedConfig;
        }

        return configSource != null ? (AdConfigBean) configSource.getConfig() : null;
    }

    public static void init(Context context, StormAdOption options,
                            ConfigUpdateListener listener, ZYTMediationSDK.InitListener initListener) {
        logger.debug("Init");
        ConfigManager.context = context;
        stormOption = options;
        configListener = listener;
        ConfigManager.initListener = initListener;

        ConfigProvider<AdConfigBean> provider = new ConfigProvider<AdConfigBean>();

        // Both intervals start at one minute; the update listener later moves the sync interval to
        // the config's own value.
        provider.setExpiryInterval(60000L);
        provider.setSyncInterval(60000L);
        provider.setConfigUrl(options.adHost);

        provider.setContext(context);

        provider.setDownloader(new ConfigDownloader());

        provider.setConfigLoader(configParser);
        provider.setUpdateListener(configUpdateListener);

        // Registered under the same name that getConfig and the update listener look up.
        ConfigUpdateMgr.getInstance().register("storm_config_service", provider).start();
        adUpdateEnabled = options.adup;
    }

    /**
     * Only the presence of a FYBER_REWARD entry matters: the result is true when one list has it
     * and the other does not, e.g. the old config has it and the new one does not. A null old
     * config, on the first pull, counts as unchanged.
     */
    private static boolean hasFyberChanged(AdConfigBean newConfig, AdConfigBean oldConfig) {
        if (oldConfig == null) {
            logger.debug("oldConfig == null, first pull config");
            return false;
        }
        List<AdConfigBean.DspInfo> newInfos = newConfig.getDspInfos();
        List<AdConfigBean.DspInfo> oldInfos = oldConfig.getDspInfos();

        boolean newFyber = false;
        boolean oldFyber = false;
        for (AdConfigBean.DspInfo dspInfo : newInfos) {
            if (DspType.FYBER_REWARD.toString().equals(dspInfo.getName())) {
                newFyber = true;
            }
        }
        for (AdConfigBean.DspInfo dspInfo : oldInfos) {
            if (DspType.FYBER_REWARD.toString().equals(dspInfo.getName())) {
                oldFyber = true;
            }
        }
        return newFyber != oldFyber;
    }

    private static AdConfigBean parseConfig(byte[] bytes) throws Exception {
        logger.debug("AdConfigBean parseConfig start");
        String jsonString;
        // Decrypts only when pubKey is set and the raw bytes do not look like plain text. The IV
        // falls back to CipherUtil.DEFAULT_IV when pubIv is empty.
        if (!TextUtils.isEmpty(stormOption.pubKey) && !AdUtils.isPlainText(new String(bytes, "utf-8"))) {
            byte[] decryptBytes = CipherUtil.decrypt(bytes, HashUtil.decode(stormOption.pubKey),
                    TextUtils.isEmpty(stormOption.pubIv) ? CipherUtil.DEFAULT_IV : HashUtil.decode(stormOption.pubIv));
            jsonString = new String(decryptBytes, "utf-8");
            logger.debug("AdConfigBean parseConfig decrypt");
        } else {
            jsonString = new String(bytes, "utf-8");
        }
        logger.debug("json content:" + jsonString);

        int code = 0;
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");

        logger.debug("json content code:" + code + " getNotifyCount():" + getNotifyCount2());

        // getConfig may return switchedConfig rather than the manager's copy.
        if (code == 102) {
            // 未变更，继续使用原来的配置数据
            logger.debug("AdConfigBean parseConfig code == 102 not changed");
            return getConfig();
        } else if (code == 0) {
            // 解析配置数据
            AdConfigBean configBean = null;
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(AdConfigBean.class,
                        new AdConfigBeanCreator());
                Gson gson = gsonBuilder.create();
                configBean = gson.fromJson(jsonString, AdConfigBean.class);
                if (configBean == null || !configBean.isValid()) {
                    logger.debug("AdConfigBean parseConfig configBean is null or not valid");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("AdConfigBean parseConfig Gson failed, errmsg: " + e.getCause());
                return null;
            }
            logger.debug("end configBean:" + String.valueOf((configBean != null)));
            // Queued before the Fyber check and before the new bean is returned to the provider.
            scheduleConfigCallback();

            // The bean being parsed has not been returned yet, so getConfig still yields the
            // previously held config, and that is what gets saved on a switch.
            if (hasFyberChanged(configBean, getConfig())) {
                logger.debug("isMediationSwitched, true");
                switchedConfig = getConfig();
            }
            return configBean;
        } else {
           return null;
        }
    }

    /**
     * Clears every pending message on the main handler, then posts onConfigUpdate 100 ms later.
     * Several parses within that window therefore produce one callback on the main thread.
     * configListener must have been set by init.
     */
    private static void scheduleConfigCallback() {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configListener.onConfigUpdate();
            }
        }, 100);
    }

    /**
     * Read only for the debug log in parseConfig; it needs the context stored by init.
     */
    private static int getNotifyCount2() {
        SharedPreferences pref = context.getSharedPreferences(notifyPrefsName, Context.MODE_PRIVATE);
        return pref.getInt(notifyCountKey, 0);
    }

    public interface ConfigUpdateListener {
        void onConfigUpdate();
    }

    /**
     * Builds beans through the no-arg constructor, so field defaults such as update_interval 10800
     * and the empty lists remain when a key is absent from the JSON.
     */
    static class AdConfigBeanCreator implements InstanceCreator {

        private AdConfigBeanCreator() {}

        public AdConfigBean createConfigBean(Type type) {
            return new AdConfigBean();
        }

        @Override
        public Object createInstance(Type type) {
            return createConfigBean(type);
        }
    }

    /**
     * Ignores the urlString argument; the request URL comes from AdUtils.buildConfigUrl using the
     * context and options stored by init.
     */
    static class ConfigDownloader extends HttpDownloader {

        private ConfigDownloader() {}

        @Override
        public byte[] download(String urlString) {
            String url = AdUtils.buildConfigUrl(context, stormOption);
            logger.debug("HttpConfigDownload requestUrl:" + url);
            return super.download(url);
        }
    }
}
