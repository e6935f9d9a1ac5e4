/*
 * Shows an image fetched from a URL: each loadImage call starts its own thread that downloads and
 * decodes the bitmap, then posts it back to the view's UI thread.
 */
package com.dotc.storm.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that fetches its image from a URL off the main thread.
 */
public class BasicLazyLoadImageView extends ImageView {
    public BasicLazyLoadImageView(Context context) {
        super(context);
    }

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls run independently, so if two overlap, whichever finishes last leaves its bitmap shown.
     */
    public void loadImage(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and setting that null
                    // clears the image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
