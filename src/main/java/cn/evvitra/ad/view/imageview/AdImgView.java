/*
 * Loads an ad image from its data's URL into itself. setData first wires taps to the listener and
 * then starts the load. On success the bitmap is set and the listener is told; on failure only the
 * error callback runs. The apk name is only stored here, for whoever reads it back.
 */
package cn.evvitra.ad.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.AdRequester;
import cn.evvitra.ad.data.network.util.ImageLoadCallback;
import cn.evvitra.ad.view.ScaleModes;

/**
 * An ad's image, such as a reward video's end image; its listener hears it load, fail and be
 * tapped. The apk name names the download that a tap may start.
 */
public class AdImgView extends ImageView {
    private AdImgListener listener;
    private String apkName;

    public AdImgView(Context context) {
        super(context);
    }

    public AdImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdImgListener(AdImgListener listener) {
        this.listener = listener;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkName() {
        return apkName;
    }

    /**
     * Takes the same model numbers as ScaleModes, where unknown ones crop to fill.
     */
    public void setImgScaleMode(int scaleMode) {
        setScaleType(ScaleModes.of(scaleMode));
    }

    public void setData(BaseData<Object> data) {
        // Wired before the load, so taps reach the listener even while the image is missing or has
        // failed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
        AdRequester.loadImage(data.getImgurl(), new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                setImageBitmap(bitmap);
                // The listener field is read when the load ends, so a listener set after setData
                // still hears the result.
                if (listener != null) {
                    listener.onImageLoaded();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onImageError();
                }
            }
        });
    }
}
