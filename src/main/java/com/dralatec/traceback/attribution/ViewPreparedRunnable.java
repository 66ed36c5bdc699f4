/*
 * Delivers one deferred prepared callback to the listener kept by ReplaceViewPreparedListenerTask,
 * reached through the proxy's outer reference, with the received MediaPlayer.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class ViewPreparedRunnable extends SafeRunnable {
    private ViewPreparedProxy parent;
    private MediaPlayer player;

    ViewPreparedRunnable(ViewPreparedProxy parent, MediaPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    @Override
    public final void safeRun() {
        parent.outer.listener.onPrepared(player);
    }
}
