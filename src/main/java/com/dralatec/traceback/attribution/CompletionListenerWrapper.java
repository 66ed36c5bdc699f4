package com.dralatec.traceback.attribution;

import android.media.MediaPlayer;

/**
 * Completion listener put in place of a player's own: it calls the added listener, then the one
 * that was there.
 */
final class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
    private final MediaPlayer.OnCompletionListener existing;
    private final MediaPlayer.OnCompletionListener added;

    CompletionListenerWrapper(MediaPlayer.OnCompletionListener existing, MediaPlayer.OnCompletionListener added) {
        this.existing = existing;
        this.added = added;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A failure of the added listener is logged and swallowed, so the player's own listener
        // still runs.
        try {
            added.onCompletion(mediaPlayer);
        } catch (Exception e) {
            ErrorReporter.logThrowable("CompletionListenerWrapper", "Exception in the added completion listener", e, false);
        }
        // Called without a null check, so existing must be non-null.
        existing.onCompletion(mediaPlayer);
    }
}
