/*
 * Stands in for a MediaPlayer completion listener. Each completion is posted to the connector as a
 * PlayerCompletionRunnable, which then calls the listener kept by the task that installed this
 * proxy.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

final class PlayerCompletionProxy implements MediaPlayer.OnCompletionListener {
    final ReplacePlayerCompletionListenerTask outer;

    PlayerCompletionProxy(ReplacePlayerCompletionListenerTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        outer.connector.postOnConnectorThread(new PlayerCompletionRunnable(this, player));
    }
}
