package com.ads.mediation;

/**
 * Callbacks an ad wrapper sends upward. The reporters implement them too, so they can sit between
 * a wrapper and a loader's listener.
 */
public interface AdLifecycleListener {
    /**
     * 广告请求
     */
    void onAdRequest();


    /**
     * 广告出错
     * @param errorCode 错误码
     */
    void onAdError(String errorCode);

    /**
     * 可以关闭界面，释放资源了，
     *
     * @param hasReward 是否获得奖励
     */
    void onAdFinish(boolean hasReward);

    /**
     * 广告显示的回调
     */
    void onAdShow();

    /**
     * 广告点击事件回调
     */
    void onAdClick();
}
