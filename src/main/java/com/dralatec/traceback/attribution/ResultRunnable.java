/*
 * Delivers a result reported from JavaScript to the Java callback that is waiting for it. safeRun
 * takes the callback out of the helper's pending map by key. It then calls onError with the text
 * after a decoded prefix when the result starts with that prefix, and onResult with the whole
 * result otherwise. decode builds the prefix from a slice of the table.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;

final class ResultRunnable extends SafeRunnable {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Source chars for decode; each call copies a slice of this table of 16 entries before
     * transforming it.
     */
    private static char[] table = {
            '\u003b', '\u0077', '\u0082', '\u0080', '\u0076', '\u0063', '\u0063', '\u0076',
            '\u007f', '\u0087', '\u0087', '\u0089', '\u0082', '\u0079', '\u0080', '\u0085'};
    private JsInterface owner;
    private String key;
    private String result;

    ResultRunnable(final JsInterface jsInterface, final String key, final String result) {
        super();
        this.owner = jsInterface;
        this.key = key;
        this.result = result;
    }

    @Override
    public final void safeRun() throws UnsupportedEncodingException {
        // The entry is removed rather than read, so each key is answered once: a repeated key or
        // an unknown key finds null and the result is dropped.
        final JsCallback jsCallback = ContextHelper.getPending(this.owner.helper).remove(this.key);
        if (jsCallback != null) {
            final int nextResult = ResultRunnable.counterB + 93;
            ResultRunnable.counterA = nextResult % 128;
            if (nextResult % 2 != 0) {
                final int trap = 33 / 0;
            }
            // A result carrying the error prefix is reported as an error
            if (this.result != null && this.result.startsWith(decode(true, "\000\001\000\001\000\001\001\000\001\001\001\000\001\000\000\001", new int[]{0, 16, 23, 5}).intern())) {
                // The error text is whatever follows the prefix, whose length comes from a fresh
                // decode with the same arguments.
                jsCallback.onError(this.result.substring(decode(true, "\000\001\000\001\000\001\001\000\001\001\001\000\001\000\000\001", new int[]{0, 16, 23, 5}).intern().length()));
                return;
            }
            jsCallback.onResult(this.result);
            final int move = ResultRunnable.counterA + 49;
            ResultRunnable.counterB = move % 128;
            if (move % 2 == 0) {}
        }
    }

    // Decodes an obfuscated string constant from a slice of the table.
    private static String decode(final boolean b, final String intern, final int[] array) throws UnsupportedEncodingException {
        final byte[] array2 = intern != null ? intern.getBytes("ISO-8859-1") : null;
        // array holds, in order, the start index in the table, the slice length, a subtraction
        // amount and a rotation count.
        final int n = array[0];
        final int n2 = array[1];
        final int n3 = array[2];
        final int n4 = array[3];
        final char[] array3 = ResultRunnable.table;
        char[] array4 = new char[n2];
        // The start index plus the length must stay within the table's 16 entries, or arraycopy
        // throws.
        System.arraycopy(array3, n, array4, 0, n2);
        if (array2 != null) {
            final char[] array5 = new char[n2];
            int n5 = 0;
            char n6 = '\0';
            while (n5 < n2) {
                // Each output char is twice the table char, plus 1 when the byte is 1, minus the
                // previous output char, starting from zero. For example, table chars 10 and 20
                // with bytes 1 and 0 give 21, then 40 - 21 = 19.
                if (array2[n5] == 1) {
                    array5[n5] = (char) ((array4[n5] << 1) + 1 - n6);
                }
                else {
                    array5[n5] = (char) ((array4[n5] << 1) - n6);
                }
                n6 = array5[n5];
                ++n5;
            }
            final int nextCounterA = ResultRunnable.counterB + 21;
            ResultRunnable.counterA = nextCounterA % 128;
            array4 = array5;
        }
        if (n4 > 0) {
            final int nextCounterB = ResultRunnable.counterA + 97;
            ResultRunnable.counterB = nextCounterB % 128;
            if (nextCounterB % 2 == 0) {}
            final char[] array8 = new char[n2];
            System.arraycopy(array4, 0, array8, 0, n2);
            // Rotates left by n4: with a length of 4 and n4 of 1, abcd becomes bcda.
            System.arraycopy(array8, 0, array4, n2 - n4, n4);
            System.arraycopy(array8, n4, array4, 0, n2 - n4);
        }
        // A true flag reverses the char order after the rotation.
        if (b) {
            final char[] array9 = new char[n2];
            for (int i = 0; i < n2; i++) {
                final int nextCounterB = ResultRunnable.counterA + 53;
                ResultRunnable.counterB = nextCounterB % 128;
                if (nextCounterB % 2 == 0) {}
                array9[i] = array4[n2 - i - 1];
            }
            final int nextCounterB = ResultRunnable.counterA + 45;
            ResultRunnable.counterB = nextCounterB % 128;
            array4 = array9;
        }
        // When array[2] is positive, chars are lowered by array[2] or array[3]; the start index
        // and the amount used both depend on counter parity.
        if (n3 > 0) {
            final int nextCounterB = ResultRunnable.counterA + 33;
            ResultRunnable.counterB = nextCounterB % 128;
            int n10 = nextCounterB % 2 == 0 ? 1 : 0;
            while (n10 < n2) {
                final int nextCounterA = ResultRunnable.counterB + 125;
                ResultRunnable.counterA = nextCounterA % 128;
                if (nextCounterA % 2 != 0) {
                    array4[n10] -= array[3];
                    n10 += 117;
                }
                else {
                    array4[n10] -= array[2];
                    n10++;
                }
            }
        }
        return new String(array4);
    }
}
