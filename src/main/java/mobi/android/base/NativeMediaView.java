package mobi.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Where a plain native ad's media goes in the host's layout.
 */
public class NativeMediaView extends RelativeLayout {
    public NativeMediaView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be declared in XML layouts.
     */
    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
