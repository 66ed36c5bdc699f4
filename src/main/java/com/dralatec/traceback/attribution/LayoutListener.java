package com.dralatec.traceback.attribution;

import android.view.View;
import android.view.ViewGroup;

/**
 * Called when {@link ViewGroup} layout has been changed,
 * and add {@link OverlayLayout} to the {@link ViewGroup} if no
 * {@link OverlayLayout} instance has been added yet.
 */
final class LayoutListener implements View.OnLayoutChangeListener {

    private static char[] charTable = {};

    private TouchTracker tracker;
    private ViewGroup vg;

    /**
     * Create a new {@link LayoutListener}.
     * @param tracker {@link TouchTracker} instance to notify.
     * @param vg {@link ViewGroup} which is expected to add {@link OverlayLayout} to.
     */
    LayoutListener(TouchTracker tracker, ViewGroup vg) {
        this.tracker = tracker;
        this.vg = vg;
    }

    @Override
    public void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {

        try {
            TouchTracker.addOverlay(tracker, vg, LayoutListener.this);
        } catch (Throwable e) {
            ErrorReporter.logThrowable(decode(false,
                    "",
                    new int[]{}).intern(),
                    decode(true,
                    "",
                    new int[]{}).intern(), e, false);
        }
    }

    // Rebuilds an obfuscated string from the character table using offset, length, shift and rotation.
    private static String decode(boolean reverse, String flags, int[] params) {
        try {
            int i = 0;
            byte[] flagBytes = flags != null ? flags.getBytes("") : null;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = new char[length];
            System.arraycopy(charTable, offset, source, 0, length);
            char[] result;
            if (flagBytes == null) {
                result = source;
            } else {
                result = new char[length];
                char previous = '\0';
                for (int j = 0; j < length; j++) {
                    if (flagBytes[j] == 1) {
                        result[j] = (char) ((source[j] << 1) + 1 - previous);
                    } else {
                        result[j] = (char) ((source[j] << 1) - previous);
                    }
                    previous = result[j];
                }
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - rotation, rotation);
                System.arraycopy(copy, rotation, result, 0, length - rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                for (int j = 0; j < length; j++) {
                    reversed[j] = result[length - j - 1];
                }
                result = reversed;
            }
            if (shift > 0) {
                while (i < length) {
                    result[i] -= params[2];
                    i++;
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
