/*
 * Rechecks a view group on every layout change and asks TouchTracker.addOverlay to attach the
 * touch overlay, passing itself so the same listener instance is registered again. addOverlay does
 * nothing when the group already contains a view with the overlay id or has only TextView
 * children, so repeated layout passes do not stack overlays while one is present. Any failure is
 * caught and reported through ErrorReporter with two strings rebuilt by decode.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.view.ViewGroup;

/**
 * Called when {@link ViewGroup} layout has been changed,
 * and add {@link OverlayLayout} to the {@link ViewGroup} if no
 * {@link OverlayLayout} instance has been added yet.
 */
final class LayoutListener implements View.OnLayoutChangeListener {

    /**
     * Source characters for decode; each call copies the slice given by its offset and length
     * parameters.
     */
    private static char[] charTable = {
            '\u0040', '\u0083', '\u0085', '\u0075', '\u0074', '\u007a', '\u0073', '\u0075', '\u0074', '\u0072',
            '\u0073', '\u0078', '\u0056', '\u005b', '\u0082', '\u0083', '\u007d', '\u0076', '\u0055', '\u0057',
            '\u0077', '\u007e', '\u0015', '\u004d', '\u006f', '\u0073', '\u0075', '\u0070', '\u005e', '\u0060',
            '\u0071', '\u0075', '\u0072', '\u006f', '\u0070', '\u004c', '\u0055', '\u007f', '\u007d', '\u007f',
            '\u0078', '\u0071', '\u0051', '\u0052', '\u0079', '\u0052', '\u0057', '\u0078', '\u0071', '\u007a',
            '\u0076', '\u0078', '\u007d', '\u0052', '\u004f', '\u0070', '\u0077', '\u007d', '\u007c', '\u0055',
            '\u004d', '\u0071', '\u0079', '\u0055', '\u004d', '\u006f', '\u006d', '\u004b', '\u0052', '\u007c'};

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
            // Passing LayoutListener.this lets AddOverlayRunnable remove and add this same
            // instance rather than a new listener each time.
            TouchTracker.addOverlay(tracker, vg, LayoutListener.this);
        } catch (Throwable e) {
            // Catching Throwable keeps errors from this callback out of the layout pass; they are
            // only reported.
            ErrorReporter.logThrowable(decode(false,
                    "\000\000\001\000\000\001\000\000\001\001\000\000\001\000\001\000\000\001\000\000\001\000",
                    new int[]{0, 22, 17, 3}).intern(),
                    decode(true,
                    "\001\000\001\001\001\000\001\001\000\001\001\001\001\001\000\001\000\000\000\001\000\000\001\001\001\000\001\000\001\001\001\001\000\001\000\000\001\000\001\001\000\000\000\000\001\001\001\001",
                    new int[]{22, 48, 11, 7}).intern(), e, false);
        }
    }

    // Rebuilds an obfuscated string from the character table using offset, length, shift and rotation.
    private static String decode(boolean reverse, String flags, int[] params) {
        try {
            int i = 0;
            // ISO-8859-1 turns each char of flags into one byte, so the \000 and \001 escapes
            // become bytes 0 and 1.
            byte[] flagBytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = new char[length];
            // params[0] is the offset and params[1] the length; a slice beyond charTable makes
            // arraycopy throw, which rethrow passes on.
            System.arraycopy(charTable, offset, source, 0, length);
            char[] result;
            if (flagBytes == null) {
                result = source;
            } else {
                result = new char[length];
                char previous = '\0';
                for (int j = 0; j < length; j++) {
                    if (flagBytes[j] == 1) {
                        // Each output char is twice its source char, plus one when the flag byte
                        // is 1, minus the previous output char, starting from zero. With made-up
                        // sources 10 and 20 and flags 1 and 0, this gives 21, then 40 - 21 = 19.
                        result[j] = (char) ((source[j] << 1) + 1 - previous);
                    } else {
                        result[j] = (char) ((source[j] << 1) - previous);
                    }
                    previous = result[j];
                }
            }
            // Rotation moves the first rotation chars to the end: with length 5 and rotation 2,
            // abcde becomes cdeab.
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
            // Runs after reversal, subtracting params[2] from every char.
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

    /**
     * The unchecked generic cast lets a checked exception, such as the
     * UnsupportedEncodingException that getBytes declares, leave decode undeclared; the return
     * type lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
