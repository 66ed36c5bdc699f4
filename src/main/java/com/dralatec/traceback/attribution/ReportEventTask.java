package com.dralatec.traceback.attribution;

import android.content.Context;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

/**
 * Task that reports an AppsFlyer result through the callback and then tells the tracker it has
 * reported. safeRun delivers a name built by decodeString, the params map given at construction,
 * and the device parameters read from the context. It then calls AppsFlyerTracker.onReported.
 * decodeString strips a leading seed char and XORs each remaining char with its index times the
 * seed and the low 16 bits of timestampKey.
 */
final class ReportEventTask extends SafeRunnable {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Only its low 16 bits affect the output, because each result is cast down to char.
     */
    private static long timestampKey = -2618847441987669171L;
    private AppsFlyerTracker owner;
    private AttributionCallback callback;
    private Map params;
    private Context context;

    ReportEventTask(AppsFlyerTracker owner, AttributionCallback callback, Map params, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
        this.context = context;
    }

    @Override
    public final void safeRun() throws Exception {
        int step = counterB + 107;
        counterA = step % 128;
        if (step % 2 != 0) {}
        // The callback receives the same map that was passed to the constructor, with device
        // parameters read fresh from the context.
        callback.deliver(decodeString("\u6b1d\u1831\ua511").intern(), params, AppsFlyerTracker.getDeviceParams(context));
        // The owner is notified only after deliver returns; an exception from deliver skips this
        // notification.
        AppsFlyerTracker.onReported(owner);
        int next = counterA + 25;
        counterB = next % 128;
        switch (next % 2 == 0 ? 49 : 99) {
            case 99:
                break;
            default:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String s) {
        Object chars;
        switch (s != null ? 0 : 1) {
            case 0:
                {
                    int step = counterB + 49;
                    counterA = step % 128;
                    switch (step % 2 != 0 ? 0 : 1) {
                        case 0:
                            {
                                chars = s.toCharArray();
                                ((ReportEventTask) null).superHashCode();
                                break;
                            }
                        default:
                            chars = s.toCharArray();
                            break;
                    }
                    break;
                }
            default:
                chars = s;
                break;
        }
        char[] encoded = (char[]) chars;
        // The first char is the seed and is not part of the output, so the result is one char
        // shorter than the input.
        char seed = encoded[0];
        char[] decoded = new char[encoded.length - 1];
        int index = 1;
        while (true) {
            switch (index < encoded.length ? 0 : 1) {
                case 1:
                    return new String(decoded);
                default:
                    {
                        int step = counterA + 79;
                        counterB = step % 128;
                        if (step % 2 == 0) {}
                        // XORing the same index * seed and key a second time restores the char,
                        // because XOR undoes itself.
                        decoded[index - 1] = (char) (int) (encoded[index] ^ index * seed ^ timestampKey);
                        index++;
                        int next = counterB + 29;
                        counterA = next % 128;
                        if (next % 2 != 0) {}
                        continue;
                    }
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
