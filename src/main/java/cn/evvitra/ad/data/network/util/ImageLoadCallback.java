/*
 * Result of AdRequester.loadImage on the main thread: a bitmap, or a failure with no details.
 */
package cn.evvitra.ad.data.network.util;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
