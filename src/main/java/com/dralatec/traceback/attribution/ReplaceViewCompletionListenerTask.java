/*
 * When run, installs a ViewCompletionProxy for the view's media completion through the agent's
 * replaceOnMediaCompletionListener. It keeps the caller's listener for deferred delivery.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceViewCompletionListenerTask extends SafeRunnable {
    private View view;
    final MediaPlayer.OnCompletionListener listener;
    final AbstractAdsConnector connector;

    ReplaceViewCompletionListenerTask(AbstractAdsConnector connector, View view,
        MediaPlayer.OnCompletionListener listener) {
        this.connector = connector;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        // Passes the View itself, unlike ReplacePlayerCompletionListenerTask, which hands a
        // MediaPlayer to the same agent method name.
        connector.getAgent().replaceOnMediaCompletionListener(view, new ViewCompletionProxy(this));
    }
}
