/*
 * Converts dp values to pixels using the system display density.
 */
package com.valdetor.video.units;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static DisplayMetrics getDisplayMetrics2() {
        return Resources.getSystem().getDisplayMetrics();
    }
    
    public static float dpToPx(float dp) {
        return dp * getDensity();
    }

    public static int dpToPxRounded(float dp) {
        // Adding 0.5 before truncating rounds half up for positive values, e.g. 3dp at density 1.5
        // gives 4.5, which becomes 5.
        return (int) (dpToPx(dp) + 0.5f);
    }

    private static float getDensity() {
        return getDisplayMetrics2().density;
    }
}
