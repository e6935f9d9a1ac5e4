package cn.evvitra.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.javabean.GameListJavaBean;

/**
 * The SDK's log, and the small app-level helpers around it.
 */
public class AdLogger {

    /** Logs while the SDK is in debug mode. */
    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null", so Log.d always gets text.
        if (ADManager.isSDKDebug()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence. String.valueOf makes it a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** Whether the host app is a debug build. */
    public static boolean isDebugEnabled(Context context) {
        // Reads the host's manifest flag, not the SDK's debug switch.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static GameListJavaBean parseGameList(String json) {
        return new Gson().fromJson(json, GameListJavaBean.class);
    }

    /** Shows an ad screen full screen, over the status and navigation bars, with the screen on. */
    public static void setupActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode lets a swipe show the bars briefly and then hides them again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Opens a link or deep link in the app that takes it; throws when none does. */
    public static void openUri(Context context, String uri) {
        // NEW_TASK lets a context that is not an activity start the screen. A null uri throws in
        // Uri.parse.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
