/*
 * Runs a named JavaScript function inside the helper's WebView for a Java caller and keeps the
 * caller's callback until an answer arrives. safeRun tags each call with a random UUID and stores
 * the callback under it in the helper's pending map, the same map ResultRunnable later reads by
 * key. It then loads the text that ContextHelper.wrapCall builds from the UUID and the function
 * name. decode turns the byte strings into the URL prefix and the error message text.
 */
package com.dralatec.traceback.attribution;

import android.text.TextUtils;

import com.dralatec.traceback.JsCallback;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

final class Dispatch extends SafeRunnable {
    private static int seqA = 0;
    private static int seqB = 1;
    /**
     * Lookup table that decode indexes; each entry used is lowered by offset to give an output
     * char.
     */
    private static char[] table = {
            '\u014b', '\u0141', '\u0150', '\u014c', '\u0156', '\u010d', '\u0103', '\u0133', '\u013e', '\u0101',
            '\u014e', '\u0146', '\u00fc', '\u0129', '\u0116', '\u0153', '\u0159', '\u00fc', '\u013f', '\u0145',
            '\u014a', '\u013d', '\u014f', '\u0132', '\u0137', '\u0152', '\u0148'};
    /**
     * While flagA is true decode reads the byte string; otherwise flagB picks between the char
     * string and the int array.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;
    private static int offset = 220;
    private ContextHelper bridge;
    private String function;
    private JsCallback callback;

    Dispatch(final ContextHelper helper, final String function, final JsCallback callback) {
        super();
        this.bridge = helper;
        this.function = function;
        this.callback = callback;
    }

    @Override
    public final void safeRun() throws UnsupportedEncodingException {
        // TextUtils.isEmpty treats null and "" alike, and either picks case 25, which does
        // nothing, so no callback is stored or ever invoked. Any other text picks 16, which has no
        // case and runs default.
        switch (!TextUtils.isEmpty(this.function) ? 16 : 25) {
            default: {
                final String uuid = UUID.randomUUID().toString();
                // The callback is stored before the WebView check, so it is in the map before the
                // script can answer; in the else branch it stays stored after onError.
                ContextHelper.getPending(this.bridge).put(uuid, this.callback);
                if (ContextHelper.getWebView(this.bridge) != null) {
                    // loadUrl receives the decoded prefix followed by the call text wrapCall
                    // builds from the UUID and the function name.
                    ContextHelper.getWebView(this.bridge).loadUrl(decode(127, null, null, "\217\203\204\224\213\223\227\226\232\226\214").intern() + ContextHelper.wrapCall(uuid, this.function));
                    final int nextDispatch = Dispatch.seqA + 51;
                    Dispatch.seqB = nextDispatch % 128;
                    if (nextDispatch % 2 == 0) {}
                }
                else {
                    // With no WebView the callback fails at once, with the decoded message
                    // followed by the helper's WebView error text.
                    this.callback.onError(decode(127, null, null, "\222\217\202\233\211\226\233\224\226\232\226\222\203\201\225\222\220\202\224\230\211\202\210").intern() + ContextHelper.getWebViewError(this.bridge));
                    final int nextDispatch2 = Dispatch.seqA + 121;
                    Dispatch.seqB = nextDispatch2 % 128;
                }
            }
            // Default has no break and falls through into this empty case, so both branches end
            // here.
            case 25: {}
        }
    }

    // Decodes an obfuscated string constant by reversed table lookup.
    private static String decode(final int n, final String s, final int[] array, final String s2) throws UnsupportedEncodingException {
        int index = 0;
        byte[] bytes;
        if (s2 == null) {
            bytes = null;
        }
        else {
            final int nextIndex = Dispatch.seqA + 95;
            Dispatch.seqB = nextIndex % 128;
            // ISO-8859-1 gives one byte per char, so the output length matches the input string;
            // chars above 0x7F become negative Java bytes.
            bytes = s2.getBytes("ISO-8859-1");
            if (nextIndex % 2 == 0) {
                final int trap = 43 / 0;
            }
        }
        final char[] charArray = s != null ? s.toCharArray() : null;
        final char[] array4 = Dispatch.table;
        final int n3 = Dispatch.offset;
        // Every path reads its input from last to first, so the output is reversed, and every
        // output char is a table entry minus offset.
        if (!Dispatch.flagA) {
            if (Dispatch.flagB) {
                final int nextIndex3 = Dispatch.seqA + 57;
                Dispatch.seqB = nextIndex3 % 128;
                final int length = charArray.length;
                final char[] array6 = new char[length];
                while (index < length) {
                    final int nextIndex4 = Dispatch.seqA + 1;
                    Dispatch.seqB = nextIndex4 % 128;
                    if (nextIndex4 % 2 == 0) {}
                    array6[index] = (char) (array4[charArray[length - 1 - index] - n] - n3);
                    index++;
                }
                return new String(array6);
            }
            final int length = array.length;
            final char[] array6 = new char[length];
            for (; index < length; index++) {
                array6[index] = (char) (array4[array[length - 1 - index] - n] - n3);
            }
            return new String(array6);
        }
        final int nextIndex5 = Dispatch.seqA + 51;
        Dispatch.seqB = nextIndex5 % 128;
        if (nextIndex5 % 2 == 0) {}
        // The byte path needs s2 to be non-null, since bytes is null when s2 is.
        final int length2 = bytes.length;
        final char[] array7 = new char[length2];
        int n7 = 0;
        while (n7 < length2) {
            final int nextIndex6 = Dispatch.seqB + 45;
            Dispatch.seqA = nextIndex6 % 128;
            if (nextIndex6 % 2 == 0) {
                // Adding n to a byte lifts negative values from high chars into the table's index
                // range.
                array7[n7] = (char) (array4[bytes[length2 - 1 - n7] + n] - n3);
                n7++;
            }
            else {
                array7[n7] = (char) (array4[bytes[length2 - 1 << n7] - n] * n3);
                n7 += 75;
            }
        }
        final String s4 = new String(array7);
        final int nextIndex7 = Dispatch.seqA + 13;
        Dispatch.seqB = nextIndex7 % 128;
        if (nextIndex7 % 2 == 0) {}
        return s4;
    }
}
