/*
 * Starts and drives a one-shot attribution fetch from the Singular SDK. load posts
 * InitialAttributionTask to the main looper; that task calls fetchAttribution, which reads a
 * boolean field of the Singular class by reflection and, when it is true, asks Singular for
 * attribution data through an AttributionDataCallback. The callback turns the JSON into a string
 * map and passes it to reportAttribution, which hands a ReportAttributionTask to
 * MainThread2.runOnMainThread. The instance fields are the state shared with the tasks:
 * fieldResolved and finished decide whether AttributionRetryTask tries again, and retryCount caps
 * it.
 */
package com.dralatec.traceback.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;

import net.singular.sdk.Singular;

public final
class AttributionReporter implements AttributionSource {
    static int cursorA = 0;
    static int cursorB = 1;
    private static int keyOffset = 356961654;
    private static int keyShift = 23;
    private static byte[] encodedBytes = {1, -84, 85, -90, -84, 64, -86, -92, -83, 83, 64, 18, -3, 66, -90, -92, 93, -86, 86, 69, 96, -122, 84, -94, 4, 76, -78, 92, -27, 15, -80, 84, 86, -81, 88, -92, -73, -110, 24, 88, -92, -92, -94, 93, 82, -13, 15, -94, 92, -95, -116, -15, 50, -42, -44, 45, -38, 38, 53};
    private static int charBase = 1848596980;

    // Decodes an obfuscated string constant.
    static String decodeString(int n, byte key, int length, int start, short charToOrKey) {
        StringBuilder sb = new StringBuilder();
        // Every call in this class passes n = -24, so count = -24 + 23 = -1 and asciiMode holds;
        // the real length is then read from encodedBytes at keyOffset + start, with start given
        // relative to keyOffset.
        int count = n + keyShift;
        boolean asciiMode = count == -1;
        if (asciiMode) {
            int i6 = cursorB + 93;
            cursorA = i6 % 128;
            if (i6 % 2 != 0) {
            }
            if (encodedBytes != null) {
                int i7 = cursorA + 49;
                cursorB = i7 % 128;
                if (i7 % 2 == 0) {
                }
                count = (byte) (encodedBytes[keyOffset + start] + keyShift);
            } else {
                count = (short) (((short[]) null)[keyOffset + start] + keyShift);
            }
        }

        if (count > 0) {
            // offset starts at the last table byte of the string and the loop walks backward; in
            // asciiMode the +1 skips past the length byte, so the count - 1 bytes after it are
            // used from last to first.
            int offset = (asciiMode ? 1 : 0) + (start + count - 2 + keyOffset);
            char c = (char) (charBase + length);
            sb.append(c);
            for (int j = 1; j < count; j++) {
                if (encodedBytes != null) {
                    int i9 = cursorA + 75;
                    cursorB = i9 % 128;
                    if (i9 % 2 == 0) {
                    }
                    // Each char is the previous char plus the byte adjusted by charToOrKey and
                    // XORed with key, so a change to one byte shifts every char after it.
                    c = (char) (((byte) (encodedBytes[offset] + charToOrKey) ^ key) + c);
                    offset--;
                    int i10 = cursorB + 123;
                    cursorA = i10 % 128;
                    if (i10 % 2 != 0) {
                    }
                } else {
                    c = (char) (((short) (((short[]) null)[offset] + charToOrKey) ^ key) + c);
                    offset--;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Set by ReportAttributionTask once data has been delivered; while true, AttributionRetryTask
     * does nothing.
     */
    boolean finished = false;
    /**
     * Set by fetchAttribution once the Singular field has been read; while false,
     * AttributionRetryTask does nothing.
     */
    boolean fieldResolved = false;
    /**
     * Incremented by AttributionRetryTask before each retry and checked against 20 before it
     * reposts.
     */
    int retryCount = 0;
    FieldLocator fieldFinder = new FieldLocator();

    @Override
    public final
    void load(
            Context context,
            AttributionCallback listener
    ) {
        // The work is posted rather than run, so the fetch and the retry schedule start on the
        // main thread whichever thread calls load.
        new Handler(Looper.getMainLooper()).post(new InitialAttributionTask(this, listener));
        int i = cursorB + 111;
        cursorA = i % 128;
        if (i % 2 != 0) {
        }
    }

    // Reads Singular's boolean flag reflectively and requests attribution data when it is set.
    static void fetchAttribution(AttributionReporter reporter, AttributionCallback callback) {
        int i1 = cursorA + 103;
        cursorB = i1 % 128;
        int parity = i1 % 2;
        try {
            if (parity != 0) {
                Field field = reporter.fieldFinder.findFieldByType(
                        Singular.class,
                        boolean.class,
                        0,
                        true,
                        0,
                        0,
                        false,
                        0
                );
                field.setAccessible(true);
                boolean flag = (Boolean) field.get(
                        field.getName()
                );
                // Set only after the read succeeds; if the lookup or read throws, the catch below
                // runs and the flag keeps its old value, so a first failure leaves
                // AttributionRetryTask idle.
                reporter.fieldResolved = true;
                // A false flag returns without a request; with fieldResolved true and finished
                // false, the scheduled retry calls this again.
                if (!flag) {
                    return;
                }
            } else {
                Field field = reporter.fieldFinder.findFieldByType(
                        Singular.class,
                        boolean.class,
                        1,
                        false,
                        0,
                        1,
                        false,
                        0
                );
                field.setAccessible(false);
                boolean flag = (Boolean) field.get(
                        field.getName()
                );
                reporter.fieldResolved = true;
                if (!flag) {
                    return;
                }
            }
            // The callback carries reporter and callback so that the result can reach
            // reportAttribution.
            Singular.getAttributionData(new AttributionDataCallback(reporter, callback));
        } catch (Throwable e) {
            // Every Throwable from the lookup, read or request is logged here and not rethrown.
            ErrorReporter.logJson(
                    decodeString(-24, (byte) 83, -1848596897, -356961654, (short) 0).intern(),
                    decodeString(-24, (byte) -95, -1848596911, -356961630, (short) 0).intern(),
                    decodeString(-24, (byte) 35, -1848596897, -356961603, (short) 0).intern(),
                    e,
                    null
            );
            return;
        }
        int i3 = cursorA + 109;
        cursorB = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    static void reportAttribution(AttributionReporter reporter, Map data, AttributionCallback callback) {
        // The data map is passed on as given; finished is set by the task when it runs, not here.
        MainThread2.runOnMainThread(new ReportAttributionTask(reporter, callback, data));
        int i = cursorA + 111;
        cursorB = i % 128;
        if (i % 2 == 0) {
        }
    }
}
