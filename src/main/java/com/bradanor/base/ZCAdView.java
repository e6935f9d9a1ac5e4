/*
 * Builds a JavaScript-enabled WebView over the holder's HTML. Every resource request is offered to
 * an interceptor registry holding an ImageInterceptor, and any navigation is turned into a click
 * message to the holder instead. closeInterstitial finishes the host activity when one was set.
 */
package com.bradanor.base;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.enums.MsgEnum;
import com.bradanor.base.webcache.ImageInterceptor;
import com.bradanor.base.webcache.InterceptorRegistry;

/**
 * Shows an ad's HTML creative. Its images come through the web cache, and a link tap is the ad's
 * click.
 */
public class ZCAdView extends WebView {
    private final RequestHolder holder;
    private final InterceptorRegistry registry = new InterceptorRegistry();
    private Activity hostActivity;

    public ZCAdView(Context context, RequestHolder holder) {
        super(context);
        this.holder = holder;
        registry.interceptors.add(new ImageInterceptor());
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Runs for every subresource the page loads, not only images, passing its URL and
                // headers.
                return registry.intercept(request.getUrl().toString(), request.getRequestHeaders());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                ZCAdView.this.holder.sendAdMsg(MsgEnum.MSG_ID_AD_CLICKED);
                // Returning true keeps the WebView on the creative instead of navigating to the
                // link.
                return true;
            }
        });
        // A null base URL loads the HTML inline; since the constructor does this, the holder must
        // already have its HTML.
        loadDataWithBaseURL(null, holder.getH5String(), "text/html", "utf-8", null);
    }

    public RequestHolder getHolder() {
        return holder;
    }

    /**
     * The full-screen activity that shows this view as an interstitial.
     */
    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void closeInterstitial() {
        // Without a host activity, closing does nothing.
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }
}
