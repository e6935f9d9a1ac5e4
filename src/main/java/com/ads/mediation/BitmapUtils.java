/*
 * Decodes image files into smaller bitmaps in two passes: a bounds-only decode supplies the
 * dimensions, calculateInSampleSize turns them into a subsample factor, and a second decode
 * applies it.
 */
package com.ads.mediation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {


    /**
     * Returns the larger of the rounded height and width ratios. An image narrower than 200 or
     * shorter than 150 is kept whole if it fits in 600x450; otherwise it is scaled toward 600x450
     * instead of the requested size. E.g. 150x1200 gives round(1200/450)=3 and round(150/600)=0,
     * so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // 小图：在600x450以内不缩放，否则按600x450计算
        if (width < 200 || height < 150) {
            if (width <= 600 && height <= 450) {
                return 1;
            }
            reqWidth = 600;
            reqHeight = 450;
        }

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);


            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeThumbnail(String path) {
        final int reqWidth = 400;
        final int reqHeight = 300;
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(String file,int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file,options);

        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file,options);
    }
}
