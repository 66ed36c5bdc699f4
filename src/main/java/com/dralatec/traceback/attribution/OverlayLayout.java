package com.dralatec.traceback.attribution;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Invisible {@link RelativeLayout} added to an attached view,
 * in order to get always the same view with touch.
 */
final class OverlayLayout extends RelativeLayout {

    public static final int OVERLAY_ID = 160766228;

    // Mask mixed into every decoded character
    private static long streamMask = 4298964877508116548L;

    private TouchTracker tracker;

    /**
     * Create a new {@link OverlayLayout} that reports touches seen in
     * {@link #onInterceptTouchEvent(MotionEvent)} with their position and times.
     * @param tracker {@link TouchTracker} to store last user touch.
     * @param context Parent {@link Context}.
     */
    OverlayLayout(TouchTracker tracker, Context context) {
        super(context);

        this.tracker = tracker;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            ViewFinder finder = new ViewFinder(
                    Math.round(ev.getRawX()),
                    Math.round(ev.getRawY()),
                    RequestSigner.getTimeMillis(),
                    RequestSigner.getElapsedRealtime()
            );

            tracker.setLastTouch(finder);

            tracker.notifyListeners(finder);
        } catch (Throwable t) {
            ErrorReporter.logThrowable(decode("", -1096849340, "",
                    "",
                    '\0').intern(),
                    decode("", 0, "",
                    "",
                    '\ued09').intern(), t, false);
        }

        return super.onInterceptTouchEvent(ev);
    }

    // Decodes an obfuscated string with a key stream derived from the initial state and key.
    private static String decode(String initialState, int keyOffset, String key, String data, char stateMask) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = initialState != null ? initialState.toCharArray() : null;
        char[] state = stateChars.clone();
        char[] keyState = keyChars.clone();
        state[0] ^= stateMask;
        keyState[2] += (char) keyOffset;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            CharMixer.mixBlock(state, keyState, i);
            result[i] = (char) (int) (dataChars[i] ^ state[(i + 3) % 4] ^ streamMask);
        }
        return new String(result);
    }
}
