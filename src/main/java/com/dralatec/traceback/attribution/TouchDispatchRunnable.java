/*
 * Delivers one deferred touch to the listener kept by ReplaceTouchListenerTask, reached through
 * the proxy's outer reference.
 */
package com.dralatec.traceback.attribution;

import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class TouchDispatchRunnable extends SafeRunnable {
    private TouchListenerProxy parent;
    private View view;
    private MotionEvent event;

    TouchDispatchRunnable(TouchListenerProxy parent, View view, MotionEvent event) {
        this.parent = parent;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void safeRun() {
        // The event here is the copy the proxy took, so it stays usable this late. The listener's
        // boolean result is discarded.
        parent.outer.listener.onTouch(view, event);
    }
}
