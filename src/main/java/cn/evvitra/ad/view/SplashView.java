/*
 * Shows an own splash ad. showAd loads the creative's image, then show() puts it up, reports the
 * impression, wires the skip view and posts a countdown on a main-thread handler. For a shown
 * splash, close() is the single exit, reached from a skip tap, from the last tick, or from
 * onResume after time ran out while the host was paused; it clears pending ticks, tells the
 * listener and jumps to the target. The setters must run before showAd, and the host forwards
 * onResume, onPause and onDestroy so that the timer and the exit follow its lifecycle.
 */
package cn.evvitra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.utils.SplashJumper;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * An own splash: the creative's image in the host's container for five seconds, counting down on
 * the skip view. When it ends, or is skipped, the host goes on to its target screen; a splash
 * whose image fails goes there only with auto-jump on.
 */
public class SplashView extends OwnImageAdView {
    public static final int SHOW_SECONDS = 5;

    /**
     * Main-looper handler, so the countdown ticks run on the UI thread and may touch the skip
     * view; close() and onDestroy() clear it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashViewListener listener;
    private Class<?> targetClass;
    private boolean autoJump;
    private boolean timeOver;
    /**
     * Starts true so that a splash whose host never calls onPause or onResume still closes on its
     * last tick.
     */
    private boolean resumed = true;
    /**
     * Set by the first close(), so a skip tap and the last tick cannot both notify the listener
     * and jump.
     */
    private boolean closed;

    public SplashView(Activity activity) {
        super(activity);
    }

    public void setSplashListener(SplashViewListener listener) {
        this.listener = listener;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setLayoutContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    public void showAd(final BaseData data, final TextView skipView) {
        loadImage(data, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                show(data, skipView, bitmap);
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onShowFailed(data.getTagid(), BannerView.IMAGE_FAILED, "image not loaded");
                }
                SplashJumper.jump(activity, targetClass, autoJump);
            }
        });
    }

    private void show(final BaseData data, final TextView skipView, Bitmap bitmap) {
        final String tag = data.getTagid();
        showImage(data, bitmap, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashClicked(tag);
                }
            }
        });
        TrackingReporter.report(null, data.getImp_tracking());
        if (listener != null) {
            listener.onShowSuccess(tag);
        }
        if (skipView != null) {
            skipView.setVisibility(VISIBLE);
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(tag);
                }
            });
        }
        // Posts six ticks at once rather than one repeating tick. Left 5 runs at 0 ms and shows 5,
        // left 4 runs at 1000 ms, and so on down to left 0 at 5000 ms, which shows 0 and ends the
        // time.
        for (int left = SHOW_SECONDS; left >= 0; left--) {
            final int secondsLeft = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (skipView != null) {
                        skipView.setText(String.valueOf(secondsLeft));
                    }
                    if (secondsLeft == 0) {
                        timeOver = true;
                        // While the host is paused only timeOver is set, and onResume then does
                        // the close, so the jump waits until the host is back.
                        if (resumed) {
                            close(tag);
                        }
                    }
                }
            }, (SHOW_SECONDS - left) * 1000L);
        }
    }

    private void close(String tag) {
        if (closed) {
            return;
        }
        closed = true;
        // Drops the ticks still queued, so the skip view stops counting after an early skip.
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashClosed(tag);
        }
        // Passes true rather than autoJump, which only the image-failure path uses.
        SplashJumper.jump(activity, targetClass, true);
    }

    /** A splash whose time ran out while the host was away closes when the host is back. */
    public void onResume() {
        resumed = true;
        if (timeOver) {
            close(null);
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
