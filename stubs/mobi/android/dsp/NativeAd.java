package mobi.android.dsp;

import android.app.Activity;
import android.view.View;

import java.util.List;

import mobi.android.ZYTSDK;

/**
 * Stand-in for the ZYT ad network client's native ad: plain texts, and image and icon addresses on
 * the network's host.
 */
public class NativeAd extends StandInAd {
    private AdListener adListener;

    public NativeAd(Activity activity) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    @Override
    AdListener listener() {
        return adListener;
    }

    public String getDescription() {
        return "A ZYT stand-in ad";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getImage() {
        return new Image("/image/" + adUnit + ".png");
    }

    public Image getIcon() {
        return new Image("/icon/" + adUnit + ".png");
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        clickable(view);
        for (View clickView : clickViews) {
            clickable(clickView);
        }
    }

    public static class Image {
        private final String path;

        Image(String path) {
            this.path = path;
        }

        public String getUrl() {
            return ZYTSDK.getOption().adHost + path;
        }
    }
}
