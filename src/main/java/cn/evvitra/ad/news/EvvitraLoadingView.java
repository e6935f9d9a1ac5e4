/*
 * Draws three dots in a row and, while the view is shown, redraws every STEP_MILLIS milliseconds,
 * moving the dark dot one place to the right on each pass.
 */
package cn.evvitra.ad.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that light up in turn while more news loads.
 */
public class EvvitraLoadingView extends View {
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    public EvvitraLoadingView(Context context) {
        super(context);
    }

    public EvvitraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius makes the dots fit the view, with a sixth of the width as its bound. For
        // example, width 120 and height 30 give min(30, 20) / 2 = 10, with centres at 30, 60 and
        // 90.
        float radius = Math.min(getHeight(), getWidth() / 6f) / 2f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
        // Once the view is hidden, no further redraw is scheduled, so the dots stop until
        // something else triggers a draw.
        if (isShown()) {
            lit = (lit + 1) % 3;
            postInvalidateDelayed(STEP_MILLIS);
        }
    }
}
