/*
 * Runs two click listeners for one view click: the added listener goes first inside a try block,
 * and any Exception it throws is passed to ErrorReporter.logThrowable with two messages built by
 * decodeErrorText; then the existing listener runs if it is non-null. Static counters updated here
 * are shared by every instance and never change what onClick does.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.view.View.OnClickListener;

public final class ChainedClickListener implements OnClickListener {
    /**
     * Each assignment to cursorState or cursorStep takes a value modulo 128, keeping it in 0..127.
     */
    private static int cursorState = 0;
    private static int cursorStep = 1;
    private static char[] charTable = {
            '\u00a2', '\u00a0', '\u0061', '\u00a8', '\u0068', '\u00b2', '\u00a7', '\u00b1', '\u00b7', '\u00b1',
            '\u00a5', '\u008a', '\u00a1', '\u0078', '\u00a3', '\u005f', '\u0093', '\u00a7', '\u00ad', '\u00a4',
            '\u00a5', '\u006e', '\u0083', '\u00aa', '\u00ab', '\u00b3', '\u0092'};
    /**
     * No code in this class assigns flagA, so it stays true.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;
    private static int keyInt = 63;
    /**
     * existingListener may be null; addedListener is called with no null check.
     */
    private OnClickListener existingListener;
    private OnClickListener addedListener;

    public ChainedClickListener(OnClickListener existingListener, OnClickListener addedListener) {
        this.existingListener = existingListener;
        this.addedListener = addedListener;
    }

    @Override
    public final void onClick(View v) {
        int next = cursorState + 43;
        cursorStep = next % 128;
        // Catching here lets the existing listener still run after the added one fails; a null
        // addedListener throws NullPointerException, which is caught and logged. An Error is not
        // caught and skips the existing listener.
        try {
            this.addedListener.onClick(v);
        } catch (Exception e) {
            ErrorReporter.logThrowable(decodeErrorText(127, null, null, "\223\204\202\207\201\220\230\201\204\231\201\220\230\201\202\215\224\201\202\212\221").intern(), decodeErrorText(127, null, null, "\217\224\231\204\202\225\220\212\224\223\224\232\206\204\231\220\230\201\204\231\201\220\214\227\233\220\224\207\221").intern(), e, false);
        }
        if (this.existingListener != null) {
            next = cursorState + 71;
            cursorStep = next % 128;
            this.existingListener.onClick(v);
        }
    }

    // Decodes an obfuscated string by looking up reversed indices in the char table.
    private static String decodeErrorText(int byteMask, String baseText, int[] codeUnits, String originalEncoded) {
        try {
            int index = 0;
            byte[] byteSource;
            if (originalEncoded != null) {
                // ISO-8859-1 turns each char up to 255 into one signed byte, so a char of 0x81
                // becomes -127, and adding byteMask 127 gives charTable index 0.
                byteSource = originalEncoded.getBytes("ISO-8859-1");
            } else {
                byteSource = null;
            }
            char[] decodedData;
            if (baseText != null) {
                int next = cursorStep + 27;
                cursorState = next % 128;
                decodedData = baseText.toCharArray();
            } else {
                decodedData = null;
            }
            char[] numericKeys = charTable;
            int uniformKey = keyInt;
            if (flagA) {
                int next = cursorState + 83;
                cursorStep = next % 128;
                // A null originalEncoded fails here with NullPointerException, which the catch
                // below rethrows.
                int length = byteSource.length;
                char[] dec = new char[length];
                for (int buflen = 0; buflen < length; buflen++) {
                    // Reads the bytes from last to first, so output order is reversed; each char
                    // is the table entry minus keyInt, 63.
                    dec[buflen] = (char) (numericKeys[byteSource[(length - 1) - buflen] + byteMask] - uniformKey);
                }
                return new String(dec);
            }
            if (flagB) {
                int length = decodedData.length;
                char[] buffer = new char[length];
                while (index < length) {
                    int next3 = cursorState + 39;
                    cursorStep = next3 % 128;
                    if (next3 % 2 != 0) {
                        buffer[index] = (char) (numericKeys[decodedData[(length - 1) - index] - byteMask] - uniformKey);
                        index++;
                    } else {
                        buffer[index] = (char) (numericKeys[decodedData[length * 0 * index] >> byteMask] * uniformKey);
                        index += 18;
                    }
                }
                return new String(buffer);
            }
            int length = codeUnits.length;
            char[] chars = new char[length];
            for (int k = 0; k < length; k++) {
                chars[k] = (char) (numericKeys[codeUnits[(length - 1) - k] - byteMask] - uniformKey);
            }
            return new String(chars);
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged; the checked exception from getBytes needs
            // no throws clause.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable escapes as-is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
