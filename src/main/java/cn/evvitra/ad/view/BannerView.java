/*
 * Shows an own banner. bindTagAndData loads the creative's image through the base class. On
 * success, show adds a close mark, puts the image in the host container with a click handler,
 * fires impression tracking and tells the listener of success and exposure. On failure, it asks
 * the BannerManager for the next banner. The setters must run before bindTagAndData, because the
 * callbacks read the manager, listener and container only when they fire.
 */
package cn.evvitra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.moudle.banner.BannerManager;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * An own banner: the creative's image in the host's container, with a close mark. It is shown,
 * counted and clicked as the banner listener hears.
 */
public class BannerView extends OwnImageAdView {
    /** Code of a creative whose image did not load. */
    public static final int IMAGE_FAILED = 3;

    private BannerManager bannerManager;
    private BannerViewListener listener;

    public BannerView(Activity activity) {
        super(activity);
    }

    public void setBannerManager(BannerManager bannerManager) {
        this.bannerManager = bannerManager;
    }

    public void setBannerViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    /** Loads the creative's image, then shows the banner in the container. */
    public void bindTagAndData(final String tag, final BaseData data) {
        loadImage(data, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                show(tag, data, bitmap);
            }

            @Override
            public void onFailure() {
                // The host hears of a failure only when there is no manager or the manager reports
                // this was its last request; otherwise a later request may still succeed.
                if (bannerManager == null || bannerManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onShowFailed(tag, IMAGE_FAILED, "image not loaded");
                    }
                }
                if (bannerManager != null) {
                    // The manager is asked for more banner data after every image failure,
                    // including the last request.
                    bannerManager.getBannerAdData();
                }
            }
        });
    }

    private void show(final String tag, final BaseData data, Bitmap bitmap) {
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(128, 0, 0, 0));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is taken off its parent before the listener is told, so the listener
                // already finds it gone.
                onDestroy();
                if (listener != null) {
                    listener.onBannerClose(tag);
                }
            }
        });
        // The close mark is added after the image view from the base constructor, so it draws on
        // top of the image in the top end corner.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        showImage(data, bitmap, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerClicked(tag);
                }
            }
        });
        // Impression tracking is sent with no touch tracker because no touch has happened yet, and
        // it is sent again on every run of show.
        TrackingReporter.report(null, data.getImp_tracking());
        if (listener != null) {
            listener.onShowSuccess(tag);
            listener.onExposure(tag);
        }
    }

    public void onDestroy() {
        // Has no effect when the banner has no ViewGroup parent, so a call after close or before
        // it is shown changes nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
