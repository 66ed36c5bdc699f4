/*
 * Delivers one deferred completion to the listener reached through the proxy's outer
 * ReplacePlayerCompletionListenerTask. It passes along the same MediaPlayer the proxy received.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PlayerCompletionRunnable extends SafeRunnable {
    private PlayerCompletionProxy parent;
    private MediaPlayer player;

    PlayerCompletionRunnable(PlayerCompletionProxy parent, MediaPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public final void safeRun() {
        parent.outer.listener.onCompletion(player);
    }
}
