/*
 * Base for ad wrappers that hold a config, an ad object of type K and a listener of type V. Each
 * lifecycle event is forwarded to that listener, or logged as an error and dropped when none is
 * bound. start calls onAdRequest and then the subclass load, so bindListener or setListener must
 * be called first for the request to reach a listener.
 */
package com.ads.mediation;

import android.content.Context;

import mobi.android.base.DspType;

/**
 * 广告模块设计说明
 * K:代表实际的广告实例
 * V:代表实际的广告监听器
 * 基类
 * 包装第三方自定义广告的一些固有操作
 */
public abstract class BaseAdWrapper<K, V extends AdLifecycleListener> implements AdLifecycleListener, AdSession {

    protected Context context;

    // K，广告实例
    protected K data;
    // V，广告事件监听器
    protected V listener;
    // 广告配置项
    protected AdConfigBean.SequenceFlow config;
    /*广告单元id*/
    protected String adUnitId;
    private DspType dspType;
    private long loadStartTime = 0;

    public BaseAdWrapper(final Context context, AdConfigBean.SequenceFlow config, DspType type) {
        this.context = context;
        this.config = config;
        this.dspType = type;
        // Reads the unit id once at construction, so config must not be null.
        this.adUnitId = config.getAdUnitId();
    }

    @Override
    public DspType getDspType() {
        return dspType;
    }

    // 设置监听器
    public void setListener(V listener) {
        this.listener = listener;
    }



    /**
     * 绑定广告变量
     *
     * @param data 广告变量
     */
    @Override
    public void setAdObject(Object data) {
        // Unchecked cast; an object of the wrong type passes here and fails only where data is
        // used as K.
        this.data = (K) data;
    }


    /**
     * 开始加载广告
     */
    @Override
    public void start() {

        // The request notification comes before load, so listeners see the request before any load
        // result the subclass emits.
        onAdRequest();

        load();
    }

    public abstract void load();

    @Override
    public void bindListener(Object listener) {
        // Unchecked cast, like setAdObject; the object must be a V.
        setListener((V) listener);
    }

    /**
     * All five callbacks follow the same rule: forward when a listener exists, otherwise log
     * through Logger.error and drop the event.
     */
    @Override
    public void onAdRequest() {
        if (listener != null) {
            listener.onAdRequest();
        } else {
            Logger.error("onADRequest adLifecycleListener is null");
        }
    }

    @Override
    public void onAdError(String errorCode) {
        if (listener != null) {
            listener.onAdError(errorCode);
        } else {
            Logger.error("onADError adLifecycleListener is null");
        }
    }

    @Override
    public void onAdFinish(boolean success) {
        if (listener != null) {
            listener.onAdFinish(success);
        } else {
            Logger.error("onADFinish adLifecycleListener is null");
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        } else {
            Logger.error("onADShow adLifecycleListener is null");
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        } else {
            Logger.error("onADClick adLifecycleListener is null");
        }
    }
}
