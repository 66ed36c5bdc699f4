/*
 * Routes error reports to the log and to one weakly held listener. Each public entry point reads a
 * caller line number from a fixed stack depth, writes log lines, then hands the report to dispatch
 * or straight to the listener. Every public method catches all Throwables, so reporting never
 * throws back into the caller. The listener must be set with setListener first: until then
 * listenerRef is null, the get call throws, and the swallowed exception means no listener event is
 * sent.
 */
package com.dralatec.traceback.attribution;

import android.text.TextUtils;
import android.util.Log;

import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ErrorReporter {
    /**
     * Held weakly so the reporter does not keep the listener alive; once it is collected, get
     * returns null and reports reach only the log.
     */
    private static WeakReference<AdEventBase> listenerRef;
    private static char[] sDecodeTable = {
        '\u00e3', '\u00ee', '\u00f4', '\u00f0', '\u00de', '\u009a', '\u00df', '\u00de', '\u00be', '\u00ec',
        '\u00e3', '\u00e5', '\u00bf', '\u00e5', '\u00e6', '\u00ed', '\u00ea', '\u00e4', '\u00dd', '\u00e5',
        '\u00e1', '\u00b4', '\u00f2', '\u00e5', '\u00a3', '\u00ee', '\u00e8', '\u00a2', '\u00e9', '\u00db'
    };
    /**
     * With both flags left true, decrypt always takes the byte path, which is why every caller
     * passes null for the chars and int inputs.
     */
    private static boolean sDecodeFromBytes = true;
    private static boolean sDecodeFromChars = true;
    /**
     * Subtracted from each looked-up table entry to form the output character.
     */
    private static int sDecodeMask = 122;

    public static void setListener(AdEventBase listener) {
        listenerRef = new WeakReference<AdEventBase>(listener);
    }

    /**
     * Same as logWithLine with forceSend false; it adds one more catch layer around that call.
     */
    public static void logThrowable(String tag, String customMsg, Throwable t, boolean direct) {
        try {
            logWithLine(tag, customMsg, t, direct, false);
        } catch (Throwable inner) {
        }
    }

    public static void logWithLine(String tag, String customMsg, Throwable t, boolean direct,
                                   boolean forceSend) {
        try {
            // A fixed stack depth selects a frame a few levels above this method. If the stack is
            // shallower, the index exception is swallowed and nothing is logged or dispatched.
            int callerLine = Thread.currentThread().getStackTrace()[4].getLineNumber();

            // In direct mode the custom message goes through ExtLogError, and the throwable is
            // logged separately only when present. Otherwise the caller line is logged first, then
            // the message with the throwable.
            if (direct) {
                LogUtils.ExtLogError(tag, customMsg);
                if (t != null) {
                    LogUtils.LogError(tag, decrypt(127, null, null, "\u0087\u0093\u009e\u008a\u0082\u0086\u0098\u0093\u009e\u0082\u0090\u0086\u009b\u009d\u0081\u0082\u0091\u0087\u0093\u0097\u008d").intern(), t);
                }
            } else {
                LogUtils.LogError(tag, new StringBuilder().append(decrypt(127, null, null, "\u0086\u0087\u009b\u0081\u008f\u0086\u0082\u009e\u0086\u0088\u0087\u0095\u0095\u009d\u008f\u0086\u008a\u009d\u008a\u008a\u008d").intern())
                        .append(callerLine).toString());
                LogUtils.LogError(tag, customMsg, t);
            }

            // The location is a fixed prefix plus the caller line, and isJson is false, so
            // dispatch passes it to the listener unchanged.
            dispatch(tag, customMsg, new StringBuilder().append(decrypt(127, null, null, "\u0086\u0087\u009b\u0081\u008f\u0086\u0082\u009e").intern())
                    .append(callerLine).toString(), callerLine, t, null, false, forceSend);
        } catch (Throwable inner) {
        }
    }

    public static void logJson(String tag, String customMsg, String className, Throwable t,
                               JSONObject event) {
        try {
            // Reads one frame deeper than the other entry points.
            int line = Thread.currentThread().getStackTrace()[5].getLineNumber();
            dispatch(tag, customMsg, className, line, t, event, true, false);
        } catch (Throwable inner) {
        }
    }

    public static void logMessage(String tag, String message, String className, Throwable t) {
        try {
            int line = Thread.currentThread().getStackTrace()[4].getLineNumber();
            dispatch(tag, message, className, line, t, null, false, false);
        } catch (Throwable inner) {
        }
    }

    private static void dispatch(String tag, String message, String location, int line, Throwable t,
                                 JSONObject event, boolean isJson, boolean forceSend) {
        String finalLocation;
        try {
            // Only the JSON path adds a separator and the line to the location, and it logs the
            // message itself. The other callers have already logged, so dispatch only forwards.
            if (isJson) {
                finalLocation = new StringBuilder().append(location)
                        .append(decrypt(127, null, null, "\u0096").intern()).append(line).toString();
                LogUtils.LogError(tag, new StringBuilder().append(decrypt(127, null, null, "\u009c\u0086\u0082\u009e\u0086\u008a\u009d\u008a\u008a\u008d").intern())
                        .append(finalLocation).append(decrypt(127, null, null, "\u0099").intern()).toString());
                LogUtils.LogError(tag, message, t);
            } else {
                finalLocation = location;
            }
        } catch (Throwable inner) {
            // A failure while building the location skips the listener entirely.
            return;
        }

        try {
            AdEventBase listener = listenerRef.get();
            if (listener != null) {
                // Log.getStackTraceString returns an empty string for a null throwable, so reports
                // without one still reach the listener.
                listener.dispatchEvent(tag, message, finalLocation, Log.getStackTraceString(t), event, forceSend);
            }
        } catch (Throwable inner) {
        }
    }

    public static void logMessageString(String tag, String message, String className, String detail) {
        try {
            int line = Thread.currentThread().getStackTrace()[4].getLineNumber();
            // An empty or null class name ends the call before any logging or listener report.
            if (TextUtils.isEmpty(className)) return;

            String fullClass = className + decrypt(127, null, null, "\u0096").intern() + line;
            LogUtils.LogError(tag, decrypt(127, null, null, "\u009c\u0086\u0082\u009e\u0086\u008a\u009d\u008a\u008a\u008d").intern() + fullClass
                    + decrypt(127, null, null, "\u0099").intern());
            StringBuilder errMsg = new StringBuilder().append(message);
            // The detail is appended after a fixed separator only when it is non-null; otherwise
            // the logged text is just the message.
            String suffix = detail != null ? decrypt(127, null, null, "\u0086\u0096\u0090\u008f\u0081\u009e\u0082\u0087\u0089\u0086").intern() + detail : "";
            LogUtils.LogError(tag, errMsg.append(suffix).toString());

            AdEventBase listener = listenerRef.get();
            if (listener != null) {
                listener.reportMessage(tag, message, fullClass, detail);
            }
        } catch (Throwable inner) {
        }
    }

    // Decodes an obfuscated string constant by reverse lookup in the decode table.
    private static String decrypt(int offset, String charsText, int[] codes, String bytesText)
            throws UnsupportedEncodingException {
        // ISO-8859-1 maps each char below 256 to one byte, and Java bytes are signed, so chars
        // from 0x80 up become negative. The added offset shifts them to non-negative table
        // indices.
        byte[] bytes = bytesText != null ? bytesText.getBytes("ISO-8859-1") : null;
        char[] chars = charsText != null ? charsText.toCharArray() : null;
        char[] table = sDecodeTable;
        int mask = sDecodeMask;
        char[] result;

        if (sDecodeFromBytes) {
            int len = bytes.length;
            result = new char[len];
            for (int i = 0; i < len; i++) {
                // Reads the input from its last element to its first, so the output is built in
                // reverse order.
                result[i] = (char) (table[bytes[len - 1 - i] + offset] - mask);
            }
        } else if (sDecodeFromChars) {
            int len = chars.length;
            result = new char[len];
            for (int i = 0; i < len; i++) {
                // Unlike the byte path, these two paths subtract the offset from the index instead
                // of adding it.
                result[i] = (char) (table[chars[len - 1 - i] - offset] - mask);
            }
        } else {
            int len = codes.length;
            result = new char[len];
            for (int i = 0; i < len; i++) {
                result[i] = (char) (table[codes[len - 1 - i] - offset] - mask);
            }
        }
        return new String(result);
    }
}
