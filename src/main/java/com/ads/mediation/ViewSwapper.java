/*
 * Puts newView in oldView's place in the same parent, with oldView's layout params. Does nothing
 * if either view is null or oldView has no parent.
 */
package com.ads.mediation;

import android.view.View;
import android.view.ViewGroup;

public class ViewSwapper {
    public static void swapView(View oldView, View newView) {
        if (oldView == null || newView == null) return;
        ViewGroup vp = (ViewGroup) oldView.getParent();
        if (vp == null) return;
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        vp.removeView(oldView);
        // Without an index, the new view is appended as the last child.
        vp.addView(newView, params);
    }
}
