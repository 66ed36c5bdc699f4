/*
 * Delivers one deferred completion to the listener kept by ReplaceViewCompletionListenerTask,
 * reached through the proxy's outer reference, with the MediaPlayer the proxy received.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class ViewCompletionRunnable extends SafeRunnable {
    private ViewCompletionProxy parent;
    private MediaPlayer player;

    ViewCompletionRunnable(ViewCompletionProxy parent, MediaPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public final void safeRun() {
        parent.outer.listener.onCompletion(player);
    }
}
