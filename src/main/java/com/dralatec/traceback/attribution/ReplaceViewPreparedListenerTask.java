/*
 * When run, installs a ViewPreparedProxy for the view's media prepared callback through the
 * agent's replaceOnMediaPreparedListener. It keeps the caller's listener so prepared events reach
 * it later.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceViewPreparedListenerTask extends SafeRunnable {
    private View view;
    /**
     * Read by ViewPreparedRunnable through the proxy's outer reference.
     */
    final MediaPlayer.OnPreparedListener listener;
    final AbstractAdsConnector connector;

    ReplaceViewPreparedListenerTask(AbstractAdsConnector connector, View view,
        MediaPlayer.OnPreparedListener listener) {
        this.connector = connector;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        connector.getAgent().replaceOnMediaPreparedListener(view, new ViewPreparedProxy(this));
    }
}
