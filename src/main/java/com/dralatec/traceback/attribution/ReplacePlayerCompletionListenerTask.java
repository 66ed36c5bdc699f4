/*
 * When run, installs a PlayerCompletionProxy on the given MediaPlayer through the agent's
 * replaceOnMediaCompletionListener. It keeps the caller's listener so the proxy can forward
 * completions to it later.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class ReplacePlayerCompletionListenerTask extends SafeRunnable {
    private MediaPlayer player;
    /**
     * Read by PlayerCompletionRunnable through the proxy's outer reference; this listener is not
     * installed on the player here.
     */
    final MediaPlayer.OnCompletionListener listener;
    final AbstractAdsConnector connector;

    ReplacePlayerCompletionListenerTask(AbstractAdsConnector connector, MediaPlayer player,
        MediaPlayer.OnCompletionListener listener) {
        this.connector = connector;
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        connector.getAgent().replaceOnMediaCompletionListener(player, new PlayerCompletionProxy(this));
    }
}
