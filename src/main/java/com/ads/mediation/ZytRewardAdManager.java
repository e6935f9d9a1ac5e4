/*
 * Process-wide holder for ZYT SDK setup, reached through getInstance. init reads the ad config
 * through loadConfig and, when an app key is present, builds the SDK options and calls
 * ZYTSDK.init. isInitialized turns true only if that call returns without throwing.
 */
package com.ads.mediation;

import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.android.ZYTMediationSDK;
import mobi.android.ZYTSDK;
import mobi.android.base.DspType;
import mobi.android.dsp.config.AdConfigOption;

@LocalLogTag("ZytRewardAdManager")
public class ZytRewardAdManager extends BaseAdManager {

    private static volatile ZytRewardAdManager instance;
    private boolean initialized;
    private List<String> slotList;
    public String appKey;

    private ZytRewardAdManager() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads make the first call together.
     */
    public static ZytRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (ZytRewardAdManager.class) {
                if (instance == null) {
                    instance = new ZytRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean loadConfig() {
        AdConfigBean config = ConfigManager.getConfig();
        if (null == config) {
            LocalLog.w("init Zyt Reward failed, reason: no adConfig");
            return false;
        }
        // The slot list is read before the key check, so it is updated even when loading then
        // fails.
        slotList = config.getDspNames(DspType.ZYT_REWARD);
        appKey = getAppKey(DspType.ZYT_REWARD.getPlatform());
        if (TextUtils.isEmpty(appKey)) {
            LocalLog.w("init Zyt Reward failed, reason: no key");
            AdReporter.reportInitFailed(DspType.ZYT_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void init() {
        LocalLog.d("init Zyt Reward start");
        if (!loadConfig()) {
            LocalLog.w("init Zyt Reward failed, reason: get appKey failed");
            return;
        }
        AdReporter.reportMessage("Zyt appKey: " + appKey);
        try {
            LocalLog.d("init Zyt appKey: " + appKey);
            AdConfigOption adOption = new AdConfigOption.Builder()
                    .setAdHost(ZYTMediationSDK.mHost)
                    .setAppId(appKey)
                    .setPubKey(ZYTMediationSDK.mPubKey)
                    .setPubIv("").build();
            // Any Throwable is caught and logged, leaving initialized false. The ad classes that
            // check isInitialized then call init again on their next load.
            ZYTSDK.init(getContext(), adOption);
            initialized = true;
        } catch (Throwable t) {
            LocalLog.w(" init Zyt sdk failed, exception: " + t.getMessage());
            t.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
