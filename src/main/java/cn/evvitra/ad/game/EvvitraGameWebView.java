package cn.evvitra.ad.game;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.evvitra.ad.game.inter.EvvitraClickCallback;

/**
 * The platform WebView that a game page plays in; once the game has started, the host's click
 * view shows.
 */
public class EvvitraGameWebView extends WebView {
    private EvvitraClickCallback clickCallback;
    private EvvitraSlideView slideView;

    public EvvitraGameWebView(Context context) {
        super(context);
    }

    public EvvitraGameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindClickCallback(EvvitraClickCallback callback, EvvitraSlideView slideView) {
        this.clickCallback = callback;
        this.slideView = slideView;
    }

    /**
     * The click view shows only when played is true and both the callback and the slide view are
     * bound. Passing false never hides it.
     */
    public void setPlayed(boolean played) {
        if (played && clickCallback != null && slideView != null) {
            slideView.reveal();
        }
    }
}
