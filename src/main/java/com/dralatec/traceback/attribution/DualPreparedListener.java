package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

/**
 * Prepared listener put in place of a player's own: it calls the added listener, then the one
 * that was there.
 */
final class DualPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MediaPlayer.OnPreparedListener existing;
    private final MediaPlayer.OnPreparedListener added;

    DualPreparedListener(MediaPlayer.OnPreparedListener existing, MediaPlayer.OnPreparedListener added) {
        this.existing = existing;
        this.added = added;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A throw from the added listener is logged and swallowed, so the existing listener still
        // runs. A throw from the existing listener propagates.
        try {
            added.onPrepared(mediaPlayer);
        } catch (Exception e) {
            ErrorReporter.logThrowable("DualPreparedListener", "Exception in the added prepared listener", e, false);
        }
        existing.onPrepared(mediaPlayer);
    }
}
