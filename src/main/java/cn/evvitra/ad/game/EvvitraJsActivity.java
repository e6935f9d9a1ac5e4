/*
 * Hosts the fragment from ADManager in a bare FrameLayout. The fragment is added only on first
 * creation; after recreation, the fragment manager restores it into the same container.
 */
package cn.evvitra.ad.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import cn.evvitra.ad.core.ADManager;

/**
 * A screen that shows the game centre of the SDK's media id.
 */
public class EvvitraJsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // replace needs a container id; a fixed value lets a restored fragment find the same
        // container again.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), ADManager.getInstance().getEvvitraFragment()).commit();
        }
    }
}
