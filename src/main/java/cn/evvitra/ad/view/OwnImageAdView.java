package cn.evvitra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.moudle.natives.NativeTouchTracker;

/**
 * What the own banner and splash share: the creative's image, scaled as the host asks, in the
 * host's container; a click reports the touch points that led to it and opens the ad.
 */
public abstract class OwnImageAdView extends FrameLayout {
    protected final Activity activity;
    protected ViewGroup container;
    private final ImageView imageView;
    /**
     * Every touch passes through dispatchTouchEvent before the children, so the down and up points
     * are recorded by the time the image's click fires.
     */
    private final NativeTouchTracker touchTracker = new NativeTouchTracker();
    private int adScalingType;

    protected OwnImageAdView(Activity activity) {
        super(activity);
        this.activity = activity;
        imageView = new ImageView(activity);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdScalingType(int adScalingType) {
        this.adScalingType = adScalingType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchTracker.track(event);
        return super.dispatchTouchEvent(event);
    }

    protected void loadImage(BaseData data, ImageLoadCallback callback) {
        // The scale type is set before loading, so the image appears with it.
        imageView.setScaleType(ScaleModes.of(adScalingType));
        AdRequester.loadImage(data.getImgurl(), callback);
    }

    /** Shows the image in the container; a click runs clicked, then opens the ad. */
    protected void showImage(final BaseData data, Bitmap bitmap, final Runnable clicked) {
        imageView.setImageBitmap(bitmap);
        // Replaces any earlier listener, so a click opens the most recently shown data.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.run();
                OwnAdClick.open(activity, data, touchTracker);
            }
        });
        // Without a container the view is not placed. Otherwise the container's other views are
        // removed first, so it holds only this ad.
        if (container != null) {
            container.removeAllViews();
            container.addView(this);
        }
    }
}
