/*
 * Caches one fragment per media id in a static map; getFragment returns the cached one or creates
 * it on first use. Its view is a new JavaScript-enabled WebView that loads the list page with the
 * media id appended. Links inside the list page load in place, and any other link opens
 * EvvitraGameActivity with the URL in the "urlString" extra. destroy removes the cache entry and
 * destroys the WebView, so the next getFragment for that id builds a fresh fragment.
 */
package cn.evvitra.ad.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The game centre of a media id: the game list page; a game chosen there opens in the game screen.
 * One fragment is kept per media id until it is destroyed.
 */
public class EvvitraFragment extends Fragment {
    static final String GAME_LIST_URL = "http://cdn.gamelist-host.example/gamelist.html?vmedia=";

    /**
     * Guarded by the class lock, both through the static synchronized getFragment and the
     * synchronized block in destroy.
     */
    private static final Map<String, EvvitraFragment> fragments = new HashMap<>();

    private String mediaId;
    private WebView webView;

    public static synchronized EvvitraFragment getFragment(String mediaId) {
        EvvitraFragment fragment = fragments.get(mediaId);
        if (fragment == null) {
            fragment = new EvvitraFragment();
            fragment.mediaId = mediaId;
            fragments.put(mediaId, fragment);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every call makes a new WebView and replaces the field, for example when the fragment's
        // view is recreated.
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the list page with any query string stays in this WebView;
                // returning false lets the WebView load it itself.
                if (url.startsWith("http://cdn.gamelist-host.example/gamelist")) {
                    return false;
                }
                // Returning true stops the WebView from loading the game URL here; the game screen
                // loads it instead.
                startActivity(new Intent(getActivity(), EvvitraGameActivity.class).putExtra("urlString", url));
                return true;
            }
        });
        webView.loadUrl(GAME_LIST_URL + mediaId);
        return webView;
    }

    /** Drops this media id's fragment and its page. */
    public void destroy() {
        synchronized (EvvitraFragment.class) {
            fragments.remove(mediaId);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
