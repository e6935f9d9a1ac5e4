package cn.evvitra.ad.moudle.natives;

import android.view.MotionEvent;

/**
 * Keeps where a click went down and came up, and fills those positions into a click address's
 * macros (__DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__).
 */
public class NativeTouchTracker {
    /**
     * -999 marks a point not yet touched, so an address filled before any touch carries -999.
     */
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;

    /**
     * Only the down and up points are kept, truncated to whole pixels: a down at 40.7 is kept as
     * 40.
     */
    public void track(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null url. Each macro is replaced wherever it appears: after a down at
     * 40.7, "x=__DOWN_X__" becomes "x=40".
     */
    public String processUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.replace("__DOWN_X__", String.valueOf(downX)).replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX)).replace("__UP_Y__", String.valueOf(upY));
    }
}
