/*
 * Shows an own interstitial in a dialog. initContentLayout builds a frame holding the image and a
 * close mark, and it must run before showSpot, which uses both views. showSpot sets the scale type
 * and loads the image; only once the image arrives does it wire the image and close taps, show the
 * dialog, send impression tracking and tell the listener. Touches reaching the dialog pass through
 * the touch tracker, which the image tap hands to OwnAdClick together with the ad data.
 */
package cn.evvitra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvitra.ad.adapter.base.TrackingReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * An own interstitial: the creative's image in a dialog with a close mark.
 */
public class SpotDialog extends Dialog {
    private final Activity activity;
    /**
     * Fed each event that reaches the dialog; the image tap passes it on with the click.
     */
    private final NativeTouchTracker touchTracker = new NativeTouchTracker();
    private ImageView imageView;
    private TextView closeView;

    public SpotDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public void initContentLayout() {
        FrameLayout layout = new FrameLayout(activity);
        imageView = new ImageView(activity);
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Added after the image, so it draws above it in the top end corner.
        layout.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tracks before dispatching, so the tracker has already seen the touch when the image's
        // click listener runs.
        touchTracker.track(event);
        return super.dispatchTouchEvent(event);
    }

    public void showSpot(final BaseData data, int scalingModel, final SpotViewListener listener) {
        final String tag = data.getTagid();
        // Set before the load so the image appears with the host's scaling at once; ScaleModes
        // crops to fill for unknown models.
        imageView.setScaleType(ScaleModes.of(scalingModel));
        AdRequester.loadImage(data.getImgurl(), new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSpotClicked(tag);
                        }
                        OwnAdClick.open(activity, data, touchTracker);
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before telling the listener, so the dialog is already gone
                        // when onSpotClosed runs.
                        dismiss();
                        if (listener != null) {
                            listener.onSpotClosed(tag);
                        }
                    }
                });
                // The dialog appears only after a successful load; on failure nothing is shown and
                // no impression tracking is sent.
                show();
                TrackingReporter.report(null, data.getImp_tracking());
                if (listener != null) {
                    listener.onShowSuccess(tag);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onShowFailed(tag, BannerView.IMAGE_FAILED, "image not loaded");
                }
            }
        });
    }
}
