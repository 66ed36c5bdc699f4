package com.dralatec.traceback.attribution;

import com.dralatec.traceback.SafeRunnable;

import java.util.Map;

/**
 * Task that sends an event to the callback. safeRun delivers a name built by decodeString, the
 * params map, and the device id captured at construction. decodeString reads the first char as a
 * seed and drops it. It XORs each remaining char with its index times the seed and the low 16 bits
 * of timestampKey. The parity counters, advanced mod 128, choose between branches in both methods.
 */
final class SendEventTask extends SafeRunnable {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Only its low 16 bits survive the final char cast, so only those bits affect the output.
     */
    private static long timestampKey = 1813143304582742932L;
    private DeviceIdReporter owner;
    private AttributionCallback callback;
    private Map params;
    private String deviceId;

    SendEventTask(DeviceIdReporter owner, AttributionCallback callback, Map params, String deviceId) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
        this.deviceId = deviceId;
    }

    @Override
    public final void safeRun() {
        // With the initial counterB of 1 the step is 18, which is even, so case 50 falls to the
        // default branch.
        int step = counterB + 17;
        counterA = step % 128;
        switch (step % 2 != 0 ? 20 : 50) {
            case 20:
                {
                    callback.deliver(decodeString("\u2c93\u6f7e\u1adf").intern(), params, deviceId);
                    int trap = 74 / 0;
                    break;
                }
            default:
                // The device id is passed exactly as given to the constructor, so it may be null
                // if the caller supplied null.
                callback.deliver(decodeString("\u2c93\u6f7e\u1adf").intern(), params, deviceId);
                break;
        }
        int next = counterB + 61;
        counterA = next % 128;
        if (next % 2 != 0) {}
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String s) {
        int index = 1;
        // With counterA at 0 the step is 81, which is odd, so case 1 runs and a non-null s is
        // turned into a char array.
        int step = counterA + 81;
        counterB = step % 128;
        Object chars;
        resolve: {
            switch (step % 2 == 0 ? 0 : 1) {
                case 1:
                    switch (s != null ? 1 : 0) {
                        case 0:
                            chars = s;
                            break resolve;
                        default:
                            break;
                    }
                    break;
                default:
                    {
                        ((SendEventTask) null).superHashCode();
                        if (s != null) {
                            break;
                        }
                        chars = s;
                        break resolve;
                    }
            }
            char[] array = s.toCharArray();
            int next = counterB + 95;
            counterA = next % 128;
            chars = next % 2 != 0 ? array : array;
        }
        char[] encoded = (char[]) chars;
        char seed = encoded[0];
        // The output is one char shorter than the input, because index 0 holds the seed.
        char[] decoded = new char[encoded.length - 1];
        while (true) {
            switch (index < encoded.length ? 77 : 6) {
                case 6:
                    return new String(decoded);
                default:
                    {
                        int inner = counterB + 1;
                        counterA = inner % 128;
                        if (inner % 2 != 0) {
                            decoded[index - 1] = (char) (int) ((encoded[index] ^ index * seed) % timestampKey);
                            index += 105;
                            continue;
                        }
                        // With the initial counters, inner is 82 on each pass, so every char takes
                        // this path. Each output char at position index - 1 comes from the input
                        // char at index.
                        decoded[index - 1] = (char) (int) (encoded[index] ^ index * seed ^ timestampKey);
                        index++;
                        continue;
                    }
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
