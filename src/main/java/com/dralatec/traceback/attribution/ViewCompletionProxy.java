/*
 * Stands in for a media completion listener tied to a view. Each completion is posted to the
 * connector as a ViewCompletionRunnable, which calls the listener kept by
 * ReplaceViewCompletionListenerTask.
 */
package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

final class ViewCompletionProxy implements MediaPlayer.OnCompletionListener {
    final ReplaceViewCompletionListenerTask outer;

    ViewCompletionProxy(ReplaceViewCompletionListenerTask outer) {
        this.outer = outer;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        outer.connector.postOnConnectorThread(new ViewCompletionRunnable(this, player));
    }
}
