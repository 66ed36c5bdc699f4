/*
 * Attaches a prepared overlay to a view group so that it fills the group in both dimensions, then
 * registers the layout-change listener on that group. TouchTracker.addOverlay runs it right away
 * and, if that throws, posts it to the main looper inside SafeRetryRunnable.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class AddOverlayRunnable implements Runnable {

    private TouchTracker tracker;

    private ViewGroup vg;
    private RelativeLayout overlay;
    private View.OnLayoutChangeListener listener;

    AddOverlayRunnable(TouchTracker tracker,
                       ViewGroup vg,
                       RelativeLayout overlay,
                       View.OnLayoutChangeListener listener) {
        this.tracker = tracker;
        this.vg = vg;
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public void run() {
        vg.addView(
                overlay,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // Removing before adding keeps one registration of this listener on vg when the runnable
        // runs again for the same group, for example after a retry.
        vg.removeOnLayoutChangeListener(listener);
        vg.addOnLayoutChangeListener(listener);
    }
}
