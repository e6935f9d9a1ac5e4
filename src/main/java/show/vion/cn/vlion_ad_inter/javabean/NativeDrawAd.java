package show.vion.cn.vlion_ad_inter.javabean;

import android.view.View;

import show.vion.cn.vlion_ad_inter.draw.VlionDrawLoadListener;

/**
 * One draw ad: the host asks for it to render through its load listener, and hears the result
 * through its express view listener.
 */
public class NativeDrawAd {
    private VlionDrawLoadListener drawLoadListener;
    private DrawExpressViewListener drawExpressViewListener;
    /**
     * The rendered view; it stays null until setView is called.
     */
    private View view;

    /**
     * Each call carries the ad's own id, so one listener can serve several draw ads.
     */
    public interface DrawExpressViewListener {
        void onAdClicked(String adId);

        void onAdShow(String adId);

        void onRenderFail(String adId, int code, String message);

        void onRenderSuccess(String adId, View view);
    }

    public void setEvvitraDrawLoadListener(VlionDrawLoadListener listener) {
        drawLoadListener = listener;
    }

    /** The host asks for the ad to render. */
    public VlionDrawLoadListener getEvvitraDrawLoadListener() {
        return drawLoadListener;
    }

    /**
     * Callers set this before calling onNativeLoadListener on the load listener, which starts the
     * render.
     */
    public void setDrawExpressViewListener(DrawExpressViewListener listener) {
        drawExpressViewListener = listener;
    }

    public DrawExpressViewListener getDrawExpressViewListener() {
        return drawExpressViewListener;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
