package com.dralatec.traceback.attribution;

import net.singular.sdk.AttributionDataHandler;

import org.json.JSONObject;

final
class AttributionDataCallback implements AttributionDataHandler {
    private static int cursorA = 0;
    private static int cursorB = 1;
    private static char[] charTable = {'v', 'r', 'q', 'o', 'd', 'l', ' ', 'c', 'g', 'w', 'h', 'u', 'y', 'b', 'S', 'a', 'e', 'n', 'i', 'F', 'm', 'K', 'D', 'p', 't'};
    private static char charSeparator = '\u0005';

    // Decodes an obfuscated string constant, two characters at a time through the character table.
    private static String decodeString(byte key, int length, String input) {
        char[] c;
        if (input != null) {
            c = input.toCharArray();
            int i1 = cursorA + 63;
            cursorB = i1 % 128;
            if (i1 % 2 == 0) {
            }
        } else {
            c = null;
        }

        char[] table = charTable;
        char separator = charSeparator;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int i1 = cursorA + 77;
            cursorB = i1 % 128;
            if (i1 % 2 == 0) {
            }
            length--;
            result[length] = (char) (c[length] - key);
        }
        if (length > 1) {
            for (int index = 0; index < length; index += 2) {
                char c1 = c[index];
                char c2 = c[index + 1];
                if (c1 == c2) {
                    result[index] = (char) (c1 - key);
                    result[index + 1] = (char) (c2 - key);
                } else {
                    int q1 = IntMath.divide(c1, separator);
                    int r1 = IntMath.remainder(c1, separator);
                    int q2 = IntMath.divide(c2, separator);
                    int r2 = IntMath.remainder(c2, separator);
                    if (r1 == r2) {
                        int i6 = cursorA + 55;
                        cursorB = i6 % 128;
                        if (i6 % 2 == 0) {
                        }
                        int p1 = IntMath.previousIndex(q1, separator);
                        int p2 = IntMath.previousIndex(q2, separator);
                        int t1 = IntMath.multiplyAdd(p1, r1, separator);
                        int t2 = IntMath.multiplyAdd(p2, r2, separator);
                        result[index] = table[t1];
                        result[index + 1] = table[t2];
                    } else if (q1 == q2) {
                        int i6 = cursorA + 59;
                        cursorB = i6 % 128;
                        if (i6 % 2 == 0) {
                        }
                        int p1 = IntMath.previousIndex(r1, separator);
                        int p2 = IntMath.previousIndex(r2, separator);
                        int t1 = IntMath.multiplyAdd(q1, p1, separator);
                        int t2 = IntMath.multiplyAdd(q2, p2, separator);
                        result[index] = table[t1];
                        result[index + 1] = table[t2];
                    } else {
                        int t1 = IntMath.multiplyAdd(q1, r2, separator);
                        int t2 = IntMath.multiplyAdd(q2, r1, separator);
                        result[index] = table[t1];
                        result[index + 1] = table[t2];
                    }
                }
            }
        }
        return new String(result);
    }

    private AttributionReporter owner;
    private AttributionCallback listener;

    AttributionDataCallback(
            AttributionReporter reporter,
            AttributionCallback callback
    ) {
        owner = reporter;
        listener = callback;
    }

    @Override
    public final
    void handle(JSONObject data) {
        int i = cursorA + 15;
        cursorB = i % 128;
        boolean flag = i % 2 == 0;
        try {
            if (flag) {
                AttributionReporter.reportAttribution(owner, JsonHelper.toStringMap(data), listener);
                ((AttributionDataCallback) null).baseHashCode();
            } else {
                AttributionReporter.reportAttribution(owner, JsonHelper.toStringMap(data), listener);
            }
        } catch (Throwable e) {
            ErrorReporter.logThrowable(
                    decodeString((byte) 126, 24, "\014\030\001\013\r\023\022\007\n\006\020\000\005\020\362\362\003\020\016\014\027\023\002\022").intern(),
                    decodeString((byte) 47, 31, "\017\020\017\010\023\001\011\025\001\010\010\002\017\002\025\006\025\011\r\023\022\007\n\006\020\000\011\001\023\024\220").intern(),
                    e,
                    false
            );
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
