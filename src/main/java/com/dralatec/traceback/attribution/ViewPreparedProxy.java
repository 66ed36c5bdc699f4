/*
 * Stands in for a media prepared listener tied to a view. Each prepared callback is posted to the
 * connector as a ViewPreparedRunnable, which calls the original listener.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

final class ViewPreparedProxy implements MediaPlayer.OnPreparedListener {
    final ReplaceViewPreparedListenerTask outer;

    ViewPreparedProxy(ReplaceViewPreparedListenerTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        outer.connector.postOnConnectorThread(new ViewPreparedRunnable(this, player));
    }
}
