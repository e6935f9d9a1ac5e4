/*
 * Makes sure Const.CreativePath is a directory, creating it when needed; when creating it fails,
 * init only logs an error and does not throw.
 */
package com.bradanor.base.init;

import android.content.Context;

import com.bradanor.base.config.Const;
import com.bradanor.base.utils.SLog;

import java.io.File;

/**
 * Prepares the folder that creatives are downloaded to.
 */
public class SdkInitializer {
    public static void init(Context context) {
        File creatives = new File(Const.CreativePath);
        if (!creatives.isDirectory() && !creatives.mkdirs()) {
            SLog.e("can't create " + creatives);
        }
    }
}
