/*
 * When run, installs a TouchListenerProxy on the view through the agent's replaceOnTouchListener.
 * It keeps the caller's listener for the proxy to call later on the connector.
 */
package com.dralatec.traceback.attribution;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceTouchListenerTask extends SafeRunnable {
    private View view;
    /**
     * Reached by TouchDispatchRunnable through the proxy's outer reference. The proxy always
     * returns false, so this listener's return value never decides whether a touch is consumed.
     */
    final View.OnTouchListener listener;
    final AbstractAdsConnector connector;

    ReplaceTouchListenerTask(AbstractAdsConnector connector, View view, View.OnTouchListener listener) {
        this.connector = connector;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        connector.getAgent().replaceOnTouchListener(view, new TouchListenerProxy(this));
    }
}
