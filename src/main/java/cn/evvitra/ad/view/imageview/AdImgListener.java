/*
 * Callbacks an ad image gives when it loads, fails or is tapped.
 */
package cn.evvitra.ad.view.imageview;

public interface AdImgListener {
    void onImageLoaded();

    void onImageError();

    void onImageClick();
}
