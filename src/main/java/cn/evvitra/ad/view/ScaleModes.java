package cn.evvitra.ad.view;

import android.widget.ImageView;

/**
 * The scaling models that a host gives for own creatives: 4097 fits the image in, 4098 (the
 * default) crops it to fill, 4099 stretches it.
 */
public class ScaleModes {
    /**
     * Any model other than 4097 or 4099, including 0 or a negative one, gets the cropping default.
     */
    public static ImageView.ScaleType of(int model) {
        switch (model) {
            case 4097:
                return ImageView.ScaleType.FIT_CENTER;
            case 4099:
                return ImageView.ScaleType.FIT_XY;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }
}
