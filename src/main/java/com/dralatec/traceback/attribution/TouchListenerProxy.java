package com.dralatec.traceback.attribution;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for a view's touch listener; the original still receives every event but can no longer
 * consume it.
 */
final class TouchListenerProxy implements View.OnTouchListener {
    final ReplaceTouchListenerTask outer;

    TouchListenerProxy(ReplaceTouchListenerTask outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The original listener runs later on the connector thread, so the event is never consumed here.
        // It gets a copy: the platform reuses the event once it is dispatched.
        outer.connector.postOnConnectorThread(new TouchDispatchRunnable(this, view, MotionEvent.obtain(event)));
        return false;
    }
}
