package com.dralatec.traceback.attribution;

import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultDispatcher {
    private static int counterA = 0;
    private static int counterB = 1;
    private static char[] table = {
        'S', 'N', 'o', 's', 'v', 'h', 'O', 'E', 'J', 'm', 'g', ' ',
        'a', 'd', 'j', 'f', '5', 'k', ':', 'T', 'w', 'c', 'x', 'l',
        'n', 'z', '0', 'r', 'q', '_', 't', 'i', 'p', 'y', 'b', 'e'
    };
    private static char xorKey = '\u0006';

    public static void dispatchList(final List<String> list, final EventReporter eventReporter) {
        try {
            final List<String> accepted = new ArrayList<>();
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                final int nextCounterA = ResultDispatcher.counterA + 73;
                ResultDispatcher.counterB = nextCounterA % 128;
                final String entry = iterator.next();
                // Entries longer than 50 characters are logged and skipped
                if (entry.length() > 50) {
                    LogUtils.ExtLogError(decode((byte) 6, 23, "\u0012\r\u000b\u0006\u0013#\u0000!\u0011\u0005\u0005\"\u001e\u0000\u0007\u0011!\u0001\u001e\u000e!\u0012n").intern(),
                            decode((byte) 112, 17, "\u0005\u000c !! \u001c\u0006\u0006#\u000b\u0005\u0006#\u0010\u0006\u0090").intern() + entry + decode((byte) 33, 38, "\u0009\u0005\u001e\u0019\u0017!\u0007##\u0006!\u0001\u0011\u001d\u0000\u001a\u000b\"\u001d\u0009#\u0000\u0012\u001e\n\u0011\u001d\u0008\u0017\u0003\u000f\u0018\u000f\u0012\u001f\u001e!\u0009").intern());
                    continue;
                }
                accepted.add(entry);
                final int nextCounterA2 = ResultDispatcher.counterA + 119;
                ResultDispatcher.counterB = nextCounterA2 % 128;
            }
            final String eventName = decode((byte) 42, 8, "\r\u000e\u0011\u0019\u0000\u0012\u0009\u0004").intern();
            if (accepted.size() > 0) {
                eventReporter.trackEvent(eventName, toJsonObject(accepted));
            }
        }
        catch (Exception ex) {
            final String s8 = decode((byte) 6, 23, "\u0012\r\u000b\u0006\u0013#\u0000!\u0011\u0005\u0005\"\u001e\u0000\u0007\u0011!\u0001\u001e\u000e!\u0012n").intern();
            final String s9 = decode((byte) 39, 18, "\u0009\u0019\u001a\u0003\u001d\u0009\r\u000e\u0013\u0001\u001c\u0006\u0006#\u0010\u0006\u0005\u0009").intern();
            ErrorReporter.logThrowable(s8, s9 + list, ex, true);
        }
    }

    public static void dispatchNonEmpty(final List<String> list, final EventReporter eventReporter) {
        final int nextCounterA = ResultDispatcher.counterA + 57;
        ResultDispatcher.counterB = nextCounterA % 128;
        if (nextCounterA % 2 == 0) {}
        try {
            final String eventName = decode((byte) 113, 11, "\u001d!\u0008\u0003\u0005\"\u0018#\u0010\u0006\u00e4").intern();
            if (list != null) {
                final int nextCounterA2 = ResultDispatcher.counterA + 89;
                ResultDispatcher.counterB = nextCounterA2 % 128;
                if (nextCounterA2 % 2 == 0) {}
                if (list.size() > 0) {
                    final int nextCounterA3 = ResultDispatcher.counterA + 115;
                    ResultDispatcher.counterB = nextCounterA3 % 128;
                    if (nextCounterA3 % 2 == 0) {}
                    eventReporter.trackEvent(eventName, toJsonObject(list));
                }
            }
        }
        catch (Exception ex) {
            final String s = decode((byte) 6, 23, "\u0012\r\u000b\u0006\u0013#\u0000!\u0011\u0005\u0005\"\u001e\u0000\u0007\u0011!\u0001\u001e\u000e!\u0012n").intern();
            final String s2 = decode((byte) 51, 20, "\u0009\u0019\u001a\u0003\u001d\u0009\u001d!\u0008\u0003\u0001\"\u001c\u0006\u0006#\u0010\u0006\u0005\u0009").intern();
            ErrorReporter.logThrowable(s, s2 + list, ex, true);
            return;
        }
        final int nextCounterA4 = ResultDispatcher.counterA + 69;
        ResultDispatcher.counterB = nextCounterA4 % 128;
        if (nextCounterA4 % 2 == 0) {
            final int length = ((Object[]) null).length;
        }
    }

    private static JSONObject toJsonObject(final List<String> list) {
        final JSONObject jsonObject = new JSONObject();
        if (list == null) {
            return jsonObject;
        }
        final int nextCounterA = ResultDispatcher.counterA + 41;
        ResultDispatcher.counterB = nextCounterA % 128;
        if (nextCounterA % 2 == 0) {
            final int size = list.size();
            final int trap = 37 / 0;
            if (size == 0) {
                return jsonObject;
            }
        }
        else if (list.size() == 0) {
            return jsonObject;
        }
        final JSONArray jsonArray = new JSONArray();
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next());
            final int nextCounterB = ResultDispatcher.counterB + 53;
            ResultDispatcher.counterA = nextCounterB % 128;
        }
        try {
            jsonObject.put(decode((byte) 79, 4, "\u0000\u0012\u0009\u0004").intern(), jsonArray);
        }
        catch (JSONException ex) {
            final String s = decode((byte) 6, 23, "\u0012\r\u000b\u0006\u0013#\u0000!\u0011\u0005\u0005\"\u001e\u0000\u0007\u0011!\u0001\u001e\u000e!\u0012n").intern();
            final String s2 = decode((byte) 39, 19, "\u0009\u0019\u001a\u0003\u001d\u0009\u001e\u0019\u0006#\u0010\u0006\u0006\u0009\u0006\u000c\u0000\u0013G").intern();
            LogUtils.ExtLogError(s, s2 + ex.getLocalizedMessage());
        }
        return jsonObject;
    }

    // Decodes an obfuscated string constant using digraph substitution over the table grid.
    private static String decode(final byte b, int n, final String s) {
        final int moveToNext = ResultDispatcher.counterB + 113;
        ResultDispatcher.counterA = moveToNext % 128;
        if (moveToNext % 2 != 0) {}
        final char[] array = s != null ? s.toCharArray() : null;
        final char[] array2 = ResultDispatcher.table;
        final char c = xorKey;
        final char[] array3 = new char[n];
        if (n % 2 != 0) {
            n--;
            array3[n] = (char) (array[n] - b);
        }
        if (n > 1) {
            for (int low = 0; low < n; low += 2) {
                final char c2 = array[low];
                final char c3 = array[low + 1];
                if (c2 == c3) {
                    array3[low] = (char) (c2 - b);
                    array3[low + 1] = (char) (c3 - b);
                    continue;
                }
                final int divide = IntMath.divide(c2, c);
                final int remainder = IntMath.remainder(c2, c);
                final int divide2 = IntMath.divide(c3, c);
                final int remainder2 = IntMath.remainder(c3, c);
                if (remainder == remainder2) {
                    final int nextCounterA = ResultDispatcher.counterA + 83;
                    ResultDispatcher.counterB = nextCounterA % 128;
                    if (nextCounterA % 2 == 0) {}
                    final int previousIndex = IntMath.previousIndex(divide, c);
                    final int previousIndex2 = IntMath.previousIndex(divide2, c);
                    final int multiplyAdd = IntMath.multiplyAdd(previousIndex, remainder, c);
                    final int n4 = IntMath.multiplyAdd(previousIndex2, remainder2, c);
                    array3[low] = array2[multiplyAdd];
                    array3[low + 1] = array2[n4];
                    continue;
                }
                if (divide == divide2) {
                    final int nextCounterB = ResultDispatcher.counterB + 9;
                    ResultDispatcher.counterA = nextCounterB % 128;
                    if (nextCounterB % 2 != 0) {}
                    final int previousIndex3 = IntMath.previousIndex(remainder, c);
                    final int previousIndex4 = IntMath.previousIndex(remainder2, c);
                    final int multiplyAdd2 = IntMath.multiplyAdd(divide, previousIndex3, c);
                    final int n4 = IntMath.multiplyAdd(divide2, previousIndex4, c);
                    array3[low] = array2[multiplyAdd2];
                    array3[low + 1] = array2[n4];
                    continue;
                }
                final int multiplyAdd3 = IntMath.multiplyAdd(divide, remainder2, c);
                final int n4 = IntMath.multiplyAdd(divide2, remainder, c);
                array3[low] = array2[multiplyAdd3];
                array3[low + 1] = array2[n4];
            }
        }
        return new String(array3);
    }
}
