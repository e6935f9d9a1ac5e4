/*
 * Calls a static resetCreative method on the video library when that library is present; any
 * failure, including the class being absent, is logged only at debug level.
 */
package com.bradanor.base.utils;

/**
 * Reaches the optional video library by name.
 */
public class VideoReflection {
    public static void reflectCreativeReset() {
        try {
            Class.forName("com.bradanor.video.core.SuibVideo").getMethod("resetCreative").invoke(null);
        } catch (Throwable t) {
            SLog.d("video library has no creative reset: " + t);
        }
    }
}
