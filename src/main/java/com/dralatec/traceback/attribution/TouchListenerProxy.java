package com.dralatec.traceback.attribution;

import android.view.MotionEvent;
import android.view.View;

final class TouchListenerProxy implements View.OnTouchListener {
    final ReplaceTouchListenerTask $outer;

    TouchListenerProxy(ReplaceTouchListenerTask $outer) {
        this.$outer = $outer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The original listener runs later on the connector thread, so the event is never consumed here.
        $outer.connector.postOnConnectorThread(new TouchDispatchRunnable(this, view, event));
        return false;
    }
}
