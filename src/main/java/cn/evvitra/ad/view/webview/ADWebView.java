/*
 * A WebView that shows ad HTML, sizes itself from a stored video size, records every touch and
 * turns in-page navigation into ad clicks. Callers build it with a WebViewConfig, call
 * initWebViewClient and optionally initDownloadListener, then loadData. A click fires the config's
 * click trackers and then opens the config's download URL as a deep link if an app can handle it;
 * otherwise the clicked URL goes to handleUrl. The pageError flag is shared by the client
 * callbacks, so page-finish trackers fire only for loads without a main-frame error.
 */
package cn.evvitra.ad.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData.DownloadAdData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.utils.AdLogger;
import cn.evvitra.ad.utils.download.DownloadAd;
import cn.evvitra.ad.utils.download.DownloadUtils;

import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;

public class ADWebView extends WebView implements VlionBaseView {
    private static final String TAG = "ADWebView";
    private int styleRes;
    private String apkName;
    private int measuredWidth;
    private int measuredHeight;
    private int videoWidth;
    private int videoHeight;
    private WebViewConfig viewData;
    private Context context;
    private ADWebListener webListener;
    /**
     * Stored by setVideoScaleMode; nothing in this class reads it.
     */
    private int videoScaleMode = 4097;
    /**
     * Reset to false in onPageStarted and set to true in onReceivedError for main-frame failures;
     * onPageFinished reads it to decide whether the load counts as successful.
     */
    private boolean pageError = false;
    /**
     * Fed every touch in dispatchTouchEvent; click tracking URLs pass through its processUrl
     * before they are sent.
     */
    private NativeTouchTracker touchTracker= new NativeTouchTracker();
    /**
     * This constructor leaves viewData null, and AdWebViewClient reads viewData, so views built
     * this way should not get initWebViewClient.
     */
    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr, int styleRes){
        super(context, attrs, defStyleAttr);
        this.styleRes = styleRes;
        this.context = context;
        init();
    }

    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr, WebViewConfig webViewConfig){
        super(context, attrs, defStyleAttr);
        viewData = webViewConfig;
        this.context = context;
        init();
    }

    public ADWebView(Context context, WebViewConfig webViewConfig) {
        this(context, null,0, webViewConfig);
    }
    /**
     * apkName becomes the file name of downloads started by handleUrl with jump type 1.
     */
    public ADWebView(Context context, WebViewConfig webViewConfig,String apkName ) {
        this(context, null,0, webViewConfig);
        this.apkName=apkName;
    }
    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    private void init() {
        // Colour int 0 is fully transparent, so the host layout shows through the parts of the
        // page that have no background of their own.
        setBackgroundColor(0);
    }
    public void setApkName(String apkName){
        this.apkName=apkName;
    }
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        HtmlData HtmlData = new HtmlData();
        AdLogger.log(TAG,"loadData: ");
        HtmlData.data = data;
        HtmlData.mimeType = mimeType;
        HtmlData.encoding = encoding;
        // The hardware layer is set before each load, so it applies to the content being rendered.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loadHtml(HtmlData.data, HtmlData.mimeType, HtmlData.encoding);
        // resumeTimers, called inside onResume, acts on every WebView in the process, so a load
        // also restarts timers paused elsewhere.
        onResume();
    }

    public void loadHtml(String data, String mimeType, String encoding) {
        // A null base URL makes WebView treat the HTML as coming from about:blank.
        super.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layout params have no direct effect on the size: it comes only from the measure specs
        // and the stored video size.
        updateMeasuredSize(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //记录触摸位置坐标
        touchTracker.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setVideoScaleMode(int videoScaleMode) {
        this.videoScaleMode = videoScaleMode;
    }

    private void updateMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the video size only
        // for UNSPECIFIED. After setVideoSize(640, 360), an UNSPECIFIED parent gives 640x360,
        // while an EXACTLY 1080 width spec gives a width of 1080.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        measuredWidth = width;
        measuredHeight = height;
    }

    public void setWebListener(ADWebListener webListener){
        this.webListener = webListener;
    }

    public void initWebViewClient() {
        // Without this call, no click tracking, deep linking or page-finish tracking happens.
        setWebViewClient(new AdWebViewClient());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Timers are resumed before super.onResume so scripts and animations run again as soon as
        // the view resumes.
        resumeTimers();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Any exception is swallowed, so a failure partway through skips the remaining steps
        // silently.
        try {
            if (webListener != null) {
                webListener = null;
            }
            clearHistory();
            clearCache(true);
            // The view is detached from its parent before destroy(); a parent that is not a
            // ViewGroup throws here and skips destroy().
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            destroy();
        } catch (Exception ignored) {
        }
    }



    @Override
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }
    public void initDownloadListener() {
        // Downloads the page itself starts go through this listener, separate from the click path
        // in AdWebViewClient.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url!=null ){
                    DownloadAd downloadAd=new DownloadAd();
                    downloadAd.setUrl(url);
                    downloadAd.setTrackingUrlType7("");
                    downloadAd.setTrackingUrlType6("");
                    // The name is the current time in milliseconds followed by a random number
                    // from 0 to 9999, so 1234567890123 and 42 give "123456789012342". The tracking
                    // URLs are set to empty strings.
                    downloadAd.setApkName(System.currentTimeMillis()+""+new Random().nextInt(10000));
                    DownloadUtils.startDownload(context,downloadAd);
                }

            }
        });
    }

    private void openInWebActivity(String url) {
        Intent intent = new Intent(context, EvviTraWebViewActivity.class);
        intent.putExtra("ldp", url);
        context.startActivity(intent);
    }

    private boolean handleUrl(String url,int type) {
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")){
            AdLogger.openUri(context,url);
            return true;
        }
        // Jump type 0 opens the URL in EvviTraWebViewActivity under the extra "ldp", and 1 starts
        // a download. Any other value does nothing, but true is still returned, so the WebView
        // does not navigate.
        if (type==0){
            openInWebActivity(url);
        }else if (type==1){
            DownloadUtils.startDownload(context,buildDownloadParams(url,viewData));
        }
        return true;
    }

    /**
     * Returns true when at least one activity answers ACTION_VIEW for the URL.
     */
    public boolean canOpenUrl(Context context, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        return !resolves.isEmpty();
    }
    private DownloadAd buildDownloadParams(String url, WebViewConfig data) {
        DownloadAd downloadAd=new DownloadAd();
        downloadAd.setUrl(url);
        downloadAd.setApkName(apkName);
        // When several entries share a track type, the last one in the list wins because each
        // match overwrites the setter's value.
        if (data.getDownloadAds()!=null && data.getDownloadAds().size()>0){
            List<DownloadAdData> downloadAdData=data.getDownloadAds();
            // Track types 5, 6 and 7 carry the download tracking URLs
            for (int i=0;i<downloadAdData.size();i++){
                if (downloadAdData.get(i).getTrack_type()==6){
                    downloadAd.setTrackingUrlType6(downloadAdData.get(i).getUrl());
                }
                if (downloadAdData.get(i).getTrack_type()==7){
                    downloadAd.setTrackingUrlType7(downloadAdData.get(i).getUrl());
                }
                if (downloadAdData.get(i).getTrack_type()==5){
                    downloadAd.setTrackingUrlType5(downloadAdData.get(i).getUrl());
                }
            }
        }
        return downloadAd;
    }


    /**
     * A non-static inner class, so it reads the outer view's viewData, webListener, touchTracker
     * and pageError directly.
     */
    public class AdWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the WebView's own navigation. Only a null URL returns false
            // and lets the page load normally.
            if (url != null ) {
                if (webListener != null){
                    webListener.onAdClick();
                }
                if (viewData.getClickTrackings() != null  && viewData.getClickTrackings().size() > 0) {
                    for (int i = 0; i < viewData.getClickTrackings().size(); i++) {
                        if(ADManager.isSDKDebug()){
                            Log.e(TAG, "webViewData.getClk_tracking(): " + viewData.getClickTrackings().get(i));

                        }
                        AdRequester.sendRequest(touchTracker.processUrl(viewData.getClickTrackings().get(i)));
                    }
                }
                // The download URL acts as a deep link. If an app resolves it, the dp trackers
                // fire and it opens instead of the clicked URL. If not, the clicked URL goes
                // through handleUrl as when no download URL is set.
                if (viewData.getDownloadUrl()!=null){
                    if (canOpenUrl(context,viewData.getDownloadUrl())){
                        if (viewData.getDpTrackings() != null && viewData.getDpTrackings().size() > 0) {
                            for (int i = 0; i < viewData.getDpTrackings().size(); i++) {
                                if(ADManager.isSDKDebug()){
                                    Log.d(TAG, "webViewData.getDp_tracking(): " + viewData.getDpTrackings().get(i));

                                }
                                AdRequester.sendRequest(viewData.getDpTrackings().get(i));
                            }
                        }
                        AdLogger.openUri(context,viewData.getDownloadUrl());
                        return true;
                    }else {
                        return handleUrl(url,viewData.jumpType);
                    }

                }
                return handleUrl(url,viewData.jumpType);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AdLogger.log(TAG,"onPageFinished: "+pageError);
            // onPageFinished runs even after a failed load, so the flag keeps error pages from
            // counting as loaded.
            if (!pageError){
                if (webListener != null){
                    webListener.onPageLoaded();
                }
                if (viewData.getPageFinishTrackings() != null) {
                    for (int i = 0; i < viewData.getPageFinishTrackings().size(); i++) {
                        AdRequester.sendRequest(viewData.getPageFinishTrackings().get(i));
                    }
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            AdLogger.log(TAG,"onReceivedError: "+error.toString());
            // Failed sub-resources such as images do not mark the page as failed.
            if (request.isForMainFrame()) {
                pageError=true;
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resetting here limits an error to the load in which it happened.
            pageError=false;
            AdLogger.log(TAG,"onPageStarted: " + view.getContentHeight()+pageError);
        }
    }
    /**
     * Holds loadData's arguments only for the duration of that call.
     */
    private class HtmlData {
        private String data;
        private String mimeType;
        private String encoding;
    }
}
