package mobi.android.base;

import android.app.Activity;
import android.content.Context;

/**
 * What the host hands the mediation: its application context and the activity that ad networks
 * load on without showing anything.
 */
public class ComponentHolder {
    private static Context context;
    private static Activity noDisplayActivity;

    public static void setContext(Context context) {
        // Keeps the application context, so no activity is held here. A null argument throws.
        ComponentHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Stored as given, so the activity stays referenced until replaced.
     */
    public static void setNoDisplayActivity(Activity activity) {
        noDisplayActivity = activity;
    }

    public static Activity getNoDisplayActivity() {
        return noDisplayActivity;
    }
}
