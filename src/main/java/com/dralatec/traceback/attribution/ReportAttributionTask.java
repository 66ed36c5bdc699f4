/*
 * Delivers attribution data to the AttributionCallback and marks the reporter finished, which
 * stops AttributionRetryTask. It runs as a SafeRunnable passed to MainThread2.runOnMainThread by
 * AttributionReporter.reportAttribution, carrying the string map built from Singular's JSON. The
 * label delivered with the data comes from decodeString, which builds a string from a starting
 * char and a chain of byte deltas.
 */
package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

final
class ReportAttributionTask extends SafeRunnable {
    private static int cursorA = 0;
    private static int cursorB = 1;
    private static int keyOffset = 1219644226;
    private static int keyShift = 78;
    private static byte[] encodedBytes = {-76, 0};
    private static int charBase = -365342188;

    // Decodes an obfuscated string constant.
    private static String decodeString(int offset, byte key, int length, int start, short charOrKey) {
        StringBuilder sb = new StringBuilder();
        // size is the string length, offset + 78, unless that gives -1, in which case the length
        // is read from encodedBytes at keyOffset + start.
        int size = offset + keyShift;
        boolean fromTable;
        if (size == -1) {
            int i7 = cursorA + 57;
            cursorB = i7 % 128;
            if (i7 % 2 == 0) {
            }
            fromTable = true;
        } else {
            int i7 = cursorA + 27;
            cursorB = i7 % 128;
            fromTable = false;
        }
        if (fromTable) {
            if (encodedBytes != null) {
                size = (byte) (encodedBytes[keyOffset + start] + keyShift);
            } else {
                size = (short) (((short[]) null)[keyOffset + start] + keyShift);
            }
        }
        if (size > 0) {
            int i7 = cursorB + 29;
            cursorA = i7 % 128;
            int base;
            if (i7 % 2 != 0) {
                base = (start << size >>> 3) - keyOffset;
            } else {
                base = start + size - 2 + keyOffset;
            }
            if (!fromTable) {
                int i9 = cursorB + 3;
                cursorA = i9 % 128;
                if (i9 % 2 != 0) {
                }
            }
            int index = base + (fromTable ? 1 : 0);
            // The first char is charBase + length, wrapped to 16 bits by the char cast; each later
            // char adds a table byte, adjusted by charOrKey and XORed with key, to the previous
            // char.
            char c = (char) (charBase + length);
            sb.append(c);
            // With size 1 the loop is skipped and the string is the starting char alone.
            for (int j = 1; j < size; j++) {
                int next;
                if (encodedBytes != null) {
                    int i11 = cursorB + 19;
                    cursorA = i11 % 128;
                    if (i11 % 2 != 0) {
                        next = index + 93;
                        c >>>= (byte) (encodedBytes[index] % charOrKey) ^ key;
                    } else {
                        next = index - 1;
                        c += (byte) (encodedBytes[index] + charOrKey) ^ key;
                    }
                } else {
                    next = index - 1;
                    c += (short) (((short[]) null)[index] + charOrKey) ^ key;
                }
                sb.append(c);
                index = next;
            }
        }
        return sb.toString();
    }

    private AttributionReporter owner;
    private AttributionCallback listener;
    private Map data;

    ReportAttributionTask(
            AttributionReporter reporter,
            AttributionCallback callback,
            Map data
    ) {
        owner = reporter;
        listener = callback;
        this.data = data;
    }

    @Override
    public final void safeRun() throws Exception {
        int i = cursorA + 93;
        cursorB = i % 128;
        if (i % 2 == 0) {
            listener.deliver(decodeString(79, (byte) 55, 365342303, -1219644226, (short) 44).intern(), data, null);
            // Set only after deliver returns, so if deliver throws, the reporter stays unfinished
            // and a pending retry may fetch again.
            owner.finished = true;
        } else {
            listener.deliver(decodeString(-76, (byte) -87, 365342303, -1219644226, (short) -87).intern(), data, null);
            owner.finished = true;
        }
        int i1 = cursorB + 15;
        cursorA = i1 % 128;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
