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
            ErrorReporter.logThrowable(decode("\u7361\u7d3c\u57ca\u46b9", -1096849340, "\u37f3\u316b\u0f1a\u3839",
                    "\u2816\u6c2a\ubfdf\u411b\u041d\u74d8\u9884\u0e1a\u8103\u7eb9\uf958\u5262\uff27\u06c5\ud5db\u29a7\ud404\ua02d\u7020\ue3f2\u1e93\uc182\u45b2",
                    '\0').intern(),
                    decode("\u3043\u179e\u2ed8\u1281", 0, "\u37f3\u316b\u0f1a\u3839",
                    "\uc522\uf80f\udf80\u2e24\u5b0a\ua25c\u14ed\ucef9\u2bc8\ub4b5\ud57c\u0d80\uf0c6\u57db\ub797\u56dc\u05c7\u769d\u59c6\u4486\ub8d5\u9fff\u749d\u76b7\u3b87\u4ac0",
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
