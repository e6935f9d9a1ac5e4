package cn.evvitra.ad.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.evvitra.ad.game.inter.EvvitraClickCallback;

/**
 * Holds the host's click view over the game page; the view stays hidden until the game starts.
 */
public class EvvitraSlideView extends FrameLayout {
    /**
     * Stored for others to read; this view never calls it.
     */
    private EvvitraClickCallback evvitraClickCallback;

    public EvvitraSlideView(Context context) {
        super(context);
    }

    public EvvitraSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvvitraClickCallback(EvvitraClickCallback callback) {
        this.evvitraClickCallback = callback;
    }

    public EvvitraClickCallback getEvvitraClickCallback() {
        return evvitraClickCallback;
    }

    /** Shows the host's click view. */
    public void reveal() {
        // Every child becomes visible, and nothing here hides them again. Children must therefore
        // start hidden for the click view to wait for the game.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
