package com.valdetor.video.preload;

import android.content.Context;

import com.bradanor.base.config.Const;

import java.io.File;

/**
 * The creative preload: a reset drops the partial downloads, so the next preload starts clean.
 */
public class PreloadManager {
    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /**
     * Deletes only .tmp files directly inside CreativePath. Finished files and subfolders stay. A
     * missing folder makes listFiles return null, and then nothing happens.
     */
    public void reset() {
        File[] files = new File(Const.CreativePath).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".tmp")) {
                files[i].delete();
            }
        }
    }
}
