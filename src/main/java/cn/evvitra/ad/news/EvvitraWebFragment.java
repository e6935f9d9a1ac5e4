/*
 * Builds a WebView with JavaScript on that loads the address given to setNewsUrl, and a plain
 * WebViewClient keeps followed links inside the view.
 */
package cn.evvitra.ad.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one news page.
 */
public class EvvitraWebFragment extends Fragment {
    private String newsUrl;

    public static EvvitraWebFragment getInstance() {
        return new EvvitraWebFragment();
    }

    /**
     * Must be called before the view is created, because a later call does not reload an existing
     * WebView; a null address leaves the page blank.
     */
    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (newsUrl != null) {
            webView.loadUrl(newsUrl);
        }
        return webView;
    }
}
