/*
 * Holds SDK-wide static values: a main-thread Handler, timeouts, a password decoded once through
 * PasswordCipher, a cache subdirectory path for creatives, the upper-cased default-locale country
 * and a flag telling whether the video core class is present. All of these are set when the class
 * is first used, so ContextHolder must already return an application context by then.
 */
package com.bradanor.base.config;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.bradanor.base.utils.ContextHolder;
import com.bradanor.base.utils.crypto.PasswordCipher;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 一些常量
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@Keep
public class Const {

    // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
    // posts it.
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    // Fifteen seconds expressed in milliseconds, that is 15000.
    public static final long DEEP_LINK_PARSE_TIMEOUT = TimeUnit.SECONDS.toMillis(15);

    public static final String DEFAULT_SLOTID = "";

    public static final long GET_GAID_TIMEOUT = 500;

    @SuppressWarnings("FieldCanBeLocal")
    private static final String pwd = "";

    // Decoded once at class load; later reads get the same string.
    public static String commonPwd = new String(PasswordCipher.decode(pwd));

    public static String DOWNLOAD = "";
    public static String PUBLIC_DOWNLOAD = "";
    public static String ADDACTION = "";

    @Keep
    public static String getVersionNumber() {
        return "";
    }

    @Keep public static final String CreativePath = ContextHolder.getGlobalAppContext().getCacheDir().getAbsolutePath() + "/creative/";

    public static final String CT_AD_CHOICE_ICON_URL = "https://cdn.image.adsdk.example/static/image/20/20/1565072470274.png";

    // Read once at class load, so a later change of the device locale is not reflected.
    public static String COUNTRY = Locale.getDefault().getCountry().toUpperCase();

    public static boolean hasVideoLib;

    // 检测是否集成了视频库
    static{
        // Class.forName also initializes the class when it is found; only the presence of the
        // class is recorded here.
        try {
            Class.forName("com.bradanor.video.core.SuibVideo");
            hasVideoLib = true;
        } catch (ClassNotFoundException e) {
            hasVideoLib = false;
        }
    }
}
