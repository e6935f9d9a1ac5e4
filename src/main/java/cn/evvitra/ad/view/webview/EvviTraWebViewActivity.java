/*
 * Opens a WebView with JavaScript enabled and a plain WebViewClient, so links load inside it
 * rather than in a browser. It shows the ldp URL if one is given, otherwise the html markup, and
 * otherwise stays blank.
 */
package cn.evvitra.ad.view.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web screen: a landing page (extra "ldp") or an ad's end page (extra "html"), in the
 * orientation of extra "adOrientation" when one is given.
 */
public class EvviTraWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when absent; only landscape or portrait is applied, and any other value
        // leaves the activity's default orientation.
        int orientation = getIntent().getIntExtra("adOrientation", -1);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(orientation);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String ldp = getIntent().getStringExtra("ldp");
        String html = getIntent().getStringExtra("html");
        if (ldp != null) {
            webView.loadUrl(ldp);
        } else if (html != null) {
            // With a null base URL, relative links in the markup have no page to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
