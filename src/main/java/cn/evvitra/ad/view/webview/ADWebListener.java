package cn.evvitra.ad.view.webview;

/**
 * Hears an HTML ad's link tap and its finished page.
 */
public interface ADWebListener {
    /**
     * Heard when a link in the HTML ad is tapped.
     */
    void onAdClick();

    /**
     * Heard once the ad's page has finished loading.
     */
    void onPageLoaded();
}
