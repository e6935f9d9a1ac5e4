/*
 * Builds a level-end dialog whose three buttons forward clicks to host-set listeners, and whose
 * show call fills in a message and an optional ad view. initView must run once before show(View,
 * String), because that method looks up views that exist only after the layout has been set. The
 * listener fields are read at click time, so the setters work before or after initView.
 */
package cn.evvitra.ad.game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;

/**
 * The dialog at the end of a game level: the page's message, an optional native ad, and buttons
 * for the primary action, the secondary action and going home.
 */
public class MissionDialog extends Dialog {
    /**
     * Each may stay null; a click on its button then does nothing.
     */
    private ActionListener primaryActionListener;
    private ActionListener secondaryActionListener;
    private HomeListener homeListener;

    public interface ActionListener {
        void onAction();
    }

    public interface HomeListener {
        void onHome();
    }

    public MissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initView() {
        setContentView(R.layout.evvitra_mission_dialog);
        findViewById(R.id.evvitra_mission_primary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (primaryActionListener != null) {
                    primaryActionListener.onAction();
                }
            }
        });
        findViewById(R.id.evvitra_mission_secondary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondaryActionListener != null) {
                    secondaryActionListener.onAction();
                }
            }
        });
        findViewById(R.id.evvitra_mission_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeListener != null) {
                    homeListener.onHome();
                }
            }
        });
    }

    public void setPrimaryActionListener(ActionListener listener) {
        this.primaryActionListener = listener;
    }

    public void setSecondaryActionListener(ActionListener listener) {
        this.secondaryActionListener = listener;
    }

    public void setHomeListener(HomeListener listener) {
        this.homeListener = listener;
    }

    /** Shows the page's message and, when there is one, the native ad. */
    public void show(View nativeView, String message) {
        ((TextView) findViewById(R.id.evvitra_mission_text)).setText(message == null ? "" : message);
        FrameLayout adContainer = findViewById(R.id.evvitra_mission_ad);
        // Clearing first means a dialog shown again holds only the latest ad, or none when
        // nativeView is null.
        adContainer.removeAllViews();
        if (nativeView != null) {
            // A view can have only one parent, so an ad view still attached elsewhere is detached
            // before it is added here; otherwise addView would throw.
            if (nativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            adContainer.addView(nativeView);
        }
        // Dialog's own show is called last, once the message and ad are in place.
        show();
    }
}
