package com.dralatec.traceback.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Adjust-backed AttributionSource that delivers attribution data to a callback. load stores a
 * retry runnable in pendingRunnable and posts an AttributionStartTask to the main looper.
 * fetchAttribution then asks Adjust for its attribution. If none exists yet, it reposts
 * pendingRunnable on handler every 5 seconds while retryEnabled holds. Once attribution appears,
 * it hands an AttributionTask to MainThread2 and clears handler and pendingRunnable.
 * AttributionTask calls back into readFields and readAdid to build the payload. decodeString
 * produces the log strings that getAdid uses.
 */
public final class AttributionTracker implements AttributionSource {
    /**
     * Parity counters shared by every static method here, updated mod 128.
     */
    static int counterA = 0;
    static int counterB = 1;
    /**
     * The four keys decodeString passes to CharPermuter.decipher, in the order keyB, keyA, keyC,
     * keyD.
     */
    private static char keyA = '\u57b5';
    private static char keyB = '\u3e1e';
    private static char keyC = '\ua3d1';
    private static char keyD = '\u4a6c';
    /**
     * Retry runnable built in load; fetchAttribution reposts it while attribution is still null.
     */
    Runnable pendingRunnable;
    /**
     * Read under the AttributionTracker class lock before each repost; it is true from
     * construction.
     */
    boolean retryEnabled = true;
    /**
     * Main-looper handler that carries the 5-second reposts; fetchAttribution sets it to null
     * after a successful fetch.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Thin wrapper over collectFields that also advances the parity counters. With the initial
     * counterB of 1 the step is 62, which is even, so case 0 runs.
     */
    static Map readFields(Object source) {
        int step = counterB + 61;
        counterA = step % 128;
        Map<String, String> map;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                map = collectFields(source);
                break;
            default:
                {
                    map = collectFields(source);
                    ((AttributionTracker) null).superHashCode();
                    break;
                }
        }
        return map;
    }

    /**
     * Returns the value from getAdid, which may be null when the Adjust call throws.
     */
    static String readAdid() {
        int step = counterB + 99;
        counterA = step % 128;
        if (step % 2 != 0) {}
        String adid = getAdid();
        int next = counterA + 19;
        counterB = next % 128;
        switch (next % 2 == 0 ? 7 : 74) {
            case 7:
                {
                    ((AttributionTracker) null).superHashCode();
                    break;
                }
            default:
                break;
        }
        return adid;
    }

    // Delivers the Adjust attribution once available, otherwise polls again in five seconds.
    static void fetchAttribution(AttributionTracker tracker, AttributionCallback callback) {
        // Any Throwable in this block is swallowed and nothing is reposted, so the polling cycle
        // ends silently.
        try {
            AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
            if (attribution != null) {
                if (attribution != null) {
                    MainThread2.runOnMainThread(new AttributionTask(tracker, callback, attribution));
                }
                tracker.handler = null;
                tracker.pendingRunnable = null;
            } else {
                // The class lock guards the check of retryEnabled before the delayed post.
                synchronized (AttributionTracker.class) {
                    if (tracker.retryEnabled) {
                        tracker.handler.postDelayed(tracker.pendingRunnable, 5000L);
                    }
                }
            }
        } catch (Throwable e) {}
    }

    static String getAdid() {
        int step = counterA + 121;
        counterB = step % 128;
        if (step % 2 == 0) {}
        String adid;
        try {
            adid = Adjust.getAdid();
        } catch (Throwable e) {
            // Logs the failure with two strings from decodeString, then returns null instead of an
            // adid.
            LogUtils.LogError(decodeString("\ua0cf\ud36a\u39b3\u6aef\ue2ec\u4dac\u55e8\u602f\ucfb8\u518b\ue9c8\uc2e6\ued95\udcee\u9373\u0677\ud160\u306b\u2644\ua16f\u25b5\u987b\ubc23\u6cb6").intern(), decodeString("\u317a\uca98\ub560\uc340\ub654\u0e85\u3d4a\uf4fe\u98d9\u48cd\u6ee2\ua31c\u488b\u420d\u3d4a\uf4fe\ua172\uc206\uc9ef\ub5b3\u56c8\u5538\u45ac\uc4ae\u7b80\u986d\uf418\u45ba\u7901\u11da\u3d4a\uf4fe").intern(), e);
            return null;
        }
        int next = counterB + 9;
        counterA = next % 128;
        if (next % 2 != 0) {}
        return adid;
    }

    @Override
    public final void load(Context context, AttributionCallback callback) {
        AttributionTracker tracker = this;
        // Captures this tracker and the callback so that each delayed repost re-enters
        // fetchAttribution with the same pair.
        pendingRunnable = new SafeRunnable() {
            @Override
            public final void safeRun() {
                AttributionTracker.fetchAttribution(tracker, callback);
            }
        };
        // The first fetch goes through a fresh main-looper Handler. The handler field only carries
        // the retries.
        new Handler(Looper.getMainLooper()).post(new AttributionStartTask(this, callback));
        int step = counterA + 15;
        counterB = step % 128;
        if (step % 2 == 0) {}
    }

    // Copies every non-null field of the object into a name-to-value map.
    static Map<String, String> collectFields(Object source) {
        Map<String, String> fields = new HashMap<>();
        // getDeclaredFields returns only the runtime class's own fields, not inherited ones.
        Field[] declaredFields = source.getClass().getDeclaredFields();
        int length = declaredFields.length;
        int step = counterA + 121;
        counterB = step % 128;
        if (step % 2 == 0) {}
        int index = 0;
        while (true) {
            switch (index < length ? 63 : 69) {
                case 63:
                    {
                        Field field = declaredFields[index];
                        try {
                            // Null fields are skipped. A field that fails to read or is not a
                            // String throws inside the try and is also skipped, through
                            // IllegalAccessException or ClassCastException.
                            switch (field.get(source) != null ? 0 : 1) {
                                case 0:
                                    {
                                        // Field names are unique within one class, so no put
                                        // overwrites another.
                                        fields.put(field.getName(), (String) field.get(source));
                                        break;
                                    }
                                default:
                                    break;
                            }
                        } catch (Exception e) {}
                        index++;
                        int next = counterA + 19;
                        counterB = next % 128;
                        if (next % 2 == 0) {}
                        continue;
                    }
                default:
                    {
                        int next = counterB + 109;
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            int trap = 18 / 0;
                        }
                        return fields;
                    }
            }
        }
    }

    // Decodes an obfuscated string constant, two characters at a time.
    private static String decodeString(String s) {
        int step = counterA + 3;
        counterB = step % 128;
        Object chars;
        resolve: {
            // With counterA at 0 the step is 3, which is odd. The else branch runs, a non-null s
            // breaks out of the switch, and the string is turned into a char array.
            if (step % 2 == 0) {
                int trap = 11 / 0;
                switch (s != null ? 65 : 0) {
                    case 0:
                        chars = s;
                        break resolve;
                    default:
                        break;
                }
            } else {
                switch (s != null ? 67 : 19) {
                    case 67:
                        break;
                    default:
                        chars = s;
                        break resolve;
                }
            }
            int next = counterB + 17;
            counterA = next % 128;
            if (next % 2 != 0) {}
            char[] array = s.toCharArray();
            int after = counterA + 113;
            counterB = after % 128;
            if (after % 2 == 0) {}
            chars = array;
        }
        char[] encoded = (char[]) chars;
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        int index = 0;
        while (true) {
            // Input is read in pairs, so an odd-length input would read past the end at index + 1.
            switch (index < encoded.length ? 14 : 71) {
                case 14:
                    {
                        pair[0] = encoded[index];
                        pair[1] = encoded[index + 1];
                        // CharPermuter.decipher transforms the pair in place; its outputs are
                        // written back into the same two slots.
                        CharPermuter.decipher(pair, keyB, keyA, keyC, keyD);
                        decoded[index] = pair[0];
                        decoded[index + 1] = pair[1];
                        index += 2;
                        int inner = counterB + 59;
                        counterA = inner % 128;
                        if (inner % 2 != 0) {}
                        continue;
                    }
                default:
                    {
                        // The first decoded char holds the result length, and the text follows
                        // from index 1. For example, a decoded first char of 5 yields the 5
                        // characters after it.
                        char length = decoded[0];
                        return new String(decoded, 1, length);
                    }
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
