package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * What the ad network stand-ins share: answers on the main thread, the blank-id check, and the
 * plain solid-colour ad view whose tap is the click.
 */
public final class StandIns {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIns() {
    }

    /** A blank id gets the network's no-fill error. */
    public static boolean blank(String id) {
        return id == null || id.trim().isEmpty();
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /** Runs shown on the main thread once view has been drawn, after it is attached to a window. */
    public static void onShown(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A solid-colour view with white text; a tap runs onClick. */
    public static TextView view(Context context, int colour, String label, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(label);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    /** Shows content full screen; onClosed runs when it is dismissed. */
    public static Dialog fullScreen(Context context, View content, final Runnable onClosed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
