package cn.evvitra.ad.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders: downloads (APKs) and videos live in the app's files folder.
 */
public class FileStorage {

    /** The download folder, ending with a separator. */
    public static String getStorageDir(Context context) {
        return getDirectoryPath(context, "download");
    }

    /** A folder of the app's files, made when missing, ending with a separator. */
    public static String getDirectoryPath(Context context, String name) {
        // Uses the internal files folder when external storage is unavailable, so the path can
        // differ between calls.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Removes a downloaded video. */
    public static void deleteFile(Context context, String videoName) {
        // Looks in the "evvitra" folder for the name plus ".mp4". A missing file is ignored.
        new File(getDirectoryPath(context, "evvitra") + videoName + ".mp4").delete();
    }

    /** Removes the downloaded APKs, once installed. */
    public static void clearCache(Context context) {
        File[] files = new File(getStorageDir(context)).listFiles();
        // listFiles gives null for an unreadable folder, which ends the loop. Every ".apk" goes,
        // whatever download it came from.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".apk")) {
                files[i].delete();
            }
        }
    }
}
