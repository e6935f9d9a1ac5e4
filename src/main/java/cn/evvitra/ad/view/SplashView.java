package cn.evvitra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import cn.evvitra.ad.utils.SplashJumper;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * An own splash: the creative's image in the host's container for five seconds, counting down on
 * the skip view. When it ends, or is skipped, the host goes on to its target screen; a splash
 * whose image fails goes there only with auto-jump on.
 */
public class SplashView extends FrameLayout {
    public static final int SHOW_SECONDS = 5;

    private final Activity activity;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeTouchTracker touchTracker = new NativeTouchTracker();
    private SplashViewListener listener;
    private Class<?> targetClass;
    private ViewGroup container;
    private boolean autoJump;
    private int adScalingType;
    private boolean timeOver;
    private boolean resumed = true;
    private boolean closed;

    public SplashView(Activity activity) {
        super(activity);
        this.activity = activity;
        imageView = new ImageView(activity);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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

    public void setAdScalingType(int adScalingType) {
        this.adScalingType = adScalingType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchTracker.track(event);
        return super.dispatchTouchEvent(event);
    }

    public void showAd(final BaseData data, final TextView skipView) {
        imageView.setScaleType(ScaleModes.of(adScalingType));
        AdRequester.loadImage(data.getImgurl(), new ImageLoadCallback() {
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
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashClicked(tag);
                }
                OwnAdClick.open(activity, data, touchTracker);
            }
        });
        if (container != null) {
            container.removeAllViews();
            container.addView(this);
        }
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
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashClosed(tag);
        }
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
